/*
 * Handles /itemlimit manager by opening the GUI that createManagerGUI builds for page index 0.
 */
package com.dorvalix.itemLimiter.commands;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;

import org.bukkit.entity.Player;

public class ItemLimitManagerSubCommand  implements SubCommand{
    @Override
    public void execute(Player p, String[] args) {
        p.openInventory(ManageSettingsGUI.createManagerGUI(0));
    }
}
