// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Player player;
    private final Inventory topInventory;
    private final Inventory bottomInventory;

    public InventoryView(Player player, Inventory topInventory, Inventory bottomInventory) {
        this.player = player;
        this.topInventory = topInventory;
        this.bottomInventory = bottomInventory;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public Inventory getBottomInventory() {
        return bottomInventory;
    }
}
