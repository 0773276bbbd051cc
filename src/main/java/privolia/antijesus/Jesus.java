/*
 * Core of the water-walking checks and the state they share. JesusCheck reports suspect moves
 * through detect, which counts flags per player in memory and tells staff on every fifth flag.
 * Depending on settings, detect also teleports the player back, kicks them once flags reach a
 * limit, and runs a console ban command once stored kicks reach another limit. Kick counts and ban
 * markers persist per UUID in plugins/AntiJesus/players.yml. Velocity and damage events put
 * players on a skip list that checkplayer reads, and quitting clears that player's flags and skip
 * entries.
 */
package privolia.antijesus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Jesus extends JavaPlugin implements Listener {
	
	/**
	 * Assigned in onEnable; Commands and JesusCheck reach the plugin only through this static.
	 */
	public static Jesus jesus;
	
	public String pre = "§eAntiJesus §7» ";
	/**
	 * add does not check for duplicates, so one player can appear several times.
	 */
	ArrayList<Player> dontcheck = new ArrayList<Player>();
	
	HashMap<Player,Integer> flags = new HashMap<Player,Integer>();
	
	/**
	 * players.yml is loaded once when the instance is built, and every later change is written
	 * back through cfg.save(file).
	 */
	File file = new File("plugins/AntiJesus", "players.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	public void loadCfg() {
		// copyDefaults makes default entries part of the live config, and saveConfig writes the
		// result to config.yml.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public void onEnable() {
		jesus = this;
		
		loadCfg();
		
		getServer().getPluginCommand("aj").setExecutor(new Commands());
		
		// The command executor is always set, so toggle can switch the checks back on while the
		// listeners are off.
		if(getConfig().getBoolean("Settings.PluginEnabled")) {
			
			getServer().getPluginManager().registerEvents(this, this);
			getServer().getPluginManager().registerEvents(new JesusCheck(), this);
		}
	}
	
	//Konfigurationsdinge
	
	//--------MESSAGES-
	
	String detectionmsg = getConfig().getString("Messages.Detection").replace("&", "§");
	/**
	 * These settings are read once, when the plugin instance is constructed, and "&" becomes the
	 * "§" colour prefix. A toggle reuses the same instance, so it does not re-read them.
	 */
	String kickmsg = getConfig().getString("Messages.Kick").replace("&", "§");
	String banmsg = getConfig().getString("Messages.Ban").replace("&", "§");
	String kickclientmsg = getConfig().getString("Messages.KickClient").replace("&", "§");
	String banclientmsg = getConfig().getString("Messages.BanClient").replace("&", "§");
	
	//-------SETTINGS
	
	//SetBack
	Boolean stop = getConfig().getBoolean("Settings.SetBack");
	
	//Kicks
	Boolean kick = getConfig().getBoolean("Settings.Kick");
	/**
	 * detect kicks once a player's in-memory flag count is at or above this value.
	 */
	int flagstokick = getConfig().getInt("Settings.FlagsToKick");
	
	//Ban
	Boolean ban = getConfig().getBoolean("Settings.Ban");
	/**
	 * This is compared with the stored kick count from players.yml, not with flags.
	 */
	int kickstoban = getConfig().getInt("Settings.KicksToBan");
		
	//Message an Admins
	Boolean sendmsg = getConfig().getBoolean("Settings.NotifyAdminMessage");
	
	//Bancmd
	String bancmd = getConfig().getString("Settings.BanCommand").replace("&", "§");
	
	//------Checks
	
	boolean check1 = getConfig().getBoolean("CheckManager.Check1Enabled");
	boolean check2 = getConfig().getBoolean("CheckManager.Check2Enabled");
	boolean check3 = getConfig().getBoolean("CheckManager.Check3Enabled");
	boolean check4 = getConfig().getBoolean("CheckManager.Check4Enabled");
	boolean check5 = getConfig().getBoolean("CheckManager.Check5Enabled");
	boolean check6 = getConfig().getBoolean("CheckManager.Check6Enabled");
	boolean check7 = getConfig().getBoolean("CheckManager.Check7Enabled");
	
	public boolean OnFreeWater(Player p) {
		
		// Looks at the block one below the player and its eight horizontal neighbours, and returns
		// true only if all nine are still water.
		if(p.getLocation().subtract(0,1,0).getBlock().getType() == Material.STATIONARY_WATER && p.getLocation().subtract(1,1,0).getBlock().getType() == Material.STATIONARY_WATER
				&& p.getLocation().subtract(0,1,1).getBlock().getType() == Material.STATIONARY_WATER && p.getLocation().subtract(-1,1,0).getBlock().getType() == Material.STATIONARY_WATER
				&& p.getLocation().subtract(0,1,-1).getBlock().getType() == Material.STATIONARY_WATER
				&& p.getLocation().subtract(1,1,1).getBlock().getType() == Material.STATIONARY_WATER
				&& p.getLocation().subtract(-1,1,1).getBlock().getType() == Material.STATIONARY_WATER && p.getLocation().subtract(1,1,-1).getBlock().getType() == Material.STATIONARY_WATER
				&& p.getLocation().subtract(-1,1,-1).getBlock().getType() == Material.STATIONARY_WATER) {
			
			return true;
			
		}
			
		return false;
	}
	
	public boolean nearWater(Player p) {
		
		// Returns true if any of these ten blocks is still water: the player's own block, its
		// eight same-level neighbours, or the block below.
		if(p.getLocation().subtract(0,0,0).getBlock().getType() != Material.STATIONARY_WATER && p.getLocation().subtract(1,0,0).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(0,0,1).getBlock().getType() != Material.STATIONARY_WATER && p.getLocation().subtract(-1,0,0).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(0,0,-1).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(1,0,1).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(-1,0,1).getBlock().getType() != Material.STATIONARY_WATER && p.getLocation().subtract(1,0,-1).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(-1,0,-1).getBlock().getType() != Material.STATIONARY_WATER
				&& p.getLocation().subtract(0,1,0).getBlock().getType() != Material.STATIONARY_WATER) {
			
			return false;
			
		}
		
		return true;
	}
	
	
	/**
	 * Does nothing when NotifyAdminMessage is off. Otherwise every online player with
	 * antijesus.notify gets the text for one type ("detection", "kick", "ban" or "debug"); any
	 * other type sends nothing.
	 */
	public void sendMsg(String type,Player p, String info, int check) {
		
		if(sendmsg == false) {
			
			return;
		}
		
		for(Player all :Bukkit.getOnlinePlayers()) {
			
			if(all.hasPermission("antijesus.notify")) {
				
				if(type == "detection") {
					
						all.sendMessage(pre + detectionmsg.replace("{player}", p.getName()) + " " + info + "§7[CHECK: §3"+check+"§7]");
				}
				if(type == "kick") {
					
					all.sendMessage(pre+kickmsg.replace("{player}", p.getName()));
				}
				if(type == "ban") {
					
					all.sendMessage(pre + banmsg.replace("{player}", p.getName()));
				}
				if(type == "debug") {
					all.sendMessage(pre+detectionmsg.replace("{player}", p.getName()) + " " + info + "§7[CHECK: §3"+check+"§7]");
				}
			}
		}
	}
	
	
	
	
	/**
	 * A player with no entry counts as 0 flags.
	 */
	public Integer getFlags(Player p) {
		
		if(flags.containsKey(p)) {
			
			return flags.get(p);
		}
		
		return 0;
	}
	
	public void autokick(Player p) {
		
		// The new count is read through getKicks before being written, so a stored 2 becomes 3;
		// the name is stored next to it under the same UUID key.
		p.kickPlayer(kickclientmsg);
		
		cfg.set(p.getUniqueId().toString() + "." + "Name", p.getName());
		cfg.set(p.getUniqueId().toString() + "." + "Kicks", getKicks(p) + 1);
		
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when players.yml has no section for this UUID.
	 */
	public int getKicks(Player p) {
		
		if(cfg.contains(p.getUniqueId().toString())) {
			
			return cfg.getInt(p.getUniqueId().toString() + "." + "Kicks");
		}
		
		return 0;
	}
	
	public boolean isBanned(Player p) {
		
		// A missing Banned key reads as false.
		if(cfg.getBoolean(p.getUniqueId().toString() + "." + "Banned") == true) {
			
			return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * Called once per suspect move with a check number from 1 to 7. A disabled check, or a player
	 * with antijesus.bypass, returns before any flag is counted.
	 */
	public void detect(Player p, int check,Location from, Double Speed, String info) {
		
		// This stays false here, so the "detection" message goes out on every fifth flag and the
		// debug branch at the end is skipped.
		boolean debugplugin = false;
		
		if(check1 == false && check == 1) {
			
			return;
		}
		if(check2 == false && check == 2) {
			
			return;
		}
		if(check3 == false && check == 3) {
			
			return;
		}
		if(check4 == false && check == 4) {
			
			return;
		}
		if(check5 == false && check == 5) {
			
			return;
		}
		if(check6 == false && check == 6) {
			
			return;
		}
		
		if(check7 == false && check == 7) {
			
			return;
		}
		
		if(p.hasPermission("antijesus.bypass")) {
			
			return;
		}
		
		if(flags.get(p) == null) {
			
			flags.put(p, 1);
		} else {
			
			flags.put(p, flags.get(p).intValue() + 1);
		}
		
		// With flag counts of 5, 10 and 15, staff are notified; counts of 6 to 9 produce no
		// message.
		if((flags.get(p).intValue() % 5 == 0) && (!debugplugin)) {
			
			sendMsg("detection", p,info,check);
		}
		
		if(stop == true) {
			
			// Setback sends the player to the move's from location, the last position before the
			// flagged move.
			p.teleport(from);
		}
		
		if(kick == true) {
			
			// autokick writes the higher kick count before the ban check below reads it. With
			// KicksToBan 3 and 2 stored kicks, this kick stores 3 and the same call then runs the
			// ban.
			if(flags.get(p).intValue() >= flagstokick) {

				autokick(p);
				sendMsg("kick", p, info, check);
			}
		}
		
		if(ban == true) {
			
			if(getKicks(p) >= kickstoban) {
			
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), bancmd.replace("{player}",p.getName()));
				sendMsg("ban", p, info, check);
				// The kick count resets to 0 along with the ban, so counting starts over after a
				// ban.
				cfg.set(p.getUniqueId().toString() + "." + "Banned", true);
				cfg.set(p.getUniqueId().toString() + "." + "Kicks", 0);
				
				try {
					cfg.save(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(debugplugin) {
			sendMsg("debug", p,info,check);
		}

	}
	
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		flags.remove(p);
		// removeAll with a singleton drops every copy of the player from the skip list.
		dontcheck.removeAll(Collections.singleton(p));
		
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// A banned player who joins again has the Banned marker cleared and saved, so /aj info
		// shows true only until that player's next join.
		if(isBanned(p)) {
			
			cfg.set(p.getUniqueId().toString() + "." + "Banned", false);
			
			try {
				cfg.save(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}
		
		
	}
	
	
	public boolean checkplayer(Player p,double Speed) {
		
		// A skipped player is checked again after one move slower than 0.2 blocks. remove drops
		// only one entry, so a player added twice needs two slow moves.
		if(dontcheck.contains(p) && Speed < 0.2) {
			dontcheck.remove(p);
		}
		if(dontcheck.contains(p)) {
			return false;
		}
		return true;
	}
	
	
	@EventHandler
	public void onVelocity(PlayerVelocityEvent e) {
		

		Player p = e.getPlayer();
		
		// Sums the absolute components: a push of (0.3, 0.1, 0) gives 0.4, which is above 0.1, so
		// the player is skipped.
		double vel = Math.abs(e.getVelocity().getX()) + Math.abs(e.getVelocity().getY()) + Math.abs(e.getVelocity().getZ());
		
		if(vel > 0.1) {
			dontcheck.add(p);
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		
		if(!(e.getEntity() instanceof Player)) {
			return;
		}
		
		Player p = (Player)e.getEntity();
		
		double vel = Math.abs(p.getVelocity().getX()) + Math.abs(p.getVelocity().getY()) + Math.abs(p.getVelocity().getZ());
		
		// Uses the player's velocity at damage time with a lower limit of 0.02, so even light
		// knockback starts a skip.
		if(vel > 0.02) {
			dontcheck.add(p);
		}
	}
}
