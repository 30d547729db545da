package com.dorvalix.itemLimiter.listeners.GUIs;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;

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

        // Clicks in the player's own inventory stay cancelled but handle no button.
        if (event.getClickedInventory() != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        // Shown items are display copies, so only the navigation slots react; any other click does
        // nothing.
        ManagerGUIListener.navigate(player, event.getSlot(), clicked, holder.getPage(), ManageSettingsGUI::createLimitedItemsGUI);
    }

}
