package com.dorvalix.itemLimiter.GUIs;

import com.dorvalix.itemLimiter.GUIs.holders.DeleteGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.LimitedItemsGUIHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManageSettingsHolder;
import com.dorvalix.itemLimiter.GUIs.holders.ManagerGUIHolder;
import com.dorvalix.itemLimiter.manager.ItemLimitManager;
import com.dorvalix.itemLimiter.manager.LimitedItem;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the plugin's inventory GUIs. Each GUI gets its own holder type so listeners can tell them
 * apart and read the state stored in the holder.
 */
public class ManageSettingsGUI {

    //Create a Limit Setting GUI
    public static Inventory createManageSettingsGUI(ItemStack item, boolean isItemEnabled, int limitCap){

        //PreProcess
        //Clone incoming itemstack and set its count to 1
        ItemStack incomingItem = item.clone();
        // The holder and the display slot both get this single-count clone, so the caller's stack
        // is never changed and the stored item ignores the held amount.
        incomingItem.setAmount(1);

        //Init inventory holder
        ManageSettingsHolder holder = new ManageSettingsHolder(incomingItem, isItemEnabled, limitCap, -1);

        //Init GUI itself with size 9
        Inventory manageSettingGUI = Bukkit.createInventory(holder, 9, Component.text("Limit Settings", NamedTextColor.GOLD));

        //Display the given itemstack in position 2
        manageSettingGUI.setItem(2, incomingItem);

        //Create Close button
        ItemStack closeButton = new ItemStack(Material.BARRIER);
        // Slot layout for this 9-slot GUI: 0 Close, 2 item, 4 Set Amount, 5 Enabled/Disabled
        // toggle, 6 Delete, 8 Save, with filler panes in the other slots.
        ItemMeta closeButtonMeta = closeButton.getItemMeta();
        closeButtonMeta.displayName(Component.text("Close", NamedTextColor.RED));
        closeButton.setItemMeta(closeButtonMeta);

        //Display Close button in position 0
        manageSettingGUI.setItem(0, closeButton);

        //Create the Set Amount button
        ItemStack setAmountButton = new ItemStack(Material.MAP);
        ItemMeta setAmountButtonMeta = setAmountButton.getItemMeta();
        setAmountButtonMeta.displayName(Component.text("Set Amount", NamedTextColor.LIGHT_PURPLE));
        // The lore shows limitCap as it was when the GUI was opened. The GUI must be rebuilt for a
        // changed cap to appear here.
        setAmountButtonMeta.lore(List.of(Component.text("Current Limit: "+limitCap, NamedTextColor.AQUA)));
        setAmountButton.setItemMeta(setAmountButtonMeta);

        //Display Set Amount button in position 4
        manageSettingGUI.setItem(4, setAmountButton);


        //Create the Item Enabled and Disabled buttons
        ItemStack itemEnabledButton = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta itemEnabledButtonMeta = itemEnabledButton.getItemMeta();
        itemEnabledButtonMeta.displayName(Component.text("Item Enabled", NamedTextColor.GREEN));
        itemEnabledButtonMeta.lore(List.of(Component.text("Players can hold this item.",NamedTextColor.AQUA)));
        itemEnabledButton.setItemMeta(itemEnabledButtonMeta);

        ItemStack itemDisabledButton = new ItemStack(Material.RED_CONCRETE);
        ItemMeta itemDisabledButtonMeta = itemDisabledButton.getItemMeta();
        itemDisabledButtonMeta.displayName(Component.text("Item Disabled", NamedTextColor.RED));
        itemDisabledButtonMeta.lore(List.of(Component.text("Players can't hold this item.", NamedTextColor.AQUA)));
        itemDisabledButton.setItemMeta(itemDisabledButtonMeta);

        //If item is enabled, display item enabled button, otherwise display disabled button
        if(isItemEnabled) manageSettingGUI.setItem(5, itemEnabledButton);
        else manageSettingGUI.setItem(5, itemDisabledButton);


        //Create Delete button
        ItemStack deleteButton = new ItemStack(Material.ORANGE_CONCRETE);
        ItemMeta deleteButtonMeta = deleteButton.getItemMeta();
        deleteButtonMeta.displayName(Component.text("Delete Limit", NamedTextColor.RED));
        deleteButton.setItemMeta(deleteButtonMeta);

        //Display Delete button in position 6
        manageSettingGUI.setItem(6, deleteButton);


        //Create Save button
        ItemStack saveButton = new ItemStack(Material.PAPER);
        ItemMeta saveButtonMeta = saveButton.getItemMeta();
        saveButtonMeta.displayName(Component.text("Save", NamedTextColor.GOLD));
        saveButton.setItemMeta(saveButtonMeta);

        //Display Save button in position 8
        manageSettingGUI.setItem(8, saveButton);

        //Create barrier buttons
        ItemStack barrierButton = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta barrierButtonMeta = barrierButton.getItemMeta();
        barrierButtonMeta.displayName(Component.text("Barrier", NamedTextColor.GRAY));
        barrierButton.setItemMeta(barrierButtonMeta);
        // Slot 6 is left out so the Delete button stays visible.
        int[] positions = {1, 3, 7};
        for (int position : positions) {
            manageSettingGUI.setItem(position, barrierButton);
        }

        return manageSettingGUI;
    }

