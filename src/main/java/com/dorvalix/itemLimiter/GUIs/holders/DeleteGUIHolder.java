/*
 * Implements Bukkit's InventoryHolder so that one ItemStack can be carried along with an
 * inventory.
 */
package com.dorvalix.itemLimiter.GUIs.holders;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class DeleteGUIHolder implements InventoryHolder {
    /**
     * This is the reference passed to the constructor, not a clone, so getItem returns that same
     * stack.
     */
    private ItemStack item;
    public DeleteGUIHolder(ItemStack item){
        this.item = item;
    }

    public ItemStack getItem(){
        return item;
    }

    @Override
    public @NotNull Inventory getInventory() {
        return null;
    }
}
