// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	/**
	 * Bukkit gets this from the plugin loader, not from reading plugin.yml.
	 */
	private final FileConfiguration description = load("plugin.yml");
	private final File configFile = new File("plugins/" + description.getString("name"), "config.yml");
	private FileConfiguration config;

	private FileConfiguration load(String resource) {
		return YamlConfiguration.loadConfiguration(getClass().getClassLoader().getResourceAsStream(resource));
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			config = YamlConfiguration.loadConfiguration(configFile);
			config.setDefaults(load("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch(IOException e) {
			// Bukkit logs this instead.
			e.printStackTrace();
		}
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}
}
