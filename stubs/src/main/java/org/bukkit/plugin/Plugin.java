// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.plugin;

public interface Plugin {
}
