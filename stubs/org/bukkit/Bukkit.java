// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static final List<Player> onlinePlayers = new ArrayList<>();
    static PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, InventoryType.CHEST, title);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Collection<Player> getOnlinePlayers() {
        // A snapshot copy here; Bukkit's own collection is a live unmodifiable view of online
        // players.
        return List.copyOf(onlinePlayers);
    }
}