    //Create a Limit Setting GUI with a Back button that remembers the manager page
    public static Inventory createManageSettingsGUI(ItemStack item, boolean isItemEnabled, int limitCap, int pageNumber){

        //PreProcess
        //Clone incoming itemstack and set its count to 1
        ItemStack incomingItem = item.clone();
        incomingItem.setAmount(1);

        //Init inventory holder
        ManageSettingsHolder holder = new ManageSettingsHolder(incomingItem, isItemEnabled, limitCap, pageNumber);

        //Init GUI itself with size 9
        Inventory manageSettingGUI = Bukkit.createInventory(holder, 9, Component.text("Limit Settings", NamedTextColor.GOLD));

        //Display the given itemstack in position 2
        manageSettingGUI.setItem(2, incomingItem);

        //Create Back button
        ItemStack backButton = new ItemStack(Material.ARROW);
        ItemMeta backButtonMeta = backButton.getItemMeta();
        backButtonMeta.displayName(Component.text("Back", NamedTextColor.GOLD));
        backButton.setItemMeta(backButtonMeta);

        //Display Back button in position 0
        manageSettingGUI.setItem(0, backButton);

        //Create the Set Amount button
        ItemStack setAmountButton = new ItemStack(Material.MAP);
        ItemMeta setAmountButtonMeta = setAmountButton.getItemMeta();
        setAmountButtonMeta.displayName(Component.text("Set Amount", NamedTextColor.LIGHT_PURPLE));
        setAmountButtonMeta.lore(List.of(Component.text("Current Limit: "+limitCap, NamedTextColor.AQUA)));
        setAmountButton.setItemMeta(setAmountButtonMeta);

        //Display Set Amount button in position 4
        manageSettingGUI.setItem(4, setAmountButton);


        //Create the Item Enabled and Disabled buttons
        ItemStack itemEnabledButton = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta itemEnabledButtonMeta = itemEnabledButton.getItemMeta();
        itemEnabledButtonMeta.displayName(Component.text("Item Enabled", NamedTextColor.GREEN));
        itemEnabledButtonMeta.lore(List.of(Component.text("Players can hold this item.",NamedTextColor.AQUA)));
        itemEnabledButton.setItemMeta(itemEnabledButtonMeta);

        ItemStack itemDisabledButton = new ItemStack(Material.RED_CONCRETE);
        ItemMeta itemDisabledButtonMeta = itemDisabledButton.getItemMeta();
        itemDisabledButtonMeta.displayName(Component.text("Item Disabled", NamedTextColor.RED));
        itemDisabledButtonMeta.lore(List.of(Component.text("Players can't hold this item.", NamedTextColor.AQUA)));
        itemDisabledButton.setItemMeta(itemDisabledButtonMeta);

        //If item is enabled, display item enabled button, otherwise display disabled button
        if(isItemEnabled) manageSettingGUI.setItem(5, itemEnabledButton);
        else manageSettingGUI.setItem(5, itemDisabledButton);


        //Create Delete button
        ItemStack deleteButton = new ItemStack(Material.ORANGE_CONCRETE);
        ItemMeta deleteButtonMeta = deleteButton.getItemMeta();
        deleteButtonMeta.displayName(Component.text("Delete Limit", NamedTextColor.RED));
        deleteButton.setItemMeta(deleteButtonMeta);

        //Display Delete button in position 6
        manageSettingGUI.setItem(6, deleteButton);


        //Create Save button
        ItemStack saveButton = new ItemStack(Material.PAPER);
        ItemMeta saveButtonMeta = saveButton.getItemMeta();
        saveButtonMeta.displayName(Component.text("Save", NamedTextColor.GOLD));
        saveButton.setItemMeta(saveButtonMeta);

        //Display Save button in position 8
        manageSettingGUI.setItem(8, saveButton);

        //Create barrier buttons
        ItemStack barrierButton = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta barrierButtonMeta = barrierButton.getItemMeta();
        barrierButtonMeta.displayName(Component.text("Barrier", NamedTextColor.GRAY));
        barrierButton.setItemMeta(barrierButtonMeta);
        // Slot 6 is left out so the Delete button stays visible in this variant.
        int[] positions = {1, 3, 7};
        for (int position : positions) {
            manageSettingGUI.setItem(position, barrierButton);
        }

        return manageSettingGUI;
    }

