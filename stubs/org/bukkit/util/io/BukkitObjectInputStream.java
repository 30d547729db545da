// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    /**
     * Unlike Bukkit's, this stub does not rebuild ConfigurationSerializable objects.
     */
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
