// Stand-in for the Bukkit API's Server: its motd, online mode, plug-in manager, scheduler and online players.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    protected final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /**
     * Motd and online mode are fixed here; a Bukkit server reports its configured ones.
     */
    public String getMotd() {
        return "A stand-in game server";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
