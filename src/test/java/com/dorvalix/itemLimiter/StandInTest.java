/*
 * Shared base for the plug-in tests: a fresh StandInServer for each test on a temporary folder,
 * stopped after each, plus helpers that build named items, add limits directly through
 * ItemLimitManager, and read back what a player holds, has open or was last told.
 */
package com.dorvalix.itemLimiter;

import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.io.File;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in in the stand-in server with an empty data folder and Alex online.
 */
abstract class StandInTest {
    /**
     * JUnit gives each test its own empty folder here, which ItemLimiterTest reuses to start a
     * second server on saved data.
     */
    @TempDir
    File pluginsFolder;
    StandInServer server;
    Player alex;

    @BeforeEach
    void startServer() {
        server = new StandInServer(pluginsFolder);
        alex = server.join("Alex");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    static ItemStack item(Material type, int amount, String name) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        // A null name clears the display name, giving an unnamed item of that type.
        meta.displayName(name == null ? null : Component.text(name));
        item.setItemMeta(meta);
        return item;
    }

    static void limit(Material type, int cap, boolean enabled) {
        ItemLimitManager.addItemLimit(new LimitedItem(new ItemStack(type), cap, enabled));
    }

    static InventoryHolder openHolder(Player player) {
        return player.getOpenInventory().getTopInventory().getHolder();
    }

    static int held(Player player, Material type) {
        int count = 0;
        for (ItemStack stack : player.getInventory().getContents()) {
            if (stack != null && stack.getType() == type) count += stack.getAmount();
        }
        // The cursor stack counts too, since trimming and chest clicks can leave limited items
        // there.
        ItemStack cursor = player.getItemOnCursor();
        return count + (cursor.getType() == type ? cursor.getAmount() : 0);
    }

    static String lastMessage(Player player) {
        // Throws if the player has no messages, so it is only called after something was sent.
        return player.getMessages().get(player.getMessages().size() - 1);
    }
}
