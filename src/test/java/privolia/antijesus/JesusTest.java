/*
 * Runs the plugin end to end on the stub CraftServer. Each test writes config.yml, starts a fresh
 * server that enables the plugin, and feeds it script lines such as join, fill, move, velocity,
 * quit and commands. It then checks flags, player messages, the server log and the YAML saved
 * under plugins/AntiJesus. start must come first, since it builds the server that run and
 * Bukkit.getPlayer use, and saved files are reread from disk so assertions see what was written.
 */
package privolia.antijesus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftBoat;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.yaml.snakeyaml.Yaml;

class JesusTest {
	// a pool two blocks deep; a move of 0.4 in it trips check 1
	static final String POOL = "fill -5 59 -5 5 60 5 STATIONARY_WATER", IN_POOL = "move Steve 0.5 60.5 0.5", CHECK1 = "move Steve 0.9 60.5 0.5";

	CraftServer server;

	/**
	 * Deleting players.yml keeps the kicks and bans of an earlier test out. config.yml is written
	 * before the server is built because the constructor already enables the plugin. An empty
	 * config leaves every setting at the bundled defaults.
	 */
	void start(String config) throws Exception {
		new File("plugins/AntiJesus/players.yml").delete();
		Files.createDirectories(Paths.get("plugins/AntiJesus"));
		Files.write(Paths.get("plugins/AntiJesus/config.yml"), config.getBytes());
		server = new CraftServer();
	}

	void run(String... lines) {
		for(String line : lines) {
			server.run(line);
		}
	}

	static CraftPlayer player(String name) {
		return (CraftPlayer) Bukkit.getPlayer(name);
	}

	static int flags(CraftPlayer p) {
		return Jesus.jesus.getFlags(p);
	}

	static FileConfiguration saved(String file) {
		return YamlConfiguration.loadConfiguration(new File("plugins/AntiJesus", file));
	}

	@Test
	void enableWritesDefaultsAndRegistersTheListeners() throws Exception {
		start("");
		try(FileInputStream written = new FileInputStream("plugins/AntiJesus/config.yml")) {
			// Parsed YAML is compared, not text, so the key order and layout of the written file
			// do not matter.
			Object defaults = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
			assertEquals(defaults, new Yaml().load(written));
		}
		run("join Steve", POOL, IN_POOL, CHECK1);
		assertEquals(1, flags(player("Steve")));
	}

	@Test
	void infoShowsFlagsKicksAndBan() throws Exception {
		start("");
		// The lowercase steve still finds Steve because the stub's getPlayer ignores case; Nobody
		// never joined, so that call gets the not-online reply.
		run("join Admin antijesus.cmds", "join Steve", POOL, IN_POOL, CHECK1, "Admin /aj info steve", "Admin /aj info Nobody");
		assertEquals(Arrays.asList(Jesus.jesus.pre + "§7Info about §fSteve", "§7Current Flags: §61", "§7Total Kicks: §60", "§7Banned: §6false",
				Jesus.jesus.pre + "§cThis Player is not Online."), player("Admin").messages);
	}

	@Test
	void toggleSavesAndStopsAndRestartsTheChecks() throws Exception {
		start("");
		run("join Admin antijesus.cmds", "join Steve", POOL, IN_POOL, "Admin /aj toggle", CHECK1);
		assertEquals(Jesus.jesus.pre + "Plugin deactivated", player("Admin").messages.get(0));
		assertFalse(saved("config.yml").getBoolean("Settings.PluginEnabled"));
		assertEquals(0, flags(player("Steve")));
		run("Admin /aj toggle", "move Steve 1.3 60.5 0.5");
		assertTrue(saved("config.yml").getBoolean("Settings.PluginEnabled"));
		assertEquals(1, flags(player("Steve")));
	}

