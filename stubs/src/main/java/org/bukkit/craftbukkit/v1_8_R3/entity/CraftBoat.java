// Stand-in for the CraftBukkit 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class CraftBoat extends CraftEntity {
	/**
	 * CraftBukkit wraps an EntityBoat instead.
	 */
	public CraftBoat(CraftServer server, Location location) {
		super(server, UUID.randomUUID(), location);
	}
}
