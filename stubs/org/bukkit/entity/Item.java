// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * An item stack lying on the ground.
 */
public class Item {
    private final ItemStack itemStack;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
