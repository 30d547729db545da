/*
 * Implements InventoryHolder to carry a page number along with an inventory; the number is set
 * once in the constructor and then only read.
 */
package com.dorvalix.itemLimiter.GUIs.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class LimitedItemsGUIHolder implements InventoryHolder {
    private final int page;

    public LimitedItemsGUIHolder(int page){
        this.page = page;
    }

    public int getPage(){
        return this.page;
    }
    @Override
    public @NotNull Inventory getInventory() {
        return null;
    }
}
