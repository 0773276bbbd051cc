// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * Only a few of Bukkit Entity's methods.
 */
public interface Entity {
	Location getLocation();

	Vector getVelocity();

	boolean isOnGround();

	float getFallDistance();

	Entity getVehicle();

	List<Entity> getNearbyEntities(double x, double y, double z);

	UUID getUniqueId();

	boolean teleport(Location location);
}