    //Creates confirm delete GUI
    public static Inventory confirmDeleteGUI(ItemStack itemStack){

        //Init inventory holder with incoming item
        DeleteGUIHolder holder = new DeleteGUIHolder(itemStack);

        //Init GUI itself with size 9
        Inventory confirmDeleteGUI = Bukkit.createInventory(holder, 9, Component.text("Delete Item Limit", NamedTextColor.RED));

        //Display the given itemstack in position 4
        confirmDeleteGUI.setItem(4, itemStack.clone());

        //Create Confirm and Cancel buttons
        ItemStack confirmButton = new ItemStack(Material.LIME_CONCRETE);
        ItemMeta confirmButtonMeta = confirmButton.getItemMeta();
        confirmButtonMeta.displayName(Component.text("Confirm", NamedTextColor.GREEN));
        confirmButtonMeta.lore(List.of(Component.text("Delete this item.", NamedTextColor.RED)));
        confirmButton.setItemMeta(confirmButtonMeta);

        ItemStack cancelButton = new ItemStack(Material.RED_CONCRETE);
        ItemMeta cancelButtonMeta = cancelButton.getItemMeta();
        cancelButtonMeta.displayName(Component.text("Cancel", NamedTextColor.RED));
        cancelButtonMeta.lore(List.of(Component.text("Keep the current item limit.", NamedTextColor.GRAY)));
        cancelButton.setItemMeta(cancelButtonMeta);

        //Display Confirm button in position 0, 1, 2, 3
        int[] confirmPositions = {0, 1, 2, 3};
        for (int position : confirmPositions) {
            confirmDeleteGUI.setItem(position, confirmButton);
        }

        //Display Cancel button in position 5, 6, 7, 8
        int[] cancelPositions = {5, 6, 7, 8};
        for (int position : cancelPositions) {
            confirmDeleteGUI.setItem(position, cancelButton);
        }


        return confirmDeleteGUI;

    }

    //Creates Item Limit Manager GUI
    public static Inventory createManagerGUI(int currentPage) {
        // Create GUI with 54 slots
        ManagerGUIHolder holder = new ManagerGUIHolder(currentPage);
        // The holder gets the page number exactly as it was passed in; clamping happens further
        // down.
        Inventory managerGUI = Bukkit.createInventory(holder, 54, Component.text("Item Limit Manager", NamedTextColor.LIGHT_PURPLE));
        return fillPagedGUI(managerGUI, currentPage, false);
    }

    //Creates the view-only Limited Items GUI, showing each item's cap in its lore
    public static Inventory createLimitedItemsGUI(int currentPage) {
        LimitedItemsGUIHolder holder = new LimitedItemsGUIHolder(currentPage);
        Inventory limitedItemsGUI = Bukkit.createInventory(holder, 54, Component.text("Limited Items", NamedTextColor.LIGHT_PURPLE));
        return fillPagedGUI(limitedItemsGUI, currentPage, true);
    }

