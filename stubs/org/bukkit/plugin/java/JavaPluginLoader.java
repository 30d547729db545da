// Stand-in for the Paper API, which no registry here serves: only what ItemLimiter calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml on the classpath names, with plugins/NAME as its data folder.
 */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    public static JavaPlugin enablePlugin(File pluginsFolder) {
        try (InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
            Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
            for (Object name : commands.keySet()) {
                plugin.commands.put((String) name, new PluginCommand((String) name));
            }
            // Unlike Paper, an exception from onEnable propagates here instead of being logged.
            plugin.onEnable();
            return plugin;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load plugin.yml's plug-in", e);
        }
    }
}
