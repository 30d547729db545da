// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player with permissions, a 36-slot inventory, an off hand, a cursor and one open inventory;
 * with nothing open the top inventory is the player's crafting grid.
 */
public class Player extends CommandSender implements HumanEntity {
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory crafting = new Inventory(null, 5, InventoryType.CRAFTING, null);
    private InventoryView view = new InventoryView(this, crafting, inventory);
    private ItemStack cursor;

    public Player(String name) {
        super(name);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /**
     * Only the names given on join count here, whereas a Paper player also gets permissions from
     * operator status and from the defaults declared in plugin.yml.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType().isAir() ? null : item.clone();
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(this, inventory, this.inventory);
        log("opened " + PlainTextComponentSerializer.plainText().serialize(inventory.getTitle()));
        return view;
    }

    public void closeInventory() {
        Inventory closed = view.getTopInventory();
        if (closed == crafting) return;
        view = new InventoryView(this, crafting, inventory);
        log("closed " + PlainTextComponentSerializer.plainText().serialize(closed.getTitle()));
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /**
     * This does nothing here, whereas in Paper it resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
