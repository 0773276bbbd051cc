// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}
