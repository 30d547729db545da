/*
 * Drives the per-item settings chest, which is recognised by its ManageSettingsHolder. Each button
 * rebuilds the chest from the holder's item, enabled flag, limit cap and page number, changing at
 * most one of them, so state passes between screens only through the holder of the newly opened
 * inventory. The map button opens an anvil prompt whose output becomes the new cap. Paper hands
 * the current values to ItemLimitManager, orange concrete moves to the delete confirmation, arrow
 * returns to the paged list and barrier closes. No other branch here calls ItemLimitManager.
 */
package com.dorvalix.itemLimiter.listeners.GUIs;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.GUIs.holders.ManageSettingsHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ManageSettingsGUIListener implements Listener {

    /**
     * Passed to AnvilGUI as the owning plugin when the amount prompt opens.
     */
    private final JavaPlugin plugin;

    public ManageSettingsGUIListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory topInventory = event.getView().getTopInventory();
        Player player = (Player) event.getWhoClicked();

        if (!(topInventory.getHolder() instanceof ManageSettingsHolder holder)) return;
        // Cancelling first keeps every item in this chest from being taken, including by
        // shift-clicks made from the player's inventory.
        event.setCancelled(true);

        if (event.getClickedInventory() != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        if (clicked.getType() == Material.BARRIER) {
            player.closeInventory();

        } else if (clicked.getType() == Material.ARROW) {
            // Returns to the list page recorded in the holder.
            player.openInventory(ManageSettingsGUI.createManagerGUI(holder.getPageNumber()));

        } else if (clicked.getType() == Material.MAP) {
            final String prefix = "Limit Amount: ";
            // Single-element arrays let the anvil lambdas write state, because captured locals
            // must be effectively final. completed tells the close callback whether an amount was
            // accepted.
            final boolean[] completed = {false};
            // Starts at the holder's current cap and is only replaced after a valid positive
            // number is parsed.
            final int[] limitCapBox = {holder.getLimitCap()};

            new AnvilGUI.Builder()

                    .onClose(stateSnapshot -> {
                        // The close callback can also run after an accepted amount, so the flag
                        // limits the discard message to prompts left without one.
                        if (!completed[0]) {
                            stateSnapshot.getPlayer().sendMessage(Component.text("Item limit has been discarded", NamedTextColor.RED));
                        }
                    })

                    .onClick((slot, stateSnapshot) -> {
                        // Clicks on the input slots are ignored; only taking the output item
                        // submits the text.
                        if (slot != AnvilGUI.Slot.OUTPUT) return Collections.emptyList();

                        String text = stateSnapshot.getText();
                        // The text must still begin with the prefix and have something after it.
                        // For example, "Limit Amount: " alone or a deleted prefix puts the prefix
                        // back in the field.
                        if (!text.startsWith(prefix) || text.length() <= prefix.length()) {
                            stateSnapshot.getPlayer().sendMessage(Component.text("Please specify an amount."));
                            return List.of(AnvilGUI.ResponseAction.replaceInputText(prefix));
                        }

                        // For example, "Limit Amount: 16" gives "16" and a limit of 16. "Limit
                        // Amount: abc", or a number beyond int range, throws NumberFormatException
                        // and resets the field.
                        String amountStr = text.substring(prefix.length()).trim();
                        int parsedLimit;
                        try {
                            parsedLimit = Integer.parseInt(amountStr);
                        } catch (NumberFormatException e) {
                            stateSnapshot.getPlayer().sendMessage(Component.text("Please enter a valid number.", NamedTextColor.RED));
                            return List.of(AnvilGUI.ResponseAction.replaceInputText(prefix));
                        }

                        // Zero and negative caps are rejected the same way, so a stored cap from
                        // this prompt is at least 1.
                        if (parsedLimit <= 0) {
                            stateSnapshot.getPlayer().sendMessage(Component.text("Amount must be positive.", NamedTextColor.RED));
                            return List.of(AnvilGUI.ResponseAction.replaceInputText(prefix));
                        }

                        limitCapBox[0] = parsedLimit;
                        completed[0] = true;
                        stateSnapshot.getPlayer().sendMessage(Component.text("Item limit set to " + limitCapBox[0], NamedTextColor.GREEN));
                        // Reopens settings with the page it came from, if any, so Back still works.
                        if (holder.getPageNumber() >= 0) {
                            // Only the cap changes; the cloned item and the enabled flag carry
                            // over. This just rebuilds the settings chest, and the cap reaches
                            // ItemLimitManager only when paper is clicked there.
                            stateSnapshot.getPlayer().openInventory(ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem().clone(), holder.isItemEnabled(), limitCapBox[0], holder.getPageNumber()));
                        } else {
                            stateSnapshot.getPlayer().openInventory(ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem().clone(), holder.isItemEnabled(), limitCapBox[0]));
                        }

                        // Closing the anvil ends the prompt after the settings chest has been
                        // opened.
                        return List.of(AnvilGUI.ResponseAction.close());
                    })

                    .text(prefix)
                    .title("Custom Item Limit")
                    .plugin(plugin)
                    .open(player);

        } else if (clicked.getType() == Material.LIME_CONCRETE) {
            // A negative page number means the menu was not opened from a paged list, so
            // the page is not passed on.
            if(holder.getPageNumber() >= 0){
                // Lime rebuilds with enabled set to false, keeping the cap and, when present, the
                // page. As with the other toggle, only the rebuilt chest changes until paper is
                // clicked.
                player.openInventory( ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem(), false,  holder.getLimitCap(), holder.getPageNumber()) );
                player.sendMessage(Component.text("This item is now disabled and players can't hold it.", NamedTextColor.RED));
            } else {
                player.openInventory( ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem(), false,  holder.getLimitCap()) );
                player.sendMessage(Component.text("This item is now disabled and players can't hold it.", NamedTextColor.RED));
            }

        } else if (clicked.getType() == Material.RED_CONCRETE) {
            if(holder.getPageNumber() >= 0){
                // Red is the reverse toggle and rebuilds with enabled set to true.
                player.openInventory( ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem(), true,  holder.getLimitCap(), holder.getPageNumber()) );
                player.sendMessage(Component.text("This item is now enabled and players can hold it.", NamedTextColor.GREEN));
            } else {
                player.openInventory( ManageSettingsGUI.createManageSettingsGUI(holder.getLimitedItem(), true,  holder.getLimitCap()) );
                player.sendMessage(Component.text("This item is now enabled and players can hold it.", NamedTextColor.GREEN));
            }

        } else if (clicked.getType() == Material.ORANGE_CONCRETE) {
            // The confirmation chest that opens here is handled by DeleteGUIListener, which
            // returns to page 0 of the list.
            player.openInventory(ManageSettingsGUI.confirmDeleteGUI(holder.getLimitedItem().clone()));

        } else if (clicked.getType() == Material.PAPER) {
            // Builds the limit from the holder's current values, so a cap from the anvil prompt
            // and the latest toggle state are what get saved.
            LimitedItem limitedItem = new LimitedItem(holder.getLimitedItem().clone(), holder.getLimitCap(), holder.isItemEnabled());
            ItemLimitManager.addItemLimit(limitedItem);
            player.closeInventory();
            player.sendMessage(Component.text("Item limit successfully saved and applied!", NamedTextColor.GREEN));
        }
    }

}
