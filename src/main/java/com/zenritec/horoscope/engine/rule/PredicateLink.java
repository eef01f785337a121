/*
 * Predicate that can also be chained through ChainLink's next link.
 */
package com.zenritec.horoscope.engine.rule;

public abstract class PredicateLink extends ChainLink<PredicateLink> implements RuleRegistry.Predicate {
}
