/*
 * Sends server-level stats as a URL-encoded POST to the configured API, then tells admins the
 * outcome and turns the plugin's event listeners on or off to match. The request runs in an
 * asynchronous task. Its success and error callbacks go back to the main thread before they
 * message players or change listeners. A success re-registers the listeners, and an error
 * unregisters them all.
 */
package net.tortanor.minestats.stats;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import net.tortanor.minestats.MineStats;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class ServerStats extends Stats<ServerStats.ServerStatType, String> {

    /**
     * Each constant carries the string that getArg returns for that stat type.
     */
    public static enum ServerStatType implements StatType {

        MOTD("motd"), ONLINE_MODE("onlineMode");
        private final String arg;

        private ServerStatType(String arg) {
            this.arg = arg;
        }

        @Override
        public String getArg() {
            return arg;
        }

    }

    @Override
    public String getAction() {
        return "server";
    }

    @Override
    public void start() {
        try {
            // The apiUrl setting in the plugin config overrides the default API_URL.
            HttpPost post = new HttpPost(MineStats.getInstance().getConfig().getString("apiUrl", API_URL));
            post.setEntity(new UrlEncodedFormEntity(getPOSTOptions(), "UTF-8"));
            // The HTTP request runs off the main server thread, so a slow API does not stall the
            // game.
            Bukkit.getScheduler().runTaskAsynchronously(MineStats.getInstance(), new StatTask(post) {
                @Override
                public void success() {
                    // Player messaging and listener registration go through runTask, so they run
                    // on the main thread.
                    Bukkit.getScheduler().runTask(MineStats.getInstance(), new Runnable() {

                        @Override
                        public void run() {
                            MineStats.getInstance().getLogger().log(Level.WARNING, "{0}[MineStats] {1}Properly connected to MineStats database.", new Object[]{ChatColor.RED, ChatColor.GRAY});
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // Only operators or holders of minestats.admin receive the notice;
                                // everyone else is skipped.
                                if (!player.hasPermission("minestats.admin") && !player.isOp()) {
                                    continue;
                                }
                                player.sendMessage(ChatColor.RED + "[MineStats] " + ChatColor.GRAY + "Properly connected to MineStats database.");
                            }
                            // Listeners are registered only after a successful reply, so no events
                            // are handled until the connection is confirmed; a repeated success replaces them.
                            HandlerList.unregisterAll(MineStats.getInstance());
                            MineStats.getInstance().getServer().getPluginManager().registerEvents(MineStats.getInstance(), MineStats.getInstance());
                        }
                    });

                }

                @Override
                public void error(final String message) {
                    // The base handling runs first, before any player is notified.
                    super.error(message);
                    Bukkit.getScheduler().runTask(MineStats.getInstance(), new Runnable() {

                        @Override
                        public void run() {
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                if (!player.hasPermission("minestats.admin") && !player.isOp()) {
                                    continue;
                                }
                                player.sendMessage(ChatColor.RED + "[MineStats] " + ChatColor.GRAY + "Error occured while making payload request: " + message);
                            }
                            // With every plugin listener removed, no events are handled until a
                            // later success registers them again.
                            HandlerList.unregisterAll(MineStats.getInstance());
                        }
                    });
                }
            });
        } catch (UnsupportedEncodingException ex) {
            // If the encoding fails, no task is scheduled, so the listeners stay as they were.
            MineStats.getInstance().getLogger().log(Level.WARNING, "Exception has occured while uploading stat data. Error message:{0}", ex.getMessage());
        }
    }
}
