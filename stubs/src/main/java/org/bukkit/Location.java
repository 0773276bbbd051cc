// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class Location {
	private double x, y, z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location subtract(double x, double y, double z) {
		return add(-x, -y, -z);
	}

	public Location clone() {
		return new Location(x, y, z);
	}

	/**
	 * Looks up the server's single block map, since this stub Location has no world.
	 */
	public Block getBlock() {
		return ((CraftServer) Bukkit.getServer()).getBlock((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	public String toString() {
		return x + " " + y + " " + z;
	}
}
