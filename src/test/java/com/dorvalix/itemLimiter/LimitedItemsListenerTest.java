/*
 * Checks how limits are enforced on what a player holds: pickups, clicks that take items out of an
 * opened chest, and trimming on quit and join. Before each test diamonds are capped at 5 and TNT
 * is disabled, and Steve joins with itemlimiter.bypass wherever a test shows that bypass players
 * are exempt.
 */
package com.dorvalix.itemLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LimitedItemsListenerTest extends StandInTest {

    @BeforeEach
    void limitDiamondsAndTnt() {
        limit(Material.DIAMOND, 5, true);
        limit(Material.TNT, 5, false);
    }

    @Test
    void pickupsOverTheCapOrOfDisabledItemsAreRefused() {
        // The off hand counts toward the cap: 2 held plus 1 makes 3, another 3 would make 6 and is
        // refused whole, and 2 more reaches exactly 5. Named diamonds do not match the plain
        // limit, so all nine are taken, for 14 in total.
        alex.getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND, 2));
        assertTrue(server.pickup(alex, new ItemStack(Material.DIAMOND, 1)));
        assertFalse(server.pickup(alex, new ItemStack(Material.DIAMOND, 3)));
        assertTrue(server.pickup(alex, new ItemStack(Material.DIAMOND, 2)));
        assertFalse(server.pickup(alex, new ItemStack(Material.TNT, 1)));
        assertTrue(server.pickup(alex, item(Material.DIAMOND, 9, "Named")));
        assertEquals(14, held(alex, Material.DIAMOND));

        Player steve = server.join("Steve", "itemlimiter.bypass");
        assertTrue(server.pickup(steve, new ItemStack(Material.TNT, 64)));
    }

    @Test
    void containerClicksTakeOnlyWhatTheCapAllows() {
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 2));
        Inventory chest = server.openChest(alex, new ItemStack(Material.DIAMOND, 10), new ItemStack(Material.DIAMOND, 10), new ItemStack(Material.TNT, 1));

        // Half of 10 would be 5, but with 2 already held only 3 fit: the click is cancelled and 3
        // still reach the cursor, leaving 7 in the chest.
        assertTrue(server.click(alex, 0, InventoryAction.PICKUP_HALF).isCancelled());
        assertEquals(3, alex.getItemOnCursor().getAmount());
        assertEquals(7, chest.getItem(0).getAmount());
        // With 3 on the cursor and 2 in the inventory Alex is at the cap, so taking the rest is
        // refused and nothing moves.
        assertTrue(server.click(alex, 0, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(7, chest.getItem(0).getAmount());

        alex.setItemOnCursor(null);
        // With the cursor cleared Alex holds 2 again; both clicks are cancelled, yet between them
        // the 3 that fit leave the chest, to 5 held and 7 left.
        assertTrue(server.click(alex, 1, InventoryAction.HOTBAR_SWAP).isCancelled());
        assertTrue(server.click(alex, 1, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
        assertEquals(5, held(alex, Material.DIAMOND));
        assertEquals(7, chest.getItem(1).getAmount());
        assertTrue(server.click(alex, 2, InventoryAction.PICKUP_ALL).isCancelled());
        assertEquals(0, held(alex, Material.TNT));

        // Clicks in the player's own inventory are not restricted
        assertFalse(server.click(alex, 27, InventoryAction.PICKUP_ALL).isCancelled());
    }

    @Test
    void clicksWithinTheCapAndBypassPlayersAreLeftAlone() {
        Player steve = server.join("Steve", "itemlimiter.bypass");
        for (Player player : new Player[] {alex, steve}) {
            Inventory chest = server.openChest(player, new ItemStack(Material.DIAMOND, 4));
            // Taking all 4 stays within the cap of 5, so the click goes through and the chest slot
            // empties.
            assertFalse(server.click(player, 0, InventoryAction.MOVE_TO_OTHER_INVENTORY).isCancelled());
            assertNull(chest.getItem(0));
        }
        assertFalse(server.click(steve, 0, InventoryAction.PICKUP_ALL).isCancelled());
    }

    @Test
    void joinAndQuitTrimTheExcessExceptForBypass() {
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 9), new ItemStack(Material.TNT, 2));
        alex.getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND, 1));
        // Quitting with 9 diamonds plus 1 in the off hand, 10 in all, trims them to the cap of 5
        // and removes the disabled TNT.
        server.quit("Alex");
        assertEquals(5, held(alex, Material.DIAMOND));
        assertEquals(0, held(alex, Material.TNT));

        // Lowering the cap to 2 before Alex rejoins makes the join trim again.
        limit(Material.DIAMOND, 2, true);
        server.join("Alex");
        assertEquals(2, held(alex, Material.DIAMOND));

        Player steve = server.join("Steve", "itemlimiter.bypass");
        steve.getInventory().addItem(new ItemStack(Material.TNT, 3));
        server.quit("Steve");
        server.join("Steve", "itemlimiter.bypass");
        assertEquals(3, held(steve, Material.TNT));
    }
}
