// Stand-in for the Bukkit API's JavaPlugin: its server, logger and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File configFile;
    private Logger logger;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, String name) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Only the file is loaded; Bukkit also attaches the jar's config.yml as defaults, so
            // missing keys would fall back to it.
            config = FileConfiguration.load(configFile);
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + configFile, ex);
        }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + configFile, ex);
        }
    }
}
