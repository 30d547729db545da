// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    /**
     * Unlike Bukkit's, this stub does not wrap ConfigurationSerializable objects.
     */
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
