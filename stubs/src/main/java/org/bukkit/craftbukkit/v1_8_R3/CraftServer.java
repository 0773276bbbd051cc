// Stand-in for the CraftBukkit 1.8.8 server.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftBoat;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager, ConsoleCommandSender {
	public final List<CraftPlayer> players = new ArrayList<>();
	public final List<CraftBoat> boats = new ArrayList<>();
	public final List<String> log = new ArrayList<>();
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public CraftServer() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for(Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			commands.put(c.getKey(), new PluginCommand(c.getKey(), String.valueOf(c.getValue().get("usage"))));
		}
		enablePlugin((Plugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance());
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			try {
				if(!line.trim().isEmpty()) {
					server.run(line.trim());
				}
			} catch(RuntimeException e) {
				server.print("Error: " + e);
			}
		}
	}

	public void run(String line) {
		String[] w = line.split(" +");
		if(w[0].startsWith("/")) {
			dispatchCommand(this, line.substring(1));
		} else if(w.length > 1 && w[1].startsWith("/")) {
			dispatchCommand(getPlayer(w[0]), line.substring(line.indexOf('/') + 1));
		} else if(w[0].equals("join")) {
			CraftPlayer p = new CraftPlayer(this, w[1], Arrays.asList(w).subList(2, w.length));
			players.add(p);
			call(new PlayerJoinEvent(p));
		} else if(w[0].equals("fill")) {
			for(int x = Integer.parseInt(w[1]); x <= Integer.parseInt(w[4]); x++) {
				for(int y = Integer.parseInt(w[2]); y <= Integer.parseInt(w[5]); y++) {
					for(int z = Integer.parseInt(w[3]); z <= Integer.parseInt(w[6]); z++) {
						blocks.put(Arrays.asList(x, y, z), Material.valueOf(w[7]));
					}
				}
			}
		} else {
			CraftPlayer p = (CraftPlayer) getPlayer(w[1]);
			if(w[0].equals("quit")) {
				p.quit();
			} else if(w[0].equals("move")) {
				p.move(new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])), w.length > 5);
			} else if(w[0].equals("velocity")) {
				Vector v = new Vector(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				call(new PlayerVelocityEvent(p, v));
				p.velocity = v;
			} else if(w[0].equals("damage")) {
				call(new EntityDamageEvent(p));
			} else {
				print("Unknown line: " + line);
			}
		}
	}

	public void print(String line) {
		System.out.println(line);
		log.add(line);
	}

	public void call(Object event) {
		for(Listener l : new ArrayList<>(listeners.keySet())) {
			for(Method m : l.getClass().getMethods()) {
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(l, event);
					} catch(ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}

	public Block getBlock(int x, int y, int z) {
		Material type = blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
		return () -> type;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Matches the exact name ignoring case only; Bukkit falls back to the closest name prefix.
	 */
	public Player getPlayer(String name) {
		for(CraftPlayer p : players) {
			if(p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public List<CraftPlayer> getOnlinePlayers() {
		return players;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] w = line.split(" +");
		PluginCommand c = commands.get(w[0].toLowerCase());
		// Any command not named in plugin.yml is only logged; CraftBukkit would run its built-in
		// commands or answer with an unknown-command message.
		if(c == null) {
			print("[" + sender.getName() + " runs] " + line);
			return false;
		}
		return c.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Only drops the plugin's listeners; Bukkit also calls onDisable.
	 */
	public void disablePlugin(Plugin plugin) {
		listeners.values().removeIf(plugin::equals);
	}

	/**
	 * Calls onEnable every time; Bukkit skips a plugin that is already enabled.
	 */
	public void enablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).onEnable();
	}

	public void sendMessage(String message) {
		print("[CONSOLE] " + message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}
}
