/*
 * Implements InventoryHolder to carry a page number along with an inventory; the number is final
 * and is set only in the constructor.
 */
package com.dorvalix.itemLimiter.GUIs.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

public class ManagerGUIHolder implements InventoryHolder {
    private final int page;

    public ManagerGUIHolder(int page){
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
