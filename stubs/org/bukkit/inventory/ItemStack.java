// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A type, an amount and optional meta; similar stacks share type and meta whatever their amounts.
 */
public class ItemStack implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        // An air stack still yields empty meta here, whereas Bukkit returns null for air.
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // This is always true here, whereas Bukkit returns false when the meta cannot apply to the
        // stack's material.
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && getItemMeta().equals(other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack clone = new ItemStack(type, amount);
        clone.setItemMeta(meta);
        return clone;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack stack && isSimilar(stack) && amount == stack.amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, getItemMeta());
    }

    @Override
    public String toString() {
        ItemMeta shown = getItemMeta();
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        return type + " x" + amount
                + (shown.displayName() == null ? "" : " \"" + plain.serialize(shown.displayName()) + "\"")
                + (shown.lore() == null ? "" : " " + shown.lore().stream().map(plain::serialize).toList());
    }
}
