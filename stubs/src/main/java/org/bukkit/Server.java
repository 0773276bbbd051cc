// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Holds six of Bukkit Server's many methods.
 */
public interface Server {
	PluginManager getPluginManager();

	PluginCommand getPluginCommand(String name);

	Player getPlayer(String name);

	Collection<? extends Player> getOnlinePlayers();

	boolean dispatchCommand(CommandSender sender, String line);

	ConsoleCommandSender getConsoleSender();
}
