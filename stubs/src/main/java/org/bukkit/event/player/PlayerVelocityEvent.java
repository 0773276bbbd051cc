// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PlayerVelocityEvent extends PlayerEvent {
	private final Vector velocity;

	/**
	 * Unlike Bukkit's, cannot be cancelled or changed.
	 */
	public PlayerVelocityEvent(Player player, Vector velocity) {
		super(player);
		this.velocity = velocity;
	}

	public Vector getVelocity() {
		return velocity;
	}
}
