/*
 * Pairs an ItemOwner with a mutable count that starts at zero.
 */
package com.artifex.sonui;

public class ItemHolder {

    public final ItemOwner owner;
    public int count;

    public ItemHolder(ItemOwner owner) {
        this.owner = owner;
        this.count = 0;
    }
}
