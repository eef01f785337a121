/*
 * Defines the feature rules and answers queries on them. The static block registers the rules when
 * RuleSet is first used, so check, checkFallback and dispatch, which look them up in RuleRegistry,
 * find them; calling RuleRegistry.get before RuleSet is loaded finds nothing. Each lookup assumes
 * the id was registered.
 */
package com.zenritec.horoscope.engine.rule;

import com.zenritec.horoscope.engine.EngineConfig;

// 规则管理器

public class RuleSet {

    static {
        // No options set, so these seven ids get alwaysTrue, combinedRule and the faceScan handler
        // from register's defaults.
        newBuilder().register(1, 11, 12, 6, 7, 5, 14);
        newBuilder().allowAll().register(9, 10);
        newBuilder().allowAll().register(8, 13);
        newBuilder().allowAll().setCondition(new PredicateLink() {
            @Override
            public boolean test(int featureId) {
                return EngineConfig.getInstance().isPalmSwitchOn();
            }
        });
        newBuilder().requireNotSubscribed().register(2);
    }

    public static RuleSetBuilder newBuilder() {
        return new RuleSetBuilder();
    }

    public static class RuleSetBuilder extends RuleRegistry.RuleBuilder {
        public RuleSetBuilder allowAll() {
            fallback = Predicates.allowAll();
            return this;
        }

        public RuleSetBuilder requireNotSubscribed() {
            fallback = Predicates.notSubscribed();
            return this;
        }

        // 未设置的部分使用默认规则
        @Override
        public void register(int... ids) {
            // Defaults fill only unset parts, so allowAll or requireNotSubscribed keep their
            // fallback while condition and handler still default.
            if (condition == null) {
                condition = Predicates.alwaysTrue();
            }
            if (fallback == null) {
                fallback = Predicates.combinedRule();
            }
            if (handler == null) {
                handler = Predicates.faceScan;
            }
            super.register(ids);
        }
    }


    /**
     * 判断条件
     */
    public static boolean check(int featureId) {
        return RuleRegistry.get(featureId).condition.test(featureId);
    }

    public static boolean checkFallback(int featureId) {
        return RuleRegistry.get(featureId).fallback.test(featureId);
    }

    public static void dispatchDefault(int id) {
        dispatch(id, null);
    }


    public static void dispatch(int id, Params params) {
        RuleRegistry.get(id).handler.handle(id, params);
    }


}