	@Test
	void helpAndRefusals() throws Exception {
		start("");
		String usage = server.getPluginCommand("aj").getUsage();
		// The stub PluginCommand sends the usage line only when the executor returns false, so
		// every usage asserted below marks a false return. That holds even for Guest, whose single
		// /aj also drew the refusal.
		run("join Admin antijesus.cmds", "join Guest", "Admin /aj info a b", "Admin /aj foo", "Guest /aj", "/aj toggle");
		assertEquals(Arrays.asList(new Commands().helpmsg, usage), player("Admin").messages);
		assertEquals(Arrays.asList(Jesus.jesus.pre + "§cNo Permisson", usage), player("Guest").messages);
		assertTrue(server.log.contains("[CONSOLE] " + usage));
	}

	@Test
	void everyFifthFlagIsToldToNotifyAndTheMoveIsSetBack() throws Exception {
		start("");
		run("join Admin antijesus.notify", "join Mod", "join Steve", POOL, IN_POOL);
		for(int i = 1; i <= 5; i++) {
			assertTrue(player("Admin").messages.isEmpty());
			run(CHECK1);
			// Every flagged move is set back to x 0.5, so the same CHECK1 line is 0.4 long on each
			// pass.
			assertEquals(0.5, player("Steve").getLocation().getX());
		}
		// The notice comes only with the fifth flag; each of the four before it leaves Admin's
		// messages empty.
		String told = player("Admin").messages.get(0);
		assertTrue(told.startsWith(Jesus.jesus.pre + Jesus.jesus.detectionmsg.replace("{player}", "Steve")) && told.endsWith("§7[CHECK: §31§7]"));
		assertEquals(1, player("Admin").messages.size());
		assertTrue(player("Mod").messages.isEmpty());
	}

	@Test
	void kickAtFlagsToKickIsStoredAndTold() throws Exception {
		start("Settings:\n  FlagsToKick: 2\n");
		run("join Admin antijesus.notify", "join Steve", POOL, IN_POOL, CHECK1);
		// The id is taken now because the kick removes Steve from the stub's player list, after
		// which player("Steve") returns null.
		String id = player("Steve").getUniqueId().toString();
		run(CHECK1);
		assertNull(player("Steve"));
		assertTrue(server.log.contains("[kick] Steve: " + Jesus.jesus.kickclientmsg));
		assertEquals("Steve", saved("players.yml").getString(id + ".Name"));
		assertEquals(1, saved("players.yml").getInt(id + ".Kicks"));
		assertEquals(Arrays.asList(Jesus.jesus.pre + Jesus.jesus.kickmsg.replace("{player}", "Steve")), player("Admin").messages);
	}

	@Test
	void banAtKicksToBanRunsTheCommandAndIsClearedOnJoin() throws Exception {
		start("Settings:\n  FlagsToKick: 1\n  KicksToBan: 2\n");
		// The ban command is not named in plugin.yml, so the stub server only logs it as "[CONSOLE
		// runs] ...", which is what this string matches.
		String ban = "[CONSOLE runs] " + Jesus.jesus.bancmd.replace("{player}", "Steve");
		run("join Admin antijesus.notify", POOL, "join Steve", IN_POOL, CHECK1);
		assertFalse(server.log.contains(ban));
		// A rejoined player starts at 0 0 0, hence IN_POOL. The stub derives the UUID from the
		// name, so the first kick still counts and the next flag's kick reaches KicksToBan 2.
		run("join Steve", IN_POOL);
		String id = player("Steve").getUniqueId().toString();
		run(CHECK1);
		assertTrue(server.log.contains(ban));
		assertTrue(saved("players.yml").getBoolean(id + ".Banned"));
		assertEquals(0, saved("players.yml").getInt(id + ".Kicks"));
		assertTrue(player("Admin").messages.contains(Jesus.jesus.pre + Jesus.jesus.banmsg.replace("{player}", "Steve")));
		run("join Steve");
		assertFalse(saved("players.yml").getBoolean(id + ".Banned"));
	}

