// Stand-in for the CraftBukkit 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer extends CraftEntity implements Player {
	private final String name;
	private final List<String> permissions;
	public final List<String> messages = new ArrayList<>();
	public final Set<PotionEffectType> effects = new HashSet<>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean allowFlight;

	public CraftPlayer(CraftServer server, String name, List<String> permissions) {
		super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), new Location(0, 0, 0));
		this.name = name;
		this.permissions = permissions;
	}

	/**
	 * Builds a new handle per call with inWater from the block at the feet; CraftBukkit returns
	 * one lasting handle.
	 */
	public EntityPlayer getHandle() {
		EntityPlayer handle = new EntityPlayer();
		handle.inWater = location.getBlock().getType() == Material.STATIONARY_WATER;
		return handle;
	}

	public void move(Location to, boolean ground) {
		Location start = location;
		onGround = ground;
		fallDistance = ground ? 0 : fallDistance + (float) Math.max(0, start.getY() - to.getY());
		server.call(new PlayerMoveEvent(this, getLocation(), to));
		// A handler's teleport replaces location, so the move is then dropped; Bukkit instead
		// cancels moves through the event.
		if(location == start) {
			location = to;
		}
	}

	public void quit() {
		server.players.remove(this);
		server.call(new PlayerQuitEvent(this));
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.contains(type);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void kickPlayer(String message) {
		server.print("[kick] " + name + ": " + message);
		quit();
	}

	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