    //Fills the paged layout shared by the manager and the limited items GUI
    private static Inventory fillPagedGUI(Inventory pagedGUI, int currentPage, boolean showLimits) {
        // Create barrier items using black stained glass panes for "wall"
        ItemStack barrierButton = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta barrierButtonMeta = barrierButton.getItemMeta();
        barrierButtonMeta.displayName(Component.text("Barrier", NamedTextColor.GRAY));
        barrierButton.setItemMeta(barrierButtonMeta);

        // Place barrier items on the border positions
        int[] borderPositions = {
                0, 1, 2, 3, 4, 5, 6, 7, 8,
                9, 18, 27, 36, 45,
                46, 47, 48, 50, 51, 52, 53,
                44, 35, 26, 17
        };
        // Slots 47, 50 and 51 get filler here first and are then overwritten by the navigation
        // buttons or the page indicator. Slot 49 is not in this list and holds Close.
        for (int position : borderPositions) {
            pagedGUI.setItem(position, barrierButton);
        }

        // Create Close button in slot 49 (center)
        ItemStack closeButton = new ItemStack(Material.BARRIER);
        ItemMeta closeButtonMeta = closeButton.getItemMeta();
        closeButtonMeta.displayName(Component.text("Close", NamedTextColor.RED));
        closeButton.setItemMeta(closeButtonMeta);
        pagedGUI.setItem(49, closeButton);

        // Define free slots within the GUI (28 slots)
        int[] freeSlots = {
                10, 11, 12, 13, 14, 15, 16,
                19, 20, 21, 22, 23, 24, 25,
                28, 29, 30, 31, 32, 33, 34,
                37, 38, 39, 40, 41, 42, 43
        };

        // Define the list of limited items to display
        List<LimitedItem> limitedItems = new ArrayList<>(ItemLimitManager.getAllLimits());

        // Calculate total items and pages
        int itemsPerPage = freeSlots.length;
        // At least one page even with no limits. For example, 30 limits give ceil(30/28) = 2
        // pages, and 0 limits give 1 page, shown as "Page 1/1" with no arrows.
        int totalPageCount = Math.max(1, (int) Math.ceil((double) limitedItems.size() / itemsPerPage));

        // Ensure currentPage is within bounds
        currentPage = Math.max(0, Math.min(currentPage, totalPageCount - 1));

        // Calculate the slice of items to display on the current page
        int startIndex = currentPage * itemsPerPage;
        // On the last page the end is cut at the list size. With 30 items, page 1 covers indices
        // 28 and 29.
        int endIndex = Math.min(startIndex + itemsPerPage, limitedItems.size());

        for (int i = startIndex; i < endIndex; i++) {
            // i % 28 maps each list index to the page's slot layout. Index 28 goes to slot 10 and
            // index 29 to slot 11, so a partial page fills from the top-left.
            int slotIndex = freeSlots[i % itemsPerPage];
            LimitedItem limitedItem = limitedItems.get(i);
            if (showLimits) pagedGUI.setItem(slotIndex, withLimitLore(limitedItem));
            else pagedGUI.setItem(slotIndex, limitedItem.getItem());
        }

        // Add navigation buttons based on the current page

        // Add "Previous Page" button at slot 47 (bottom-left) if not on the first page
        if (currentPage > 0) {
            ItemStack prevButton = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prevButton.getItemMeta();
            prevMeta.displayName(Component.text("Previous Page", NamedTextColor.YELLOW));
            prevButton.setItemMeta(prevMeta);
            pagedGUI.setItem(47, prevButton);
        }

        // Add "Next Page" button at slot 51 (bottom-right) if not on the last page
        if (currentPage < totalPageCount - 1) {
            ItemStack nextButton = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = nextButton.getItemMeta();
            nextMeta.displayName(Component.text("Next Page", NamedTextColor.YELLOW));
            nextButton.setItemMeta(nextMeta);
            pagedGUI.setItem(51, nextButton);
        }

        // Add page indicator in slot 50 (e.g., Page 3/10)
        ItemStack pageIndicator = new ItemStack(Material.PAPER);
        ItemMeta pageMeta = pageIndicator.getItemMeta();
        // The page shown is 1-based, built from the clamped currentPage.
        pageMeta.displayName(Component.text("Page " + (currentPage + 1) + "/" + totalPageCount, NamedTextColor.LIGHT_PURPLE));
        pageIndicator.setItemMeta(pageMeta);
        pagedGUI.setItem(50, pageIndicator);

        return pagedGUI;
    }

    //Copies the item and adds a lore line telling how many a player may hold
    private static ItemStack withLimitLore(LimitedItem limitedItem) {
        ItemStack displayItem = limitedItem.getItem().clone();
        ItemMeta displayMeta = displayItem.getItemMeta();
        List<Component> lore = displayMeta.lore() == null ? new ArrayList<>() : new ArrayList<>(displayMeta.lore());
        if (limitedItem.isItemEnabled()) lore.add(Component.text("Players can hold up to " + limitedItem.getAmount() + ".", NamedTextColor.AQUA));
        else lore.add(Component.text("Players can't hold this item.", NamedTextColor.RED));
        displayMeta.lore(lore);
        displayItem.setItemMeta(displayMeta);
        return displayItem;
    }

}
