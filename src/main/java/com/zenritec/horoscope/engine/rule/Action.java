/*
 * Chainable base for handlers that run a feature by id.
 */
package com.zenritec.horoscope.engine.rule;

public abstract class Action extends ChainLink<Action> {

    /**
     * 功能执行
     */

    public abstract boolean handle(int featureId, Params params);


}
