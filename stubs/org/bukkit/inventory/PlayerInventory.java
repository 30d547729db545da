// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory;

import java.util.Arrays;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * 36 storage slots, slot 0 being the main hand, then four armour slots and the off hand in slot
 * 40; getContents holds all 41.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(null, 41, InventoryType.PLAYER, Component.text("Inventory"));
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(getContents(), 36);
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0 here; Bukkit uses the selected hotbar slot.
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return getItem(40) == null ? new ItemStack(Material.AIR) : getItem(40);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }
}
