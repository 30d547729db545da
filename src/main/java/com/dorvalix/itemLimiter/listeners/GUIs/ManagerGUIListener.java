package com.dorvalix.itemLimiter.listeners.GUIs;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.GUIs.holders.ManagerGUIHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.util.function.IntFunction;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Click handler for the paged manager menu; buttons are told apart from limited items by slot,
 * since a limited item may itself be an arrow or a barrier.
 */
public class ManagerGUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory topInventory = event.getView().getTopInventory();
        Player player = (Player) event.getWhoClicked();

        if (!(topInventory.getHolder() instanceof ManagerGUIHolder holder)) return;
        // Cancelled before any check, so neither buttons nor limited items can be taken, even from
        // the player's own inventory while this menu is open.
        event.setCancelled(true);

        if (event.getClickedInventory() != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        // A click on 49, or an arrow on 47 or 51, ends here; a pane on 47 or 51 falls through to
        // the limit lookup.
        if (navigate(player, event.getSlot(), clicked, holder.getPage(), ManageSettingsGUI::createManagerGUI)) return;

        // Filler panes and the page indicator have no limit, so only limited items open settings
        LimitedItem limitedItem = ItemLimitManager.getItemLimit(clicked);
        if (limitedItem == null) return;
        // The page goes along so the settings menu can return to this page of the manager.
        player.openInventory(ManageSettingsGUI.createManageSettingsGUI(limitedItem.getItem(), limitedItem.isItemEnabled(), limitedItem.getAmount(), holder.getPage()));
    }

    /**
     * Close at 49 and the page arrows at 47 and 51, shared with the limited items menu; false when
     * the click was on none of them.
     */
    static boolean navigate(Player player, int slot, ItemStack clicked, int page, IntFunction<Inventory> openPage) {
        // Slot 49 closes whatever it holds; the arrows also need Material.ARROW because a page
        // with no neighbour shows a black pane there.
        if (slot == 49) {
            player.closeInventory();
        } else if (slot == 47 && clicked.getType() == Material.ARROW) {
            // Only reached with an arrow in 47, which the first page does not show.
            player.openInventory(openPage.apply(page - 1));
        } else if (slot == 51 && clicked.getType() == Material.ARROW) {
            player.openInventory(openPage.apply(page + 1));
        } else {
            return false;
        }
        return true;
    }

}
