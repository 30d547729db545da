// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.event;

public interface Listener {
}
