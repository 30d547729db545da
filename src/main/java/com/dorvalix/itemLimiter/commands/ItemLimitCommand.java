/*
 * Entry point for /itemlimit. It sends the first argument, matched without regard to case, to one
 * of five sub-command classes and answers anything else with a usage list. A new sub-command
 * object is built on each call, and only players are routed. It returns true on every path, so
 * Bukkit never prints the command's own usage text.
 */
package com.dorvalix.itemLimiter.commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ItemLimitCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender,
                             @NotNull Command cmd,
                             @NotNull String label,
                             @NotNull String[] args){
        if (sender instanceof Player p){
            // The message is built before the argument check because two paths send it: the call
            // with no arguments and the default branch.
            Component incorrectUsageMsg = Component.text("Unknown sub command. Did you mean?\n", NamedTextColor.YELLOW)
                    .append(Component.text("   - /itemlimit add\n", NamedTextColor.GOLD))
                    .append(Component.text("   - /itemlimit remove\n", NamedTextColor.GOLD))
                    .append(Component.text("   - /itemlimit manager\n", NamedTextColor.GOLD))
                    .append(Component.text("   - /itemlimit reload\n", NamedTextColor.GOLD))
                    .append(Component.text("   - /itemlimit help", NamedTextColor.GOLD));
            if (args.length == 0){
                p.sendMessage(incorrectUsageMsg);
                return true;
            }
            // Lower-casing lets "ADD" or "Add" match "add". Only args[0] chooses the sub-command,
            // and the whole array, first word included, is passed on unchanged.
            String action = args[0].toLowerCase();
            switch (action){
                case "add" -> new ItemLimitAddSubCommand().execute(p,args);
                case "remove" -> new ItemLimitRemoveSubCommand().execute(p,args);
                case "manager" -> new ItemLimitManagerSubCommand().execute(p,args);
                case "reload" -> new ItemLimitReloadSubCommand().execute(p,args);
                case "help" -> new ItemLimitHelpSubCommand().execute(p,args);
                default -> p.sendMessage(incorrectUsageMsg);
            }
            return true;
        }
        // Only non-player senders, such as the console, reach this line, because the player branch
        // always returns first.
        sender.sendMessage(Component.text("You must be a player to use this command!",NamedTextColor.RED));
        return true;
    }
}
