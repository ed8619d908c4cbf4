// Stand-in for the game server: loads plug-ins from their plugin.yml, reads console lines and plays player actions as events.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays a Bukkit server for plug-in tests: every console line from main runs as one scheduler task
 * and goes either to a command a plug-in declared or to the built-in op, join, quit and
 * player-action words, which fire the matching events.
 */
public class GameServer extends Server {

    private record PluginCommand(Command command, JavaPlugin plugin) {
    }

    private static final CommandSender CONSOLE = message -> System.out.println(message);
    private final File pluginsFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> known = new HashMap<>();

    public GameServer(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        GameServer server = new GameServer(new File("plugins"));
        for (String arg : args) {
            // Plug-ins come only from the paths given as arguments, and each is enabled before the
            // next is read, unlike Bukkit, which loads every jar in the plugins folder.
            server.load(new File(arg)).get();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.console(line);
        }
        server.getScheduler().shutdown();
    }

    /** Loads a plug-in jar or classes folder. */
    public Future<?> load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, GameServer.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, command) -> commands.put(label, new PluginCommand(new Command(command.get("usage")), plugin)));
        // Only onEnable is run here, while Bukkit also calls onLoad before enabling a plug-in.
        return getScheduler().runTask(plugin, plugin::onEnable);
    }

    /** Handles one console line on the main thread. */
    public Future<?> console(String line) {
        return getScheduler().runTask(null, () -> {
            try {
                handle(line.trim().split("\\s+"));
            } catch (RuntimeException ex) {
                System.out.println("Error: " + ex.getMessage());
            }
        });
    }

    private void handle(String[] words) {
        PluginCommand command = commands.get(words[0]);
        if (command != null) {
            if (!command.plugin.onCommand(CONSOLE, command.command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                CONSOLE.sendMessage(command.command.getUsage().replace("<command>", words[0]));
            }
        } else if (words[0].equals("op")) {
            known.computeIfAbsent(words[1], Player::new).setOp(true);
        } else if (words[0].equals("join")) {
            Player player = known.computeIfAbsent(words[1], Player::new);
            // Food is reset to 20 on every join, where Bukkit keeps the level a player had when
            // they left.
            player.setFoodLevel(20);
            players.put(player.getName(), player);
            getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            getPluginManager().callEvent(new PlayerQuitEvent(online(words[1])));
            players.remove(words[1]);
        } else if (known.containsKey(words[0])) {
            Player player = online(words[0]);
            getPluginManager().callEvent(event(player, words));
            if (words[1].equals("food")) {
                player.setFoodLevel(Integer.parseInt(words[2]));
            }
        } else {
            System.out.println("Unknown command");
        }
    }

    private Event event(Player player, String[] words) {
        switch (words[1]) {
            case "shoot":
                return new ProjectileLaunchEvent(new Arrow(player));
            case "hit":
                return new EntityDamageByEntityEvent(player, online(words[2]), Double.parseDouble(words[3]));
            case "hurt":
                return new EntityDamageEvent(player, Double.parseDouble(words[2]));
            case "kill":
                Player victim = online(words[2]);
                victim.setKiller(player);
                return new PlayerDeathEvent(victim);
            case "die":
                player.setKiller(null);
                return new PlayerDeathEvent(player);
            case "slay":
                LivingEntity mob = new LivingEntity();
                mob.setKiller(player);
                return new EntityDeathEvent(mob);
            case "egg":
                return new PlayerEggThrowEvent(player);
            case "xp":
                return new PlayerExpChangeEvent(player, Integer.parseInt(words[2]));
            case "pickup":
                return new PlayerPickupItemEvent(player, new Item(new ItemStack(Integer.parseInt(words[2]))));
            case "craft":
                return new CraftItemEvent(player, new ItemStack(Integer.parseInt(words[2])));
            case "fill":
                return new PlayerBucketFillEvent(player);
            case "empty":
                return new PlayerBucketEmptyEvent(player);
            case "world":
                return new PlayerChangedWorldEvent(player);
            case "break":
                return new BlockBreakEvent(player);
            case "place":
                return new BlockPlaceEvent(player);
            case "shear":
                return new PlayerShearEntityEvent(player);
            case "food":
                return new FoodLevelChangeEvent(player, Integer.parseInt(words[2]));
            default:
                throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
