/*
 * Shared contract for the /itemlimit sub-commands: each one receives the calling player and the
 * full argument array.
 */
package com.dorvalix.itemLimiter.commands;

import org.bukkit.entity.Player;

public interface SubCommand {
    void execute(Player p, String[] args);
}
