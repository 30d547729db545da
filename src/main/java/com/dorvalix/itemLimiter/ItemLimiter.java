/*
 * Starts the plugin when the server enables it. onEnable first initializes ItemLimitManager with
 * this plugin, then builds the command executors, the tab completer and the GUI and item
 * listeners, and finally registers them with the server. Because registration comes last, no
 * command or event can reach these handlers before the manager is initialized.
 */
package com.dorvalix.itemLimiter;

import com.dorvalix.itemLimiter.commands.ItemLimitCommand;
import com.dorvalix.itemLimiter.commands.ItemLimitCompleter;
import com.dorvalix.itemLimiter.commands.LimitedItemsCommand;
import com.dorvalix.itemLimiter.listeners.GUIs.DeleteGUIListener;
import com.dorvalix.itemLimiter.listeners.GUIs.LimitedItemsGUIListener;
import com.dorvalix.itemLimiter.listeners.GUIs.ManageSettingsGUIListener;
import com.dorvalix.itemLimiter.listeners.GUIs.ManagerGUIListener;
import com.dorvalix.itemLimiter.listeners.LimitedItemsListener;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class ItemLimiter extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic

        //Init ItemLimitManager
        ItemLimitManager.init(this);

        //Init command classes
        ItemLimitCommand itemLimitCommand = new ItemLimitCommand();
        ItemLimitCompleter itemLimitCompleter = new ItemLimitCompleter();
        LimitedItemsCommand limitedItemsCommand = new LimitedItemsCommand();

        //Init GUI Listeners classes
        ManageSettingsGUIListener manageSettingsGUIListener = new ManageSettingsGUIListener(this);
        ManagerGUIListener managerGUIListener = new ManagerGUIListener();
        DeleteGUIListener deleteGUIListener = new DeleteGUIListener();
        LimitedItemsGUIListener limitedItemsGUIListener = new LimitedItemsGUIListener();

        //Init item listener class
        LimitedItemsListener limitedItemsListener = new LimitedItemsListener(this);

        //Register commands
        getCommand("itemlimit").setExecutor(itemLimitCommand);
        // The completer is attached to the same itemlimit command as its executor, while
        // limiteditems gets no completer. Each name must be declared in the plugin descriptor,
        // because getCommand returns null for unknown names and the chained call would throw.
        getCommand("itemlimit").setTabCompleter(itemLimitCompleter);
        getCommand("limiteditems").setExecutor(limitedItemsCommand);

        //Register listeners
        Bukkit.getPluginManager().registerEvents(manageSettingsGUIListener, this);
        // All five listeners are registered under this plugin instance.
        Bukkit.getPluginManager().registerEvents(deleteGUIListener, this);
        Bukkit.getPluginManager().registerEvents(managerGUIListener, this);
        Bukkit.getPluginManager().registerEvents(limitedItemsGUIListener, this);
        Bukkit.getPluginManager().registerEvents(limitedItemsListener, this);

    }

    /**
     * Left empty, since Bukkit removes listeners registered under this plugin when it is disabled.
     */
    @Override
    public void onDisable() {
        // Plugin shutdown logic
    }


}
