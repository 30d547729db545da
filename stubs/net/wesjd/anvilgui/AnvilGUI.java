// Stand-in for AnvilGUI, which no registry here serves: only what ItemLimiter calls.
package net.wesjd.anvilgui;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An anvil whose left slot holds a paper named with the input text; the text a player types names
 * the output slot, and clicking that slot hands the text to onClick.
 */
public class AnvilGUI implements InventoryHolder, Listener {
    private final Player player;
    private final Inventory inventory;
    private final Builder builder;
    private boolean open = true;

    private AnvilGUI(Builder builder, Player player) {
        this.builder = builder;
        this.player = player;
        this.inventory = new Inventory(this, 3, InventoryType.ANVIL, Component.text(builder.title));
        inventory.setItem(0, named(builder.text));
        Bukkit.getPluginManager().registerEvents(this, builder.plugin);
        player.openInventory(inventory);
    }

    private static ItemStack named(String text) {
        ItemStack paper = new ItemStack(Material.PAPER);
        ItemMeta meta = paper.getItemMeta();
        meta.displayName(Component.text(text));
        paper.setItemMeta(meta);
        return paper;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTopInventory() != inventory) return;
        event.setCancelled(true);
        if (event.getClickedInventory() != inventory) return;
        for (ResponseAction action : builder.clickHandler.apply(event.getSlot(), new StateSnapshot(this))) {
            action.accept(this, player);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getInventory() != inventory || !open) return;
        // Real AnvilGUI unregisters its listener when the anvil closes; this stub stays registered
        // and only marks itself closed, so later events are stopped by the inventory checks alone.
        open = false;
        if (builder.closeListener != null) builder.closeListener.accept(new StateSnapshot(this));
    }

    public static class Builder {
        private Consumer<StateSnapshot> closeListener;
        private BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;
        private String text = "";
        private String title = "Repair & Name";
        private JavaPlugin plugin;

        public Builder onClose(Consumer<StateSnapshot> closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder onClick(BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder plugin(JavaPlugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AnvilGUI open(Player player) {
            // Real AnvilGUI's open throws when no plugin or click handler is set; this stub checks
            // neither.
            return new AnvilGUI(this, player);
        }
    }

    public static class Slot {
        public static final int OUTPUT = 2;
    }

    public interface ResponseAction extends BiConsumer<AnvilGUI, Player> {

        static ResponseAction replaceInputText(String text) {
            return (gui, player) -> {
                gui.inventory.setItem(0, named(text));
                gui.inventory.setItem(Slot.OUTPUT, null);
            };
        }

        static ResponseAction close() {
            return (gui, player) -> {
                if (player.getOpenInventory().getTopInventory() == gui.inventory) player.closeInventory();
            };
        }
    }

    public static class StateSnapshot {
        private final AnvilGUI gui;

        private StateSnapshot(AnvilGUI gui) {
            this.gui = gui;
        }

        /**
         * The output's name, which is what the player typed, or the input text before any typing.
         */
        public String getText() {
            ItemStack shown = gui.inventory.getItem(Slot.OUTPUT) == null ? gui.inventory.getItem(0) : gui.inventory.getItem(Slot.OUTPUT);
            return PlainTextComponentSerializer.plainText().serialize(shown.getItemMeta().displayName());
        }

        public Player getPlayer() {
            return gui.player;
        }
    }
}
