/*
 * Handles clicks in the delete-confirmation chest, which is recognised by its DeleteGUIHolder.
 * Only clicks in the top inventory on lime or red concrete do anything. Lime removes the holder's
 * item limit through ItemLimitManager and red changes nothing. Both reopen the manager list at
 * page 0 and report the outcome in chat.
 */
package com.dorvalix.itemLimiter.listeners.GUIs;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.GUIs.holders.DeleteGUIHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DeleteGUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory topInventory = event.getView().getTopInventory();
        Player player = (Player) event.getWhoClicked();

        if (!(topInventory.getHolder() instanceof DeleteGUIHolder holder)) return;
        // Cancelling before the clicked-inventory check also blocks shift-clicks and other moves
        // started from the player's own inventory while this chest is open.
        event.setCancelled(true);

        if (event.getClickedInventory() != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        if (clicked.getType() == Material.LIME_CONCRETE) {
            ItemLimitManager.removeItemLimit(holder.getItem().clone());
            player.openInventory( ManageSettingsGUI.createManagerGUI(0));
            player.sendMessage(Component.text("Item limit has been deleted!", NamedTextColor.GREEN));
        } else if (clicked.getType() == Material.RED_CONCRETE) {
            player.openInventory(ManageSettingsGUI.createManagerGUI(0));
            player.sendMessage(Component.text("No changes have been made.", NamedTextColor.GREEN));
        }
    }

}
