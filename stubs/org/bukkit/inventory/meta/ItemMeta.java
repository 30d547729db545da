// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory.meta;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

/**
 * Display name and lore; they are serialized as adventure JSON, since components are not
 * Serializable.
 */
public class ItemMeta implements Serializable {
    private static final long serialVersionUID = 1L;
    private transient Component displayName;
    private transient List<Component> lore;

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    @Override
    public ItemMeta clone() {
        ItemMeta clone = new ItemMeta();
        clone.displayName = displayName;
        clone.lore = lore;
        return clone;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(displayName, meta.displayName) && Objects.equals(lore, meta.lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    /**
     * This Java serialization belongs to the stub only, since Bukkit stores item data through
     * ConfigurationSerializable, so bytes written here need not load in Paper.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        GsonComponentSerializer json = GsonComponentSerializer.gson();
        out.writeObject(displayName == null ? null : json.serialize(displayName));
        out.writeObject(lore == null ? null : new ArrayList<>(lore.stream().map(json::serialize).toList()));
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        GsonComponentSerializer json = GsonComponentSerializer.gson();
        String name = (String) in.readObject();
        List<String> lines = (List<String>) in.readObject();
        displayName = name == null ? null : json.deserialize(name);
        lore = lines == null ? null : lines.stream().map(json::deserialize).toList();
    }
}
