/*
 * Handles /itemlimit add. If the main-hand item already has a limit, the player gets a message
 * listing the remove and manager commands. Otherwise the settings GUI opens for that item.
 */
package com.dorvalix.itemLimiter.commands;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemLimitAddSubCommand  implements SubCommand{
    @Override
    public void execute(Player p, String[] args) {
        ItemStack item = p.getInventory().getItemInMainHand();
        // isLimited receives a copy of the held stack, so anything it does to its argument cannot
        // alter the player's item.
        if (ItemLimitManager.isLimited(item.clone())){
            TextComponent itemLimitedMsg = Component.text("This item is already limited. To manage it you can:\n", NamedTextColor.YELLOW);
            itemLimitedMsg = itemLimitedMsg.append(Component.text("   - /itemlimit remove - Deletes the item limit on this item.\n", NamedTextColor.GOLD));
            itemLimitedMsg = itemLimitedMsg.append(Component.text("   - /itemlimit manager - Opens a GUI where you can manage all item limit settings.", NamedTextColor.GOLD));
            p.sendMessage(itemLimitedMsg);
            return;
        }
        // The GUI receives the held stack itself, not a clone, along with the fixed arguments true
        // and 16.
        p.openInventory(ManageSettingsGUI.createManageSettingsGUI(item, true, 16));
    }
}
