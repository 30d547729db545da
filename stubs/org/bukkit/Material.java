// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, DIAMOND, EMERALD, ENDER_PEARL, GOLDEN_APPLE,
    LIME_CONCRETE, MAP, ORANGE_CONCRETE, PAPER, RED_CONCRETE, TNT;

    public boolean isAir() {
        return this == AIR;
    }
}
