// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

/**
 * Few of Bukkit Player's many methods.
 */
public interface Player extends Entity, CommandSender {
	boolean hasPotionEffect(PotionEffectType type);

	GameMode getGameMode();

	boolean getAllowFlight();

	void kickPlayer(String message);
}
