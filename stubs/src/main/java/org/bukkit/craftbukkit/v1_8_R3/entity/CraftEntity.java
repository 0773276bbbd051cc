// Stand-in for the CraftBukkit 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
	final CraftServer server;
	private final UUID id;
	Location location;
	public Vector velocity = new Vector(0, 0, 0);
	boolean onGround;
	float fallDistance;
	public Entity vehicle;

	CraftEntity(CraftServer server, UUID id, Location location) {
		this.server = server;
		this.id = id;
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Vector getVelocity() {
		return velocity;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	/**
	 * Compares centres axis by axis; Bukkit tests the bounding box grown by x, y and z.
	 */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<CraftEntity> all = new ArrayList<>(server.players);
		all.addAll(server.boats);
		List<Entity> near = new ArrayList<>();
		for(CraftEntity e : all) {
			if(e != this && Math.abs(e.location.getX() - location.getX()) <= x && Math.abs(e.location.getY() - location.getY()) <= y
					&& Math.abs(e.location.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	public UUID getUniqueId() {
		return id;
	}

	public boolean teleport(Location to) {
		location = to.clone();
		server.print("[teleport] " + this + " -> " + location);
		return true;
	}
}
