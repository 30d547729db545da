// Stand-in for a Paper server: it loads the plug-in from plugin.yml and reads player actions
// typed on standard input, one a line (see the README for the verbs).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer {
    // Players stay known after they quit, so they come back with their inventory
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("console");
    private final JavaPlugin plugin;

    public StandInServer(File pluginsFolder) {
        Bukkit.onlinePlayers.clear();
        Bukkit.pluginManager = new PluginManager();
        plugin = JavaPluginLoader.enablePlugin(pluginsFolder);
    }

    public void stop() {
        List.copyOf(Bukkit.onlinePlayers).forEach(player -> quit(player.getName()));
        plugin.onDisable();
    }

    public CommandSender getConsole() {
        return console;
    }

    public Player join(String name, String... permissions) {
        Player player = players.computeIfAbsent(name, Player::new);
        player.getPermissions().clear();
        player.getPermissions().addAll(List.of(permissions));
        Bukkit.onlinePlayers.add(player);
        player.log("joined");
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = online(name);
        player.closeInventory();
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
        Bukkit.onlinePlayers.remove(player);
        player.log("left");
    }

    /**
     * Runs a command line such as "itemlimit add"; a false result shows the usage line.
     */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        // Any sender reaches the executor here, whereas Bukkit first checks the permission that
        // plugin.yml sets for the command.
        boolean handled = command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        // Whenever the executor returns false, this stub sends "/" plus the typed label. Bukkit
        // instead sends the command's usage text from plugin.yml, which defaults to "/" plus the
        // command name.
        if (!handled) sender.sendMessage(Component.text("/" + words[0]));
        return handled;
    }

    /**
     * Completes the last word of a command line; "itemlimit " completes an empty first argument.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || command.getTabCompleter() == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The stack goes into the inventory unless a listener cancels the pickup.
     */
    public boolean pickup(Player player, ItemStack stack) {
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, new Item(stack));
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) player.getInventory().addItem(stack);
        return !event.isCancelled();
    }

    public Inventory openChest(Player player, ItemStack... items) {
        Inventory chest = Bukkit.createInventory(null, 27, Component.text("Chest"));
        for (int slot = 0; slot < items.length; slot++) {
            chest.setItem(slot, items[slot]);
        }
        player.openInventory(chest);
        return chest;
    }

    /**
     * Fires the click; unless it is cancelled, PICKUP_ALL and PICKUP_HALF take the stack or half
     * of it onto an empty or similar cursor, and MOVE_TO_OTHER_INVENTORY moves what fits into the
     * other inventory.
     */
    public InventoryClickEvent click(Player player, int rawSlot, InventoryAction action) {
        InventoryView view = player.getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, action);
        Bukkit.getPluginManager().callEvent(event);
        ItemStack clicked = event.getCurrentItem();
        if (event.isCancelled() || clicked == null) return event;

        // Any action other than these three leaves taken at 0, so the slot is rewritten unchanged
        // and the cursor is untouched, whereas a Paper server carries out every action.
        int taken = 0;
        ItemStack cursor = player.getItemOnCursor();
        if ((action == InventoryAction.PICKUP_ALL || action == InventoryAction.PICKUP_HALF)
                && (cursor.getType().isAir() || cursor.isSimilar(clicked))) {
            taken = action == InventoryAction.PICKUP_ALL ? clicked.getAmount() : (clicked.getAmount() + 1) / 2;
            ItemStack newCursor = clicked.clone();
            newCursor.setAmount(taken + (cursor.getType().isAir() ? 0 : cursor.getAmount()));
            player.setItemOnCursor(newCursor);
        } else if (action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            Inventory other = event.getClickedInventory() == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
            taken = clicked.getAmount() - other.addItem(clicked).values().stream().mapToInt(ItemStack::getAmount).sum();
        }
        ItemStack rest = clicked.clone();
        rest.setAmount(clicked.getAmount() - taken);
        event.getClickedInventory().setItem(event.getSlot(), rest.getAmount() > 0 ? rest : null);
        return event;
    }

    /**
     * Types the text into the open anvil, naming its output, and clicks the output slot.
     */
    public void type(Player player, String text) {
        Inventory anvil = player.getOpenInventory().getTopInventory();
        if (anvil.getType() != InventoryType.ANVIL) throw new IllegalStateException(player.getName() + " has no anvil open");
        // The output is only a renamed copy of slot 0, with no level cost, and slot 1 is ignored.
        // Clicking slot 2 then leaves the input in slot 0, whereas taking a result from a Paper
        // anvil uses up its inputs.
        ItemStack output = anvil.getItem(0).clone();
        ItemMeta meta = output.getItemMeta();
        meta.displayName(Component.text(text));
        output.setItemMeta(meta);
        anvil.setItem(2, output);
        click(player, 2, InventoryAction.PICKUP_ALL);
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !Bukkit.onlinePlayers.contains(player)) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static ItemStack item(String material, String amount) {
        return new ItemStack(Material.valueOf(material.toUpperCase()), Integer.parseInt(amount));
    }

    private static void show(Player player, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) player.log("  slot " + slot + ": " + inventory.getItem(slot));
        }
    }

    private void perform(String line) {
        String[] words = line.trim().split("\\s+");
        String rest = words.length > 2 ? line.trim().split("\\s+", 3)[2] : "";
        CommandSender sender = words.length < 2 || words[0].equals("join") ? null : words[1].equals("console") ? console : online(words[1]);
        Player player = sender instanceof Player p ? p : null;
        switch (words[0]) {
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "quit" -> quit(words[1]);
            case "give" -> {
                ItemStack item = item(words[2], words[3]);
                if (words.length > 4) {
                    ItemMeta meta = item.getItemMeta();
                    meta.displayName(Component.text(String.join(" ", Arrays.copyOfRange(words, 4, words.length))));
                    item.setItemMeta(meta);
                }
                player.getInventory().addItem(item);
            }
            case "offhand" -> player.getInventory().setItemInOffHand(item(words[2], words[3]));
            case "pickup" -> {
                ItemStack item = item(words[2], words[3]);
                player.log((pickup(player, item) ? "picked up " : "could not pick up ") + item);
            }
            case "chest" -> {
                ItemStack[] items = new ItemStack[(words.length - 2) / 2];
                for (int i = 0; i < items.length; i++) {
                    items[i] = item(words[2 + 2 * i], words[3 + 2 * i]);
                }
                openChest(player, items);
            }
            case "cmd" -> dispatch(sender, rest);
            case "tab" -> sender.log("tab: " + tabComplete(sender, line.stripLeading().split(" ", 3)[2]));
            case "click" -> {
                InventoryAction action = words.length > 3 ? InventoryAction.valueOf(words[3].toUpperCase()) : InventoryAction.PICKUP_ALL;
                if (click(player, Integer.parseInt(words[2]), action).isCancelled()) player.log("click cancelled");
            }
            case "type" -> type(player, rest);
            case "close" -> player.closeInventory();
            case "inv" -> {
                show(player, player.getInventory());
                player.log("  cursor: " + player.getItemOnCursor());
            }
            case "view" -> {
                Inventory top = player.getOpenInventory().getTopInventory();
                player.log(PlainTextComponentSerializer.plainText().serialize(top.getTitle()));
                show(player, top);
            }
            default -> System.out.println("Unknown action: " + words[0]);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("plugins"));
        System.out.println("ItemLimiter enabled. Type an action a line; stop ends.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                server.perform(line);
            } catch (RuntimeException e) {
                System.out.println("Could not do that: " + e);
            }
        }
        server.stop();
    }
}
