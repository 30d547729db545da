/*
 * Handles /itemlimit reload. Each online player without the itemlimiter.bypass permission is
 * checked against every stored limit, and any surplus is deleted. For each player and limit,
 * heldAmount totals the matching items across storage slots, offhand and cursor. removeExcess then
 * takes the surplus away in that same order. Matching uses isSimilar, so stack size is ignored but
 * all other item data must agree.
 */
package com.dorvalix.itemLimiter.commands;

import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class ItemLimitReloadSubCommand implements SubCommand{
    @Override
    public void execute(Player p, String[] args) {

        scanPlayers();
        p.sendMessage(Component.text("All players have been scanned and the limits have been enforced!", NamedTextColor.GREEN));
    }
    /**
     * getStorageContents covers the main inventory and hotbar but not the armour or offhand slots.
     * The offhand is therefore added on its own, and items in armour slots are not counted.
     */
    private int heldAmount(Player player, ItemStack target){
        int count = 0;

        for (ItemStack item : player.getInventory().getStorageContents()){
            // Empty storage slots come back as null, which is why they are skipped before
            // isSimilar.
            if (item != null && item.isSimilar(target)){
                count += item.getAmount();
            }
        }

        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (offhand.isSimilar(target)){
            count += offhand.getAmount();
        }

        ItemStack oncursor = player.getItemOnCursor();
        if (!oncursor.getType().isAir() && oncursor.isSimilar(target)){
            count += oncursor.getAmount();
        }

        return count;
    }

    /**
     * The permission check comes before any counting, so bypassing players are never touched.
     * Every other player is compared against each limit in turn.
     */
    public void scanPlayers() {

        for (Player p : Bukkit.getOnlinePlayers()) {

            if (p.hasPermission("itemlimiter.bypass")) continue;

            for (LimitedItem limiter : ItemLimitManager.getAllLimits()) {

                ItemStack source = limiter.getItem();

                int limit;

                // A disabled limit counts as a cap of 0. For example, with an enabled cap of 16
                // and 20 held, the excess is 4; if the same limit is disabled, the excess is 20
                // and every match is removed.
                if (limiter.isItemEnabled())
                    limit = limiter.getAmount();
                else
                    limit = 0;

                int heldAmount = heldAmount(p, source);

                int excess = heldAmount - limit;

                // When the held amount is at or below the cap, the excess is zero or negative and
                // nothing is removed.
                if (excess > 0)
                    removeExcess(p, source, excess);
            }
        }
    }

    /**
     * Removes items in order: the storage contents first, then the offhand, then the cursor,
     * stopping once the excess reaches zero.
     */
    private void removeExcess(Player p,ItemStack source, int excess){
        int remainingExcess = excess;

        PlayerInventory inv = p.getInventory();
        // This is a snapshot array that is only read from. Each change is written back through
        // inv.setItem at the same index, and for storage contents that index is the same inventory
        // slot.
        ItemStack[] invContents = inv.getStorageContents();

        //try normal inventory first
        for (int i = 0; i < invContents.length && remainingExcess > 0; i++){

            ItemStack slot = invContents[i];
            if (slot == null || !slot.isSimilar(source)) continue;

            // Example: with an excess of 10 and a slot holding 6, all 6 go, the slot is cleared
            // and 4 carry on to later slots. With an excess of 4 and a slot of 64, the slot is
            // left with 60.
            int toRemove = Math.min(remainingExcess, slot.getAmount());
            int newAmount = slot.getAmount() - toRemove;

            // Null empties the slot. Otherwise a clone with the lower amount is written, so the
            // stack in the snapshot is never changed in place.
            inv.setItem(i, newAmount <= 0 ? null : withAmount(slot, newAmount));

            remainingExcess -= toRemove;
        }
        //try offhand second
        if (remainingExcess > 0){

            ItemStack offhand = inv.getItemInOffHand();


            if (offhand.isSimilar(source)) {

                int toRemove = Math.min(remainingExcess, offhand.getAmount());

                int newAmount = offhand.getAmount() - toRemove;

                inv.setItemInOffHand(
                        newAmount <= 0 ? null : withAmount(offhand, newAmount)
                );

                remainingExcess -= toRemove;
            }
        }
        //try itemoncursor last
        if (remainingExcess > 0){
            ItemStack oncursor = p.getItemOnCursor();

            // The cursor gets the same air check as in heldAmount, so both methods agree on what
            // is counted here.
            if (!oncursor.getType().isAir() && oncursor.isSimilar(source)) {

                int removeable = Math.min(remainingExcess, oncursor.getAmount());

                int newAmount = oncursor.getAmount() - removeable;

                p.setItemOnCursor(
                        newAmount <= 0 ? null : withAmount(oncursor, newAmount)
                );

                remainingExcess -= removeable;
            }

        }
        // Resends the inventory to the client so the player sees the removals at once.
        p.updateInventory();
    }


    /**
     * Copies the stack and sets the new amount on the copy only, leaving the argument unchanged.
     */
    private ItemStack withAmount(ItemStack item, int amount) {
        ItemStack clone = item.clone();
        clone.setAmount(amount);
        return clone;
    }


}
