// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * A named sender; every message it receives is kept and printed as "[NAME] text".
 */
public class CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(Component message) {
        String text = PlainTextComponentSerializer.plainText().serialize(message);
        messages.add(text);
        log(text);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void log(String text) {
        System.out.println("[" + name + "] " + text);
    }
}
