/*
 * Keeps one shared, in-memory map from item stacks to their limit records and mirrors it to
 * limits.json in the plugin's data folder. init sets the file path and loads the file. After that,
 * each add, update or remove rewrites the whole file from the map, while lookups read only the
 * map. Each item is stored as Base64 of its Bukkit object serialization inside a JSON array
 * written by Gson.
 */
package com.dorvalix.itemLimiter.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public final class ItemLimitManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keys are always normalized clones, never the caller's own stack object.
     */
    private static final Map<ItemStack, LimitedItem> limitCache = new HashMap<>();
    /**
     * Null until init runs; while null, load and save return without touching disk, so changes
     * live only in memory.
     */
    private static File storageFile;

    private ItemLimitManager() {
    }

    /**
     * Calling init again points to the file again and reloads it, which clears every entry held
     * before.
     */
    public static void init(JavaPlugin plugin) {
        storageFile = new File(plugin.getDataFolder(), "limits.json");
        load();
    }

    /**
     * An entry with the same normalized key is replaced, and the file is rewritten on every call.
     */
    public static void addItemLimit(LimitedItem limitedItem) {
        limitCache.put(normalize(limitedItem.getItem()), limitedItem);
        save();
    }

    public static void removeItemLimit(ItemStack item) {
        limitCache.remove(normalize(item));
        save();
    }

    public static void updateItemLimit(LimitedItem limitedItem) {
        limitCache.put(normalize(limitedItem.getItem()), limitedItem);
        save();
    }

    public static LimitedItem getItemLimit(ItemStack item) {
        return limitCache.get(normalize(item));
    }

    public static boolean isLimited(ItemStack item) {
        return limitCache.containsKey(normalize(item));
    }

    /**
     * The result is a read-only live view, so later adds and removes show through it.
     */
    public static Collection<LimitedItem> getAllLimits() {
        return Collections.unmodifiableCollection(limitCache.values());
    }

    /**
     * Cloning keeps the key separate from the caller's stack. Forcing the amount to 1 means that,
     * for example, a stack of 16 and a stack of 1 of the same item produce equal keys.
     */
    private static ItemStack normalize(ItemStack item) {
        ItemStack clone = item.clone();
        clone.setAmount(1);
        return clone;
    }

    private static void load() {
        limitCache.clear();
        if (storageFile == null || !storageFile.exists()) {
            return;
        }

        try (Reader reader = new InputStreamReader(new FileInputStream(storageFile), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which leaves the cache empty.
            StoredLimit[] stored = GSON.fromJson(reader, StoredLimit[].class);
            if (stored == null) {
                return;
            }

            for (StoredLimit entry : stored) {
                ItemStack item = deserializeItem(entry.item);
                // The record keeps the item as read, amount included; only the map key is
                // normalized.
                limitCache.put(normalize(item), new LimitedItem(item, entry.amount, entry.enabled));
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to load item limits from " + storageFile, e);
        }
    }

    private static void save() {
        if (storageFile == null) {
            return;
        }

        try {
            File parent = storageFile.getParentFile();
            if (parent != null) {
                Files.createDirectories(parent.toPath());
            }

            List<StoredLimit> stored = new ArrayList<>();
            for (LimitedItem limitedItem : limitCache.values()) {
                stored.add(new StoredLimit(
                        limitedItem.getItem().getType().name(),
                        serializeItem(limitedItem.getItem()),
                        limitedItem.getAmount(),
                        limitedItem.isItemEnabled()
                ));
            }

            // FileOutputStream truncates the existing file before Gson writes the new array.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(storageFile), StandardCharsets.UTF_8)) {
                GSON.toJson(stored, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to save item limits to " + storageFile, e);
        }
    }

    private static String serializeItem(ItemStack item) {
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
             BukkitObjectOutputStream dataStream = new BukkitObjectOutputStream(byteStream)) {
            dataStream.writeObject(item);
            // Base64 turns the binary stream into text that fits in a JSON string field.
            return Base64.getEncoder().encodeToString(byteStream.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException("Failed to serialize ItemStack", e);
        }
    }

    private static ItemStack deserializeItem(String base64) {
        try (ByteArrayInputStream byteStream = new ByteArrayInputStream(Base64.getDecoder().decode(base64));
             BukkitObjectInputStream dataStream = new BukkitObjectInputStream(byteStream)) {
            return (ItemStack) dataStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException("Failed to deserialize ItemStack", e);
        }
    }

    /**
     * Gson writes and reads these fields by name, so each array element in the file has the keys
     * name, item, amount and enabled.
     */
    private static final class StoredLimit {
        private final String name;
        private final String item;
        private final int amount;
        private final boolean enabled;

        private StoredLimit(String name, String item, int amount, boolean enabled) {
            this.name = name;
            this.item = item;
            this.amount = amount;
            this.enabled = enabled;
        }
    }
}
