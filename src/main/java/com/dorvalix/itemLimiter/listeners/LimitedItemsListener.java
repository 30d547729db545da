/*
 * Enforces the stored item limits on players without the itemlimiter.bypass permission. Ground
 * pickups and clicks on items in an open container are checked against heldAmount, which counts
 * matching stacks in storage, off hand and cursor. Disabled items are blocked outright, and some
 * click actions are cut down to the allowed amount by moving items manually through
 * takeIntoCursor, takeIntoInventory and shrinkSlot. On join and quit, scanPlayer removes anything
 * over a cap through removeExcess, and scanPlayers does the same for every online player.
 */
package com.dorvalix.itemLimiter.listeners;

import com.dorvalix.itemLimiter.GUIs.holders.DeleteGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManageSettingsHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManagerGUIHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class LimitedItemsListener implements Listener {

    private final JavaPlugin plugin;

    // Actions that pick items onto the cursor — if the whole amount would exceed the
    // limit, only the allowed part is taken onto the cursor.
    private static final Set<InventoryAction> PARTIAL_TO_CURSOR = EnumSet.of(
            InventoryAction.PICKUP_ALL,
            InventoryAction.PICKUP_SOME,
            InventoryAction.PICKUP_HALF,
            InventoryAction.PICKUP_ONE
    );

    // Actions that are blocked outright only when they would exceed the limited amount.
    private static final Set<InventoryAction> BLOCK_IF_OVER_LIMIT = EnumSet.of(
            InventoryAction.COLLECT_TO_CURSOR,
            InventoryAction.SWAP_WITH_CURSOR,
            InventoryAction.HOTBAR_SWAP,
            InventoryAction.HOTBAR_MOVE_AND_READD
    );

    public LimitedItemsListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onItemPickup(EntityPickupItemEvent event) {
        // Entities other than players can pick up limited items freely.
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack itemPickedUp = event.getItem().getItemStack();
        // A null result means the item has no limit and is never restricted.
        LimitedItem limit = ItemLimitManager.getItemLimit(itemPickedUp);

        if (limit == null) return;
        if (player.hasPermission("itemlimiter.bypass")) return;
        // A disabled item counts as a cap of zero, so the pickup is cancelled and the item stays
        // on the ground.
        if (!limit.isItemEnabled()) {
            event.setCancelled(true);
            return;
        }

        // The whole ground stack must fit or none of it is picked up. For example, with cap 16, 10
        // held and a stack of 8, the total is 18 and the pickup is cancelled rather than taking 6.
        int totalAmountOfItem = heldAmount(player, itemPickedUp) + itemPickedUp.getAmount();
        if (totalAmountOfItem > limit.getAmount()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory topInventory = event.getView().getTopInventory();

        // Only clicks while a container is open are checked; the player's own
        // crafting grid / inventory view is ignored.
        if (topInventory.getType() == InventoryType.CRAFTING || topInventory.getType() == InventoryType.PLAYER) return;

        // Our own menus (e.g. the Manage Settings chest) show items for editing
        // without actually giving them to players — never restrict those.
        if (isPluginGui(topInventory)) return;

        Inventory clickedInventory = event.getClickedInventory();
        // Only clicks on items inside the container are judged. Clicks in the player's own lower
        // inventory, or outside the window where the clicked inventory is null, pass unchecked.
        if (clickedInventory == null || clickedInventory != topInventory) return;

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType().isAir()) return;

        LimitedItem limit = ItemLimitManager.getItemLimit(clicked);
        if (limit == null) return;
        if (player.hasPermission("itemlimiter.bypass")) return;
        if (!limit.isItemEnabled()) {
            event.setCancelled(true);
            // updateInventory resends the slots so the client does not keep showing the move that
            // was cancelled.
            player.updateInventory();
            return;
        }

        InventoryAction action = event.getAction();

        // This is the room left under the cap. For example, cap 16 with 12 held gives 4, and the
        // value is zero or negative once the player is at or over the cap.
        int allowedAdditional = limit.getAmount() - heldAmount(player, clicked);

        if (BLOCK_IF_OVER_LIMIT.contains(action)) {
            // These actions are judged by the clicked stack's full amount, so any shortfall blocks
            // them. For example, room 4 against a stack of 5 is cancelled.
            if (allowedAdditional < clicked.getAmount()) {
                event.setCancelled(true);
                player.updateInventory();
            }

        } else if (PARTIAL_TO_CURSOR.contains(action)) {
            // A half pick takes the larger half and a pick-one takes one.
            int requested = action == InventoryAction.PICKUP_ONE ? 1 : action == InventoryAction.PICKUP_HALF ? (clicked.getAmount() + 1) / 2 : clicked.getAmount();
            // For example, PICKUP_HALF on 7 requests 4. With room 3 the pick is cancelled and 3
            // are moved by hand; with room 0 nothing moves.
            if (allowedAdditional <= 0) {
                event.setCancelled(true);
                player.updateInventory();
            } else if (allowedAdditional < requested) {
                // Cancel the natural full/half pick (which would put too much on the
                // cursor) and take just the allowed amount onto the cursor manually.
                event.setCancelled(true);
                takeIntoCursor(event, clickedInventory, clicked, allowedAdditional);
                player.updateInventory();
            }

        } else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            // A shift-click sends only what fits under the cap. For example, a stack of 20 with
            // room 5 moves 5 into the player's inventory and leaves 15 in the container.
            if (allowedAdditional <= 0) {
                event.setCancelled(true);
                player.updateInventory();
            } else if (allowedAdditional < clicked.getAmount()) {
                event.setCancelled(true);
                // event.getSlot() is the slot index within the clicked container, which is where
                // shrinkSlot writes back.
                takeIntoInventory(player, clickedInventory, event.getSlot(), clicked, allowedAdditional);
                player.updateInventory();
            }

        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Join trims anything held over a cap, including items whose limit changed while the
        // player was away.
        if (player.hasPermission("itemlimiter.bypass")) return;
        scanPlayer(player);
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("itemlimiter.bypass")) return;
        // Runs the same trim as join when the player leaves.
        scanPlayer(player);
    }

    /**
     * Lists the holder types of the plugin's own menus. A menu with any other holder is treated as
     * an ordinary container and its clicks are limited.
     */
    private boolean isPluginGui(Inventory inventory) {
        return inventory.getHolder() instanceof ManagerGUIHolder
                || inventory.getHolder() instanceof DeleteGUIHolder
                || inventory.getHolder() instanceof LimitedItemsGUIHolder
                || inventory.getHolder() instanceof ManageSettingsHolder;
    }

    private void takeIntoCursor(InventoryClickEvent event, Inventory container, ItemStack clicked, int amount) {
        // An empty cursor gets a copy of the clicked stack set to amount; otherwise the existing
        // cursor stack is raised by amount. The same amount is then taken off the container slot.
        ItemStack cursor = event.getCursor();
        ItemStack newCursor;
        if (cursor == null || cursor.getType().isAir()) {
            newCursor = clicked.clone();
            newCursor.setAmount(amount);
        } else {
            newCursor = cursor.clone();
            newCursor.setAmount(cursor.getAmount() + amount);
        }
        event.setCursor(newCursor);
        shrinkSlot(container, event.getSlot(), clicked, amount);
    }

    private void takeIntoInventory(Player player, Inventory container, int slot, ItemStack clicked, int amount) {
        ItemStack toGive = clicked.clone();
        toGive.setAmount(amount);
        // addItem returns the parts that did not fit. Only what actually went in is removed from
        // the container; for example, 5 requested with 2 left over removes 3.
        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(toGive);
        int leftoverAmount = leftover.values().stream().mapToInt(ItemStack::getAmount).sum();
        int actuallyTaken = amount - leftoverAmount;
        shrinkSlot(container, slot, clicked, actuallyTaken);
    }

    private void shrinkSlot(Inventory container, int slot, ItemStack original, int amountRemoved) {
        // A zero or negative removal leaves the slot as it is, which covers a takeIntoInventory
        // call where nothing fit.
        if (amountRemoved <= 0) return;
        int remaining = original.getAmount() - amountRemoved;
        // Removing the whole stack clears the slot instead of leaving an item with an amount of
        // zero.
        if (remaining <= 0) {
            container.setItem(slot, null);
        } else {
            ItemStack updated = original.clone();
            updated.setAmount(remaining);
            container.setItem(slot, updated);
        }
    }

    /**
     * Counts every isSimilar stack (same type and meta, any amount) in storage contents, off hand
     * and cursor.
     */
    private int heldAmount(Player player, ItemStack item) {
        // Armor slots are not part of the storage contents, so matching items that are worn are
        // not counted.
        int amountOfItem = 0;
        for (ItemStack stack : player.getInventory().getStorageContents()) {
            if (stack == null || !stack.isSimilar(item)) continue;
            amountOfItem += stack.getAmount();
        }

        // Added separately, as the storage contents leave the off-hand slot out.
        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (offhand.isSimilar(item)) amountOfItem += offhand.getAmount();

        ItemStack cursor = player.getItemOnCursor();
        if (!cursor.getType().isAir() && cursor.isSimilar(item)) amountOfItem += cursor.getAmount();

        return amountOfItem;
    }

    public void scanPlayer(Player player) {
        // A disabled limit uses cap 0, so every matching item is removed. For example, an enabled
        // cap of 16 with 20 held gives an excess of 4.
        for (LimitedItem limit : ItemLimitManager.getAllLimits()) {
            ItemStack reference = limit.getItem();
            int cap = limit.isItemEnabled() ? limit.getAmount() : 0;
            int excess = heldAmount(player, reference) - cap;
            if (excess > 0) removeExcess(player, reference, excess);
        }
    }

    /**
     * Applies the same per-limit trim as scanPlayer to every online player, with no bypass check
     * here.
     */
    public void scanPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            for (LimitedItem limit : ItemLimitManager.getAllLimits()) {
                ItemStack reference = limit.getItem();
                int cap = limit.isItemEnabled() ? limit.getAmount() : 0;
                int excess = heldAmount(player, reference) - cap;
                if (excess > 0) removeExcess(player, reference, excess);
            }
        }
    }

    /**
     * Removes from storage contents first, then off hand, then cursor, until amount is used up or
     * nothing matches.
     */
    private void removeExcess(Player player, ItemStack reference, int amount) {
        int remaining = amount;
        PlayerInventory inventory = player.getInventory();

        // Storage is walked in slot order, so earlier slots lose items first.
        ItemStack[] contents = inventory.getStorageContents();
        for (int i = 0; i < contents.length && remaining > 0; i++) {
            ItemStack stack = contents[i];
            if (stack == null || !stack.isSimilar(reference)) continue;

            int take = Math.min(remaining, stack.getAmount());
            int newAmount = stack.getAmount() - take;
            // Storage indices match PlayerInventory slot numbers, so setItem(i) writes back to the
            // slot that was read.
            inventory.setItem(i, newAmount <= 0 ? null : withAmount(stack, newAmount));
            remaining -= take;
        }

        if (remaining > 0) {
            ItemStack offhand = inventory.getItemInOffHand();
            if (offhand.isSimilar(reference)) {
                int take = Math.min(remaining, offhand.getAmount());
                int newAmount = offhand.getAmount() - take;
                inventory.setItemInOffHand(newAmount <= 0 ? null : withAmount(offhand, newAmount));
                remaining -= take;
            }
        }

        if (remaining > 0) {
            // The cursor is trimmed last and only when storage and off hand together did not cover
            // the excess.
            ItemStack cursor = player.getItemOnCursor();
            if (!cursor.getType().isAir() && cursor.isSimilar(reference)) {
                int take = Math.min(remaining, cursor.getAmount());
                int newAmount = cursor.getAmount() - take;
                player.setItemOnCursor(newAmount <= 0 ? null : withAmount(cursor, newAmount));
            }
        }

        // Resends the inventory so the client shows the removed items straight away.
        player.updateInventory();
    }

    /**
     * Works on a copy so the stack read from the inventory is not changed in place before it is
     * written back.
     */
    private ItemStack withAmount(ItemStack original, int amount) {
        ItemStack clone = original.clone();
        clone.setAmount(amount);
        return clone;
    }

}
