/*
 * Checks that a limit saved in one server run is loaded by the next from the same plugins folder
 * and still enforced.
 */
package com.dorvalix.itemLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvalix.itemLimiter.manager.ItemLimitManager;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ItemLimiterTest extends StandInTest {

    @Test
    void limitsSavedInOneRunAreEnforcedInTheNext() {
        alex.getInventory().addItem(item(Material.DIAMOND, 1, "Blue Gem"));
        server.dispatch(alex, "itemlimit add");
        server.click(alex, 8, InventoryAction.PICKUP_ALL);
        // A new StandInServer on the same folder loads the saved limit; it keeps the name Blue
        // Gem, so a plain diamond stays unlimited and 17 named ones, one over the default cap of
        // 16, are refused.
        server.stop();

        server = new StandInServer(pluginsFolder);
        alex = server.join("Alex");
        assertEquals(16, ItemLimitManager.getItemLimit(item(Material.DIAMOND, 1, "Blue Gem")).getAmount());
        assertFalse(ItemLimitManager.isLimited(new ItemStack(Material.DIAMOND)));
        assertFalse(server.pickup(alex, item(Material.DIAMOND, 17, "Blue Gem")));
        assertTrue(server.tabComplete(alex, "itemlimit h").contains("help"));
        assertTrue(server.dispatch(alex, "limiteditems"));
    }
}
