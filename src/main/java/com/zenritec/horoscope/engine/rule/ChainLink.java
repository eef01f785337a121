/*
 * Singly linked node; append recurses through next to the tail, attaches the new node there and
 * returns the head it was called on.
 */
package com.zenritec.horoscope.engine.rule;

/**
 * 链式节点：append 会把新节点挂到链表末尾
 */
public class ChainLink<T extends ChainLink> {

    protected T next;

    public void setNext(T next) {
        this.next = next;
    }

    public <T extends ChainLink> ChainLink append(T chainLink) {
        ChainLink chain = this;
        findTail(chain).setNext(chainLink);
        return chain;
    }

    private ChainLink findTail(ChainLink link) {
        return link.next != null ? findTail(link.next) : link;
    }


}
