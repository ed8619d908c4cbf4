// Stand-in for MetricsLite: the metrics site cannot be reached here, so start() only says it started.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class MetricsLite {

    private final Plugin plugin;

    public MetricsLite(Plugin plugin) throws IOException {
        this.plugin = plugin;
    }

    public void start() {
        plugin.getLogger().info("Metrics started");
    }
}
