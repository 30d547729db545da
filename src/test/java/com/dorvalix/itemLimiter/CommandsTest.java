package com.dorvalix.itemLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvalix.itemLimiter.GUIs.holders.DeleteGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManageSettingsHolder;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandsTest extends StandInTest {

    @Test
    void noOrUnknownSubCommandShowsUsageListOnlyAndConsoleIsRefused() {
        // A bare itemlimit and an unknown sub command get the same usage reply, one message each.
        server.dispatch(alex, "itemlimit");
        server.dispatch(alex, "itemlimit fly");
        assertEquals(2, alex.getMessages().size());
        assertTrue(alex.getMessages().stream().allMatch(message -> message.startsWith("Unknown sub command.")));

        // The console is refused for a sub command and for limiteditems alike, with one identical
        // line each.
        server.dispatch(server.getConsole(), "itemlimit add");
        server.dispatch(server.getConsole(), "limiteditems");
        assertEquals(List.of("You must be a player to use this command!", "You must be a player to use this command!"), server.getConsole().getMessages());
    }

    @Test
    void addOpensSettingsForNewItemsOnly() {
        // The new limit holds a single diamond even though the stack has five, and starts enabled
        // with a cap of 16.
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 5));
        assertTrue(server.dispatch(alex, "itemlimit add"));
        ManageSettingsHolder holder = assertInstanceOf(ManageSettingsHolder.class, openHolder(alex));
        assertTrue(holder.isItemEnabled());
        assertEquals(16, holder.getLimitCap());
        assertEquals(new ItemStack(Material.DIAMOND), holder.getLimitedItem());
        assertTrue(alex.getMessages().isEmpty());

        limit(Material.DIAMOND, 3, true);
        // Closing first means the null holder below shows that the second add opened nothing.
        alex.closeInventory();
        server.dispatch(alex, "itemlimit add");
        assertTrue(lastMessage(alex).startsWith("This item is already limited."));
        assertEquals(null, openHolder(alex));
    }

    @Test
    void removeAsksToConfirmOnlyForLimitedItems() {
        alex.getInventory().addItem(new ItemStack(Material.EMERALD));
        server.dispatch(alex, "itemlimit remove");
        assertTrue(lastMessage(alex).startsWith("This item does not have any limits on it."));

        limit(Material.EMERALD, 3, true);
        // Only once emeralds are limited does remove open the confirmation menu instead of
        // replying.
        server.dispatch(alex, "itemlimit remove");
        assertInstanceOf(DeleteGUIHolder.class, openHolder(alex));
    }

    @Test
    void helpSendsCommandsAndSupportLine() {
        // Capital HELP still matches, so sub command names are compared regardless of case.
        server.dispatch(alex, "itemlimit HELP");
        assertEquals(2, alex.getMessages().size());
        assertTrue(alex.getMessages().get(0).contains("/limiteditems"));
        assertTrue(alex.getMessages().get(1).contains("Join the Discord"));
    }

    @Test
    void reloadTrimsContentsThenOffHandThenCursorExceptForBypass() {
        limit(Material.DIAMOND, 1, true);
        limit(Material.TNT, 5, false);
        Player steve = server.join("Steve", "itemlimiter.bypass");
        for (Player player : List.of(alex, steve)) {
            player.getInventory().addItem(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.TNT, 2));
            player.getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND, 3));
            player.setItemOnCursor(new ItemStack(Material.DIAMOND, 2));
        }

        // With a cap of one the eight diamonds are trimmed in order: the three in the first slot
        // and the three in the off hand go, and the cursor keeps one of its two. Disabled TNT goes
        // entirely.
        server.dispatch(alex, "itemlimit reload");

        assertEquals("All players have been scanned and the limits have been enforced!", lastMessage(alex));
        assertEquals(0, held(alex, Material.TNT));
        assertEquals(null, alex.getInventory().getItem(0));
        assertTrue(alex.getInventory().getItemInOffHand().getType().isAir());
        assertEquals(new ItemStack(Material.DIAMOND), alex.getItemOnCursor());
        // Steve's eight are the three in the slot, the three in the off hand and the two on the
        // cursor, all kept because of bypass.
        assertEquals(8, held(steve, Material.DIAMOND));
        assertEquals(2, held(steve, Material.TNT));
    }

    @Test
    void tabCompletesMatchingSubCommands() {
        assertEquals(List.of("remove", "reload"), server.tabComplete(alex, "itemlimit RE"));
        assertEquals(List.of("add", "remove", "manager", "reload", "help"), server.tabComplete(alex, "itemlimit "));
        assertEquals(List.of(), server.tabComplete(alex, "itemlimit add "));
    }

    @Test
    void limitedItemsOpensViewForAnyPlayer() {
        assertTrue(server.dispatch(alex, "limiteditems"));
        // Alex has no extra permission, so the view is open to every player; it starts at page
        // index 0.
        assertEquals(0, assertInstanceOf(LimitedItemsGUIHolder.class, openHolder(alex)).getPage());
        assertFalse(alex.getMessages().contains("/limiteditems"));
    }
}
