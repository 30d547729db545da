// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
