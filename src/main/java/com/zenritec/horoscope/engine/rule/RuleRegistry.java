/*
 * Global map from feature id to the RuleBuilder holding its condition, fallback and handler; get
 * returns null for an id never registered.
 */
package com.zenritec.horoscope.engine.rule;

import android.util.SparseArray;

public class RuleRegistry {


    private static SparseArray<RuleBuilder> rules = new SparseArray();


    public static RuleBuilder get(int id) {
        return rules.get(id);
    }

    /**
     * 规则建造器
     */
    public static class RuleBuilder {

        protected Predicate condition;
        protected Predicate fallback;
        protected Action handler;


        public RuleBuilder setCondition(Predicate condition) {
            this.condition = condition;
            return this;
        }

        public void register(int... ids) {
            for (int id : ids) {
                // One builder can serve several ids, and a later put for the same id replaces the
                // earlier rule.
                rules.put(id, this);
            }
        }


    }

    public interface Predicate {
        boolean test(int featureId);
    }
}
