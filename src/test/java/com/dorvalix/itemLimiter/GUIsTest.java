/*
 * Exercises the plug-in's menus by dispatching commands and clicking slots as Alex: the settings
 * menu and its anvil amount entry, saving, deleting with confirmation, the paged manager and the
 * view-only limited items menu. Each check goes by the holder of the open top inventory, which
 * tells which menu is showing, and by the stored LimitedItem for what was saved. Slot numbers are
 * fixed positions within each menu, so moving a button in a menu breaks these tests.
 */
package com.dorvalix.itemLimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvalix.itemLimiter.GUIs.holders.DeleteGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManageSettingsHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManagerGUIHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.wesjd.anvilgui.AnvilGUI;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class GUIsTest extends StandInTest {
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();

    /**
     * Gives Alex three diamonds and runs add, leaving the settings menu for a not yet limited
     * diamond open.
     */
    private void openSettingsForDiamond() {
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
        server.dispatch(alex, "itemlimit add");
    }

    /**
     * A plain click that picks up a whole stack, which is how every menu button is pressed in
     * these tests.
     */
    private void click(int slot) {
        server.click(alex, slot, InventoryAction.PICKUP_ALL);
    }

    // 30 limits: diamonds named 0 to 29, the odd ones disabled
    private static void addThirtyLimits() {
        for (int i = 0; i < 30; i++) {
            // The cap is i + 1, so the diamond named 0 allows one and the one named 29 allows
            // thirty; the names keep the thirty limits apart from each other and from plain
            // diamonds.
            ItemLimitManager.addItemLimit(new LimitedItem(item(Material.DIAMOND, 1, "" + i), i + 1, i % 2 == 0));
        }
    }

    @Test
    void setAmountRefusesBadEntriesAndKeepsTheRest() {
        openSettingsForDiamond();
        // Slot 5 turns the item off before slot 4 opens the anvil, so the test can check that the
        // off state survives the amount entry.
        click(5);
        click(4);
        assertInstanceOf(AnvilGUI.class, openHolder(alex));

        // Each bad entry keeps the anvil open and sends one reply: a non-number, nothing after the
        // prefix, and zero.
        for (String entry : new String[] {"Limit Amount: ten", "Limit Amount:", "Limit Amount: 0"}) {
            server.type(alex, entry);
            assertInstanceOf(AnvilGUI.class, openHolder(alex));
        }
        // Index 0 holds a message sent before the first entry, so the three replies are read from
        // index 1.
        assertEquals(List.of("Please enter a valid number.", "Please specify an amount.", "Amount must be positive."), alex.getMessages().subList(1, 4));

        server.type(alex, "Limit Amount: 32");
        ManageSettingsHolder holder = assertInstanceOf(ManageSettingsHolder.class, openHolder(alex));
        assertEquals(32, holder.getLimitCap());
        assertFalse(holder.isItemEnabled());
        assertEquals("Item limit set to 32", lastMessage(alex));
        assertEquals(Material.ORANGE_CONCRETE, alex.getOpenInventory().getTopInventory().getItem(6).getType());
    }

    @Test
    void closingTheAnvilDiscardsTheEntry() {
        openSettingsForDiamond();
        // Closing the anvil without an entry leaves no menu open rather than going back to the
        // settings menu.
        click(4);
        alex.closeInventory();
        assertEquals("Item limit has been discarded", lastMessage(alex));
        assertNull(openHolder(alex));
    }

    @Test
    void saveStoresTheLimitAndCloseDoesNot() throws Exception {
        openSettingsForDiamond();
        // Slot 0 leaves the settings of a new item without saving, so plain diamonds stay
        // unlimited.
        click(0);
        assertNull(openHolder(alex));
        assertFalse(ItemLimitManager.isLimited(new ItemStack(Material.DIAMOND)));

        server.dispatch(alex, "itemlimit add");
        // Slot 5 disables and slot 8 saves; the stored limit keeps the default cap of 16, and the
        // file check shows it was also written to limits.json in the data folder.
        click(5);
        click(8);
        LimitedItem stored = ItemLimitManager.getItemLimit(new ItemStack(Material.DIAMOND));
        assertEquals(16, stored.getAmount());
        assertFalse(stored.isItemEnabled());
        assertNull(openHolder(alex));
        assertTrue(Files.readString(new File(pluginsFolder, "ItemLimiter/limits.json").toPath()).contains("\"amount\": 16"));
    }

    @Test
    void deleteAsksToConfirmAndCancelKeepsTheLimit() {
        limit(Material.DIAMOND, 4, true);
        server.dispatch(alex, "itemlimit manager");
        // Slot 10 is the first limited item on a manager page and slot 6 of its settings opens the
        // confirmation; there slot 5 cancels, while slot 0 deletes and returns to the manager.
        click(10);
        click(6);
        assertInstanceOf(DeleteGUIHolder.class, openHolder(alex));
        click(5);
        assertEquals("No changes have been made.", lastMessage(alex));
        assertTrue(ItemLimitManager.isLimited(new ItemStack(Material.DIAMOND)));

        server.dispatch(alex, "itemlimit manager");
        click(10);
        click(6);
        click(0);
        assertEquals("Item limit has been deleted!", lastMessage(alex));
        assertFalse(ItemLimitManager.isLimited(new ItemStack(Material.DIAMOND)));
        assertInstanceOf(ManagerGUIHolder.class, openHolder(alex));
    }

    @Test
    void managerPagesAndOpensStoredSettingsThatGoBackToTheirPage() {
        addThirtyLimits();
        server.dispatch(alex, "itemlimit manager");
        Inventory firstPage = alex.getOpenInventory().getTopInventory();
        // The indicator at slot 50 shows page index 0 as 1, and slot 47 on the first page holds a
        // filler pane instead of an arrow, so clicking it there does not page back.
        assertEquals("Page 1/2", PLAIN.serialize(firstPage.getItem(50).getItemMeta().displayName()));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, firstPage.getItem(47).getType());

        // Slot 51 moves to page index 1, which is only partly filled, with slot 12 empty.
        click(51);
        assertEquals(1, assertInstanceOf(ManagerGUIHolder.class, openHolder(alex)).getPage());
        ItemStack shown = alex.getOpenInventory().getTopInventory().getItem(10);
        assertNull(alex.getOpenInventory().getTopInventory().getItem(12));
        LimitedItem stored = ItemLimitManager.getItemLimit(shown);

        // Settings opened from the manager copy the stored cap and enabled flag and remember page
        // 1; that page survives the anvil entry, so slot 0 returns to the same manager page.
        click(10);
        ManageSettingsHolder settings = assertInstanceOf(ManageSettingsHolder.class, openHolder(alex));
        assertEquals(stored.getAmount(), settings.getLimitCap());
        assertEquals(stored.isItemEnabled(), settings.isItemEnabled());
        assertEquals(1, settings.getPageNumber());

        click(4);
        server.type(alex, "Limit Amount: 3");
        assertEquals(1, ((ManageSettingsHolder) openHolder(alex)).getPageNumber());
        click(0);
        assertEquals(1, assertInstanceOf(ManagerGUIHolder.class, openHolder(alex)).getPage());

        // Slot 47 pages back now that an arrow is there, and slot 49 closes the menu.
        click(47);
        assertEquals(0, ((ManagerGUIHolder) openHolder(alex)).getPage());
        click(49);
        assertNull(openHolder(alex));
    }

    @Test
    void limitedItemsViewShowsCapsPagesAndGivesNothing() {
        addThirtyLimits();
        server.dispatch(alex, "limiteditems");
        Inventory view = alex.getOpenInventory().getTopInventory();
        // Each name is read back from the view to find its stored limit, so the check does not
        // depend on display order; the cap line is lore on the shown copy only, since the stored
        // item has none.
        for (int slot : new int[] {10, 11}) {
            String name = PLAIN.serialize(view.getItem(slot).getItemMeta().displayName());
            LimitedItem stored = ItemLimitManager.getItemLimit(item(Material.DIAMOND, 1, name));
            String expected = stored.isItemEnabled() ? "Players can hold up to " + stored.getAmount() + "." : "Players can't hold this item.";
            assertEquals(expected, PLAIN.serialize(view.getItem(slot).getItemMeta().lore().get(0)));
            assertNull(stored.getItem().getItemMeta().lore());
        }

        // Neither a pickup nor a shift-click moves the shown diamond to Alex, because the view
        // cancels every click.
        click(10);
        server.click(alex, 10, InventoryAction.MOVE_TO_OTHER_INVENTORY);
        assertTrue(alex.getItemOnCursor().getType().isAir());
        assertEquals(0, held(alex, Material.DIAMOND));
        // The view pages and closes with the same slots as the manager.
        click(51);
        assertEquals(1, assertInstanceOf(LimitedItemsGUIHolder.class, openHolder(alex)).getPage());
        click(47);
        assertEquals(0, ((LimitedItemsGUIHolder) openHolder(alex)).getPage());
        click(49);
        assertNull(openHolder(alex));
    }
}
