// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * 36 storage slots, slot 0 being the main hand, and an off hand kept apart from them.
 */
public class PlayerInventory extends Inventory {
    private ItemStack offHand;

    public PlayerInventory() {
        super(null, 36, InventoryType.PLAYER, Component.text("Inventory"));
    }

    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return offHand == null ? new ItemStack(Material.AIR) : offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item == null || item.getType().isAir() ? null : item.clone();
    }
}