	@Test
	void leavingDropsFlagsAndExemptions() throws Exception {
		start("");
		run("join Steve", POOL, IN_POOL, CHECK1, "velocity Steve 1 0 0", "velocity Steve 1 0 0");
		CraftPlayer steve = player("Steve");
		run("quit Steve");
		assertEquals(0, flags(steve));
		assertTrue(Jesus.jesus.checkplayer(steve, 1));
	}

	@ParameterizedTest
	@CsvSource({ "1, 0.5 60.5 0.5, 0.9 60.5 0.5, 0", "2, 0.5 61 0.5, 0.6 61 0.5, -3", "3, 0.5 61 0.5, 0.6 61 0.5 ground, -0.5",
			"4, 0.5 60.5 0.5, 0.75 60.5 0.5, 0", "5, 0.5 61 0.5, 0.6 61.001 0.5, 0", "6, 0.5 61 0.5, 0.6 61 0.5, -1",
			"7, 0.5 60.05 0.5, 0.65 60.05 0.65, 0" })
	void eachCheckFlagsAloneAndOnlyWhenEnabled(int check, String from, String to, double yvel) throws Exception {
		for(boolean enabled : new boolean[] { true, false }) {
			start("CheckManager:\n  Check" + check + "Enabled: " + enabled + "\n");
			// Rows at y 61 start on the air just above the pool, which fills only y 59 and 60.
			// getBlock floors y, so 60.5 and 60.05 lie in water blocks.
			run("join Steve", POOL, "move Steve " + from);
			// Set on the field, not by a velocity line, so no PlayerVelocityEvent fires; the push
			// case below shows that such an event exempts the move.
			player("Steve").velocity = new Vector(0, yvel, 0);
			run("move Steve " + to);
			// check 7 flags once for each speed above 0.14
			assertEquals(enabled ? (check == 7 ? 2 : 1) : 0, flags(player("Steve")));
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "antijesus.bypass", "CREATIVE", "SPECTATOR", "flight", "vehicle", "boat", "speed", "jump", "dry", "turn", "push", "damage" })
	void exemptionsAreNotFlagged(String exemption) throws Exception {
		start("");
		// Every name is also granted as a permission at join. For antijesus.bypass that is the
		// whole setup, while the switch sets the state the other names stand for.
		run("join Steve " + exemption, POOL, IN_POOL);
		CraftPlayer steve = player("Steve");
		String move = CHECK1;
		switch(exemption) {
		case "CREATIVE":
		case "SPECTATOR":
			steve.gameMode = GameMode.valueOf(exemption);
			break;
		case "flight":
			steve.allowFlight = true;
			break;
		case "vehicle":
			steve.vehicle = new CraftBoat(server, new Location(100, 0, 0));
			break;
		case "boat":
			server.boats.add(new CraftBoat(server, new Location(1.5, 60.5, 0.5)));
			break;
		case "speed":
		case "jump":
			steve.effects.add(exemption.equals("speed") ? PotionEffectType.SPEED : PotionEffectType.JUMP);
			break;
		case "dry":
			// Empties the pool, then falls through to turn for the same downward velocity while
			// keeping CHECK1 as the move.
			run("fill -5 59 -5 5 60 5 AIR");
		case "turn":
			// check 6 would flag the dry move and the turn in place
			steve.velocity = new Vector(0, -1, 0);
			move = exemption.equals("turn") ? IN_POOL : move;
			break;
		case "push":
			run("velocity Steve 0.05 0 0.06");
			break;
		case "damage":
			steve.velocity = new Vector(0, -0.03, 0);
			run("damage Steve");
		}
		run(move);
		assertEquals(0, flags(steve));
		if(exemption.equals("push") || exemption.equals("damage")) {
			// a move shorter than 0.2 ends the exemption
			run("move Steve 1.0 60.5 0.5", "move Steve 1.4 60.5 0.5");
			// From x 0.9 the move to 1.0 is 0.1 and ends the exemption; the move on to 1.4 is 0.4
			// and is flagged once.
			assertEquals(1, flags(steve));
		}
	}
}
