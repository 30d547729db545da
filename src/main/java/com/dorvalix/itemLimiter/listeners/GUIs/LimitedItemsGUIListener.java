package com.dorvalix.itemLimiter.listeners.GUIs;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Click handler for the view-only limited items menu; only Close and the page arrows do anything.
 */
public class LimitedItemsGUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory topInventory = event.getView().getTopInventory();
        Player player = (Player) event.getWhoClicked();

        if (!(topInventory.getHolder() instanceof LimitedItemsGUIHolder holder)) return;
        // Cancelled for every click, so nothing can be taken out of this menu.
        event.setCancelled(true);

        if (event.getClickedInventory() != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        int slot = event.getSlot();
        if (slot == 49) {
            player.closeInventory();
        } else if (slot == 47 && clicked.getType() == Material.ARROW) {
            player.openInventory(ManageSettingsGUI.createLimitedItemsGUI(holder.getPage() - 1));
        } else if (slot == 51 && clicked.getType() == Material.ARROW) {
            player.openInventory(ManageSettingsGUI.createLimitedItemsGUI(holder.getPage() + 1));
        }
    }

}
