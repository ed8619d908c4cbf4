package net.tortanor.minestats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class MineStatsTest {

    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private GameServer server;

    @BeforeEach
    void startServer() throws Exception {
        System.setOut(new PrintStream(out, true));
        server = new GameServer(folder);
        server.load(new File("target/classes"));
        server.getScheduler().settle();
    }

    @AfterEach
    void stopServer() throws Exception {
        server.getScheduler().shutdown();
        System.setOut(console);
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
        }
        server.getScheduler().settle();
    }

    private String config() throws Exception {
        return Files.readString(folder.toPath().resolve("MineStats/config.yml"));
    }

    @Test
    void enablingCopiesTheShippedConfigWithoutAKey() throws Exception {
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), config());
        assertFalse(config().lines().anyMatch(line -> line.startsWith("secretKey")));
    }

    @Test
    void keyCommandWithoutAKeyAnswersTheUsage() throws Exception {
        String before = config();
        run("minestats key", "minestats foo bar");
        assertEquals("/minestats key <key>%n/minestats key <key>%n".formatted(), out.toString());
        assertEquals(before, config());
    }
}
