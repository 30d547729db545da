package com.dorvalix.itemLimiter.manager;

import org.bukkit.inventory.ItemStack;

/**
 * One limit: the item, how many a player may hold, and whether the item may be held at all.
 */
public class LimitedItem {
    private final ItemStack item;
    private final int amount;
    private final boolean itemEnabled;

    /**
     * Nothing is checked here: any amount is kept as given, and the stack itself is stored, not a
     * copy.
     */
    public LimitedItem(ItemStack item, int amount, boolean itemEnabled){
        this.item = item;
        this.amount = amount;
        this.itemEnabled = itemEnabled;
    }

    public ItemStack getItem(){
        return this.item;
    }

    public int getAmount(){
        return this.amount;
    }

    public boolean isItemEnabled() { return itemEnabled; }
}
