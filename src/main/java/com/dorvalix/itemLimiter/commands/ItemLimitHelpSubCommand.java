/*
 * Sends the player two chat messages. The first is a colour-coded list of every /itemlimit
 * sub-command plus /limiteditems, each with a one-line description. The second is an author credit
 * followed by a clickable support line that opens a web address.
 */
package com.dorvalix.itemLimiter.commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;

public class ItemLimitHelpSubCommand implements SubCommand{
    @Override
    public void execute(Player p, String[] args) {
        // Adventure components are immutable, so each append returns a new Component that has to
        // be assigned back to helpMsg, or the added line is lost.
        Component helpMsg = Component.text("All the possible command are displayed below.\n", NamedTextColor.YELLOW);
        helpMsg = helpMsg.append(Component.text("   - /itemlimit add - Hold an item in your main hand and use the GUI to customise the limit settings.\n", NamedTextColor.GOLD));
        helpMsg = helpMsg.append(Component.text("   - /itemlimit remove - Hold an item in your main hand to delete the item from the limited items list.\n", NamedTextColor.GOLD));
        helpMsg = helpMsg.append(Component.text("   - /itemlimit manager - Opens a GUI where you can see all limited items. Click to open their settings to change them.\n", NamedTextColor.GOLD));
        helpMsg = helpMsg.append(Component.text("   - /itemlimit reload - Re applies all changes you have made and scans all players inventories. Do note that you do not need to run this each time you make a change.\n", NamedTextColor.GOLD));
        helpMsg = helpMsg.append(Component.text("   - /itemlimit help - Sends this message with all the available commands in this plugin\n", NamedTextColor.GOLD));
        // The player-facing /limiteditems entry is coloured apart from the admin sub-commands and,
        // being last, has no trailing newline.
        helpMsg = helpMsg.append(Component.text("   - /limiteditems - Opens a GUI where all players can view what items are currently limited and the amount they can store in their inventory.", NamedTextColor.LIGHT_PURPLE));


        Component authorAndDiscord = Component.text("Author: examplewriter\n", NamedTextColor.AQUA);
        // The support text is underlined and carries an openUrl click event, so clicking it asks
        // the player's client to open the address.
        authorAndDiscord = authorAndDiscord.append(
                Component.text("Join the Discord if you need support."
                , NamedTextColor.BLUE,
                        TextDecoration.UNDERLINED)
                        .clickEvent(ClickEvent.openUrl("https://chat.example/support")));

        // Two separate sendMessage calls are used, so the credit arrives as its own chat message
        // after the help list.
        p.sendMessage(helpMsg);
        p.sendMessage(authorAndDiscord);
    }
}
