/*
 * Handles /itemlimit remove. If the main-hand item has no limit, the player is pointed to
 * /itemlimit add. Otherwise the GUI from confirmDeleteGUI opens for that item.
 */
package com.dorvalix.itemLimiter.commands;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemLimitRemoveSubCommand  implements SubCommand {
    @Override
    public void execute(Player p, String[] args) {
        ItemStack item = p.getInventory().getItemInMainHand();
        // The limit check runs on a clone, while the GUI below receives the held stack itself.
        if (!ItemLimitManager.isLimited(item.clone())){
            TextComponent itemLimitedMsg = Component.text("This item does not have any limits on it. To add a limit you can use:\n", NamedTextColor.YELLOW);
            itemLimitedMsg = itemLimitedMsg.append(Component.text("   - /itemlimit add - Opens a GUI to customise a limit on th item you are currently holding.", NamedTextColor.GOLD));
            p.sendMessage(itemLimitedMsg);
            return;
        }
        p.openInventory(ManageSettingsGUI.confirmDeleteGUI(item));
    }
}
