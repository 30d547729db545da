/*
 * Suggests sub commands for the first argument only, keeping the entries of a fixed list that
 * begin with what was typed.
 */
package com.dorvalix.itemLimiter.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class ItemLimitCompleter implements TabCompleter {
    private static final List<String> SUB_COMMANDS = List.of("add", "remove", "manager", "reload", "help");

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender,
                                      @NotNull Command cmd,
                                      @NotNull String label,
                                      @NotNull String[] args){
        // Only the first argument names a sub command
        if (args.length != 1) return List.of();
        // Lower-casing the typed text matches the all-lower-case list: "RE" gives remove and
        // reload, and an empty argument gives all five.
        String typed = args[0].toLowerCase();
        return SUB_COMMANDS.stream().filter(subCommand -> subCommand.startsWith(typed)).toList();
    }
}
