/*
 * Implements InventoryHolder to carry the settings for one item: the item, whether its limit is
 * enabled, the limit cap and a page number. All four are set in the constructor, and no method
 * here changes them afterwards.
 */
package com.dorvalix.itemLimiter.GUIs.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class ManageSettingsHolder implements InventoryHolder {
    /**
     * This is the reference passed in, not a clone, so getLimitedItem returns that same stack.
     */
    private ItemStack limitedItem;
    private boolean itemEnabled;
    private int limitCap;
    private int pageNumber;

    public ManageSettingsHolder(ItemStack limitedItem, boolean isItemEnabled, int limitCap, int pageNumber){
        this.limitedItem = limitedItem;
        this.itemEnabled = isItemEnabled;
        this.limitCap = limitCap;
        this.pageNumber = pageNumber;
    }

    public int getPageNumber(){
        return this.pageNumber;
    }
    public int getLimitCap(){
        return this.limitCap;
    }

    public boolean isItemEnabled() { return itemEnabled; }

    public ItemStack getLimitedItem(){ return this.limitedItem; }

    @Override
    public @NotNull Inventory getInventory() {
        return null;
    }
}
