/*
 * Tracks per-player gameplay counts on a Bukkit server and uploads them, along with server info
 * and individual kills. Each join builds a PlayerStats, uploads it once and keeps it in a
 * UUID-keyed map. The MONITOR-priority handlers add to that entry through perform, and quit
 * removes the entry and uploads it again. Server info is uploaded on enable when a key is
 * configured, and again each time the key command stores one. Every upload reads the key and URL
 * from the config through the static instance, so that instance must be set before any upload.
 */
package net.tortanor.minestats;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.tortanor.minestats.stats.KillStats;
import net.tortanor.minestats.stats.PlayerStats;
import net.tortanor.minestats.stats.PlayerStats.PlayerStatType;
import net.tortanor.minestats.stats.ServerStats;
import net.tortanor.minestats.stats.ServerStats.ServerStatType;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.MetricsLite;

public class MineStats extends JavaPlugin implements Listener {

    /**
     * Set in onEnable and read by Stats and StatTask to reach the config, logger and scheduler; it
     * is null until the plugin is enabled.
     */
    private static MineStats instance;
    /**
     * Holds one open stats entry per player seen joining. Entries are added in onJoin and removed
     * in onQuit, so counts for a player with no entry are dropped.
     */
    private final Map<UUID, PlayerStats> playerStats;

    public MineStats() {
        this.playerStats = new HashMap<>();
    }

    public static MineStats getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Assigned before attemptPayLoad because Stats.start reaches the config and scheduler
        // through getInstance.
        instance = this;
        if (getConfig().contains("secretKey")) {
            attemptPayLoad();
        }
        // A failure to start metrics is ignored, so stat tracking keeps running.
        try {
            MetricsLite metrics = new MetricsLite(this);
            metrics.start();
        } catch (IOException ex) {
        }

    }

    /**
     * Sends a one-off server upload with the MOTD, and with online mode encoded as "1" or "0".
     */
    public void attemptPayLoad() {
        ServerStats ss = new ServerStats();
        ss.set(ServerStatType.MOTD, getServer().getMotd());
        ss.set(ServerStatType.ONLINE_MODE, getServer().getOnlineMode() ? "1" : "0");
        ss.start();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only "key <value>" with exactly two arguments is handled. The key is saved to the config
        // before the upload so that the request carries it. Any other input returns false, which
        // leaves Bukkit to show the command's usage.
        if (args.length == 2 && args[0].equalsIgnoreCase("key")) {//Let's setup the key!
            getConfig().set("secretKey", args[1]);
            saveConfig();
            attemptPayLoad();
            return true;
        }
        return false;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        PlayerStats ps = new PlayerStats(event.getPlayer().getUniqueId(), event.getPlayer().getName());
        // The entry is uploaded right after creation with online=1 and nothing else counted.
        // Because start builds the request body at once, the later increment and reset do not
        // reach that request. The stored entry then holds joins=1 and online=0, which the quit
        // upload sends.
        ps.set(PlayerStatType.ONLINE, 1);
        ps.start();
        ps.increment(PlayerStatType.JOINS, 1);
        ps.set(PlayerStatType.ONLINE, 0);
        playerStats.put(event.getPlayer().getUniqueId(), ps);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Removing the entry ends tracking for the player; the final upload carries every count
        // gathered since the join, plus the play time.
        if (playerStats.containsKey(event.getPlayer().getUniqueId())) {
            PlayerStats ps = playerStats.remove(event.getPlayer().getUniqueId());
            if (ps != null) {
                ps.start();
            }
        }
    }

    /**
     * Adds factor to the player's running count for type, and does nothing when the player has no
     * stored entry.
     */
    private void perform(PlayerStatType type, Player player, int factor) {
        PlayerStats ps = playerStats.get(player.getUniqueId());
        if (ps != null) {
            ps.increment(type, factor);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onArrowShoot(ProjectileLaunchEvent event) {
        // Only arrows launched by players count; other projectiles and non-player shooters are
        // skipped.
        if (!(event.getEntity().getShooter() instanceof Player) || !(event.getEntity() instanceof Arrow)) {
            return;
        }
        perform(PlayerStatType.ARROWS_SHOOT, (Player) event.getEntity().getShooter(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDamageDealt(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player)) {
            return;
        }
        // Damage is truncated to an int before it is added, so a hit of 3.5 adds 3 and a hit below
        // 1 adds 0.
        perform(PlayerStatType.DAMAGE_DEALT, (Player) event.getDamager(), (int) event.getDamage());
    }

    //Kills and deaths
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent event) {
        // The victim always gets a death. A kill for the killer, and a separate kill upload with
        // both UUIDs, follow only when a killing player is known.
        perform(PlayerStatType.DEATHS, event.getEntity(), 1);
        if (event.getEntity().getKiller() != null) {
            perform(PlayerStatType.KILLS, event.getEntity().getKiller(), 1);
            KillStats ks = new KillStats();
            ks.set(KillStats.KillStatType.KILLED, event.getEntity().getUniqueId().toString());
            ks.set(KillStats.KillStatType.KILLER, event.getEntity().getKiller().getUniqueId().toString());
            ks.start();
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDamageTaken(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }
        perform(PlayerStatType.DAMAGE_TAKEN, (Player) event.getEntity(), (int) event.getDamage());
    }

    //Thrown eggs
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEggThrow(PlayerEggThrowEvent event) {
        perform(PlayerStatType.EGGS_THROWN, event.getPlayer(), 1);
    }

    //MOBS killed
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onMobKill(EntityDeathEvent event) {
        // Counts a kill for the player credited with the entity's death; deaths with no killing
        // player are ignored.
        if (event.getEntity().getKiller() != null) {
            perform(PlayerStatType.MOBS_KILLED, event.getEntity().getKiller(), 1);
        }
    }

    //Players XP gained
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onXpGain(PlayerExpChangeEvent event) {
        // Only positive experience changes are added, so losses never reduce the count.
        if (event.getAmount() > 0) {
            perform(PlayerStatType.XP_GAINED, event.getPlayer(), event.getAmount());
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onItemPickup(PlayerPickupItemEvent event) {
        // Adds the picked-up stack size, so picking up a stack of 16 adds 16.
        perform(PlayerStatType.ITEMS_PICKEDUP, event.getPlayer(), event.getItem().getItemStack().getAmount());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onItemCraft(CraftItemEvent event) {
        // Adds the amount of the stack in the clicked slot.
        perform(PlayerStatType.ITEMS_CRAFTED, (Player) event.getWhoClicked(), event.getCurrentItem().getAmount());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBucketFill(PlayerBucketFillEvent event) {
        perform(PlayerStatType.BUCKETS_FILLED, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        perform(PlayerStatType.BUCKETS_EMPTIED, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        perform(PlayerStatType.WORLDS_CHANGES, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockBreak(BlockBreakEvent event) {
        perform(PlayerStatType.BLOCKS_BROKEN, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent event) {
        perform(PlayerStatType.BLOCKS_PLACED, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSheepShear(PlayerShearEntityEvent event) {
        perform(PlayerStatType.SHEEP_SHEARED, event.getPlayer(), 1);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onFoodEat(FoodLevelChangeEvent event) {
        // The event carries the new food level while the player still has the old one, so the
        // difference is what was gained. For example, 17 rising to 20 adds 3; drops are ignored.
        int diff = event.getFoodLevel() - ((Player) event.getEntity()).getFoodLevel();
        if (diff > 0) {
            perform(PlayerStatType.FOOD_EATEN, (Player) event.getEntity(), diff);
        }
    }
}
