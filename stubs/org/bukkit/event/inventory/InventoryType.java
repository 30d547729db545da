// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    ANVIL, CHEST, CRAFTING, PLAYER
}
