/*
 * Opens the first page of the view-only limited items menu for the player who runs the command;
 * any other sender only gets a red refusal message.
 */
package com.dorvalix.itemLimiter.commands;

import com.dorvalix.itemLimiter.GUIs.ManageSettingsGUI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class LimitedItemsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command cmd,
                             @NotNull String label,
                             @NotNull String[] args){
        // Every player may view the limits, starting at the first page
        if (sender instanceof Player p){
            p.openInventory(ManageSettingsGUI.createLimitedItemsGUI(0));
            return true;
        }
        sender.sendMessage(Component.text("You must be a player to use this command!",NamedTextColor.RED));
        // Returning true here as well as for players means Bukkit never sends the command's usage
        // text, even to a refused sender.
        return true;
    }
}
