/*
 * Handles the /aj command for players holding antijesus.cmds. "info <name>" reports an online
 * player's flag count, stored kicks and ban marker, all read from the plugin instance. "toggle"
 * flips Settings.PluginEnabled and restarts the plugin. Any argument count other than one or two
 * shows the help text, while a console sender, a missing permission or an unknown subcommand ends
 * in return false.
 */
package privolia.antijesus;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Built when a Commands object is created, so Jesus.jesus must already be set; onEnable
	 * assigns it before constructing the executor.
	 */
	public String helpmsg = Jesus.jesus.pre+"§cCommands:" + "\n" + "§6/aj info <player> §7Displays Information about a Player" + "\n" + "§6/aj toggle §7Toggles the Plugin on or off";

	public boolean onCommand(CommandSender s,Command c, String label, String[] args) {
		if(s instanceof Player) {
			Player p = (Player)s;
			if(p.hasPermission("antijesus.cmds")) {
				
				if(c.getName().equalsIgnoreCase("aj")) {
					
					// A matching count with an unknown subcommand, such as "/aj foo bar", skips
					// every branch and reaches return false.
					if(args.length == 2) {
						
						//INFORMATIONEN über

						if(args[0].equalsIgnoreCase("info")) {
							
							// Bukkit.getPlayer only finds online players, so an offline name gives
							// null and the not-online reply.
							Player target = Bukkit.getPlayer(args[1]);
							
							if(target != null) {
								
								p.sendMessage(Jesus.jesus.pre + "§7Info about §f" + target.getName());
								p.sendMessage("§7Current Flags: §6" + Jesus.jesus.getFlags(target));
								p.sendMessage("§7Total Kicks: §6" + Jesus.jesus.getKicks(target));
								p.sendMessage("§7Banned: §6" + Jesus.jesus.isBanned(target));
								
								return true;
							} else {
								
								p.sendMessage(Jesus.jesus.pre+"§cThis Player is not Online.");
								return true;
							}
							
						}
						
					} else if(args.length == 1) {
						
						//TOGGLE Befehl
						
						if(args[0].equalsIgnoreCase("toggle")) {
							
							if(Jesus.jesus.getConfig().getBoolean("Settings.PluginEnabled")) {
								
								p.sendMessage(Jesus.jesus.pre + "Plugin deactivated");
								Jesus.jesus.getConfig().set("Settings.PluginEnabled", false);
							} else {
								
								p.sendMessage(Jesus.jesus.pre+"Plugin activated");
								Jesus.jesus.getConfig().set("Settings.PluginEnabled", true);
							}
							
							// Bukkit's disablePlugin unregisters the plugin's listeners, and
							// enablePlugin runs onEnable again, which registers them only if the
							// value just written is true.
							Jesus.jesus.getServer().getPluginManager().disablePlugin(Jesus.jesus);
							Jesus.jesus.getServer().getPluginManager().enablePlugin(Jesus.jesus);
							
							return true;
						}
					} else {
						
						//HILFESEITE +  Falsche Argumente
						
						p.sendMessage(helpmsg);

						return true;
					}
				}
			} else {
				
				// The sender gets the message, and the method still returns false.
				p.sendMessage(Jesus.jesus.pre+"§cNo Permisson");
			}
			
		}
		return false;
	}

}
