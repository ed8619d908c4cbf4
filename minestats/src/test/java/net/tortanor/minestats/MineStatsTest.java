/*
 * Runs the plugin end to end. Each test may first write a config.yml, then starts a GameServer on
 * a temp folder with the compiled plugin. It feeds console lines one at a time, waiting for the
 * scheduler after each. It then checks three things: the config file, the posts the StatsSite
 * recorded, and what players were told on standard out. The plugin only counts player actions
 * after a server post succeeds, so tests that need counting call connect first.
 */
package net.tortanor.minestats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;
import standin.StatsSite;

class MineStatsTest {

    @TempDir
    File folder;
    /**
     * The Player stub prints its messages to System.out, so what players are told is read from
     * this buffer; console holds the real stream so it can be restored.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private StatsSite site;
    private GameServer server;

    @BeforeEach
    void startSite() throws Exception {
        System.setOut(new PrintStream(out, true));
        site = new StatsSite(0, List.of("k1"));
    }

    @AfterEach
    void stopAll() throws Exception {
        // Shutdown settles the queued and async tasks first, so no request is still in flight when
        // the site stops.
        server.getScheduler().shutdown();
        site.stop();
        System.setOut(console);
    }

    private void start(String config) throws Exception {
        // With null, the plugin's saveDefaultConfig copies the shipped file; a file written here
        // is kept, because that copy skips an existing one.
        if (config != null) {
            Files.createDirectories(folder.toPath().resolve("MineStats"));
            Files.writeString(folder.toPath().resolve("MineStats/config.yml"), config);
        }
        server = new GameServer(folder);
        server.load(new File("target/classes"));
        server.getScheduler().settle();
    }

    private void connect() throws Exception {
        start("apiUrl: http://127.0.0.1:" + site.getPort() + "/api/index.php\n");
        // alice is made op, and both alice and dave join before the key is sent, so the plugin has
        // no session for them and their later joins, actions and quits post nothing.
        run("op alice", "join alice", "join dave", "minestats key k1");
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
            // Each line settles before the next one runs, because a reply arrives on another
            // thread and its callback registers or drops listeners on the main thread; later lines
            // would race that change.
            server.getScheduler().settle();
        }
    }

    private String config() throws Exception {
        return Files.readString(folder.toPath().resolve("MineStats/config.yml"));
    }

    private List<String> actions() {
        return site.posts.stream().map(post -> post.get("action")).toList();
    }

    private Map<String, String> last(String name) {
        return site.posts.stream().filter(post -> name.equals(post.get("playerName"))).reduce((first, second) -> second).get();
    }

    @Test
    void enablingCopiesTheShippedConfigWithoutAKey() throws Exception {
        start(null);
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), config());
        assertFalse(config().lines().anyMatch(line -> line.startsWith("secretKey")));
    }

    @Test
    void keyCommandWithoutAKeyAnswersTheUsage() throws Exception {
        start(null);
        String before = config();
        // A missing key and an unknown subcommand each print the usage once, and the config is
        // left unchanged.
        run("minestats key", "minestats foo bar");
        assertEquals("/minestats key <key>%n/minestats key <key>%n".formatted(), out.toString());
        assertEquals(before, config());
    }

    @Test
    void keyIsStoredPostedAndConnectsTheListeners() throws Exception {
        connect();
        // The second key command posts the server again, and its success replaces the listeners
        // rather than adding more, so bob's join gives one player post: server, server, player.
        run("minestats key k1", "join bob");
        assertTrue(config().contains("secretKey: k1"));
        assertEquals(Map.of("motd", "A stand-in game server", "onlineMode", "0", "action", "server", "serverKey", "k1"), site.posts.get(0));
        assertTrue(out.toString().contains("[to alice] \u00a7c[MineStats] \u00a77Properly connected to MineStats database."));
        assertFalse(out.toString().contains("[to dave]"));
        assertEquals(List.of("server", "server", "player"), actions());
    }

    @Test
    void anUnknownKeyTellsOperatorsAndStopsCounting() throws Exception {
        connect();
        // After the rejected key all listeners are removed, so bob's shoot and quit and carol's
        // join post nothing; the expected list also has no entry for the rejected server post.
        run("join bob", "minestats key nope", "bob shoot", "quit bob", "join carol");
        assertTrue(out.toString().contains("[to alice] \u00a7c[MineStats] \u00a77Error occured while making payload request: Unknown server key"));
        assertEquals(List.of("server", "player"), actions());
    }

    @Test
    void aRestartWithAKeyPostsTheServerAgain() throws Exception {
        connect();
        server.getScheduler().shutdown();
        // The restart reuses the config that still holds secretKey k1, so enabling alone makes the
        // second server post.
        start(null);
        run("join bob");
        assertEquals(List.of("server", "server", "player"), actions());
    }

    @Test
    void joinAndQuitPostTheSession() throws Exception {
        connect();
        run("join bob");
        Map<String, String> join = last("bob");
        run("quit bob");
        assertEquals("1", join.get("online"));
        assertEquals("0", join.get("playTime"));
        assertEquals(join.get("player"), last("bob").get("player"));
        assertEquals("1", last("bob").get("joins"));
        assertEquals("0", last("bob").get("online"));
    }

    @Test
    void everyActionCountsInItsField() throws Exception {
        connect();
        run("join bob", "join carol", "bob shoot", "bob hit carol 4", "bob slay", "bob egg", "bob xp 5",
                "bob pickup 3", "bob craft 2", "bob fill", "bob empty", "bob world", "bob break", "bob place", "bob shear",
                "bob food 10", "bob food 13", "quit bob");
        // A TreeMap sorts the keys so the string is stable, and player is removed because it holds
        // a random UUID. foodEaten=3 matches the rise from 10 to 13 alone.
        Map<String, String> quit = new TreeMap<>(last("bob"));
        quit.remove("player");
        assertEquals("{action=player, arrowsShoot=1, blocksBroken=1, blocksPlaced=1, bucketsEmptied=1, bucketsFilled=1, damageDealt=4, "
                + "eggsThrown=1, foodEaten=3, itemsCrafted=2, itemsPickedup=3, joins=1, mobsKilled=1, online=0, "
                + "playTime=0, playerName=bob, serverKey=k1, sheepSheared=1, worldsChanges=1, xpGained=5}", quit.toString());
    }

    @Test
    void aPlayerKillIsPostedAsAKill() throws Exception {
        connect();
        run("join bob", "join carol", "bob kill carol", "quit bob", "quit carol");
        Map<String, String> kill = site.posts.stream().filter(post -> post.get("action").equals("kill")).findFirst().get();
        assertEquals(last("carol").get("player"), kill.get("killedUUID"));
        assertEquals(last("bob").get("player"), kill.get("killerUUID"));
        assertEquals("1", last("bob").get("kills"));
        assertEquals("1", last("carol").get("deaths"));
    }

    @Test
    void aFailedUploadIsLoggedAndTheServerGoesOn() throws Exception {
        connect();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // The plugin logs through the Logger named MineStats; flush is needed because
        // StreamHandler buffers its output.
        Logger.getLogger("MineStats").addHandler(handler);
        site.stop();
        run("join bob", "minestats key");
        handler.flush();
        Logger.getLogger("MineStats").removeHandler(handler);
        assertTrue(log.toString().contains("Exception has occured while uploading stat data. Error message:Connect to 127.0.0.1"));
        assertTrue(out.toString().endsWith("/minestats key <key>%n".formatted()));
    }

    @Test
    void actionsThatCountNothingExtra() throws Exception {
        connect();
        // alice joined before the key, so her quit posts nothing and the list holds only bob's
        // join and quit; food falling to 15 and xp 0 add no field.
        run("join bob", "alice shoot", "quit alice", "bob food 15", "bob xp 0", "bob hurt 3", "bob die", "quit bob");
        Map<String, String> quit = new TreeMap<>(last("bob"));
        quit.remove("player");
        assertEquals("{action=player, damageTaken=3, deaths=1, joins=1, online=0, playTime=0, playerName=bob, serverKey=k1}", quit.toString());
        assertEquals(List.of("server", "player", "player"), actions());
    }
}
