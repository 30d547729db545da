// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.inventory;

import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.event.inventory.InventoryType;

/**
 * Slots of item stacks; setItem stores a copy and an air stack clears the slot.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final InventoryType type;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, InventoryType type, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.type = type;
        this.title = title == null ? Component.text(type.name()) : title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    public Component getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item == null || item.getType().isAir() ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }

    /**
     * Tops up similar stacks to 64 first, then fills empty storage slots; returns what did not fit
     * by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        int storageSize = getStorageContents().length;
        for (int i = 0; i < stacks.length; i++) {
            int left = stacks[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < storageSize && left > 0; slot++) {
                    boolean similar = items[slot] != null && items[slot].isSimilar(stacks[i]);
                    if (pass == 0 ? !similar : items[slot] != null) continue;
                    int held = similar ? items[slot].getAmount() : 0;
                    // Every material tops out at 64 here, whereas Bukkit uses each material's own
                    // maximum stack size, such as 16 for ender pearls or 1 for tools.
                    int moved = Math.min(left, 64 - held);
                    items[slot] = stacks[i].clone();
                    items[slot].setAmount(held + moved);
                    left -= moved;
                }
            }
            if (left > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
