/*
 * Stand-in for a Minecraft server, the host program that loads Bukkit plug-ins; it is not the real
 * server. It loads each jar in <server folder>/plugins/ through its plugin.yml, knows the WorldGuard
 * replacement as the plug-in "WorldGuard", has one world named "world", and takes what its players
 * and its console do as lines on standard input (the README lists them).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {

	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** Each plug-in command by its name and its aliases, in lower case. */
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message.replaceAll("\u00a7[0-9a-fk-or]", ""));
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Usage: StandInServer [server folder]; reads input lines until "stop" or the end of input. */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		server.enablePlugins(new File(args.length > 0 ? args[0] : ".", "plugins"));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
			try {
				server.handle(line.trim());
			} catch (RuntimeException e) {
				System.out.println("[WARN] Cannot do \"" + line + "\": " + e);
			}
		}
		List<Plugin> plugins = server.pluginManager.getPlugins();
		Collections.reverse(plugins);
		for (Plugin plugin : plugins) {
			System.out.println("[INFO] Disabling " + plugin.getDescription().getName());
			try {
				plugin.onDisable();
			} catch (RuntimeException e) {
				System.out.println("[SEVERE] Error while disabling " + plugin.getDescription().getName() + ": " + e);
				e.printStackTrace();
			}
		}
		System.out.println("[INFO] Server stopped");
	}

	/** Loads the jars of the folder, then enables each plug-in once those in its depend list are. */
	private void enablePlugins(File folder) throws IOException {
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		JavaPlugin worldguard = new JavaPlugin() {
		};
		worldguard.init(new PluginDescriptionFile(new StringReader("name: WorldGuard\nversion: 7-standin\n")), new File(folder, "WorldGuard"));
		loaded.add(worldguard);
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
					PluginDescriptionFile description;
					try (Reader reader = new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
						description = new PluginDescriptionFile(reader);
					}
					JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
					plugin.init(description, new File(folder, description.getName()));
					loaded.add(plugin);
				} catch (ReflectiveOperationException | RuntimeException e) {
					System.out.println("[SEVERE] Could not load " + jar.getName() + ": " + e);
				}
			}
		}
		while (!loaded.isEmpty()) {
			JavaPlugin next = null;
			for (JavaPlugin plugin : loaded) {
				if (plugin.getDescription().getDepend().stream().allMatch(name -> pluginManager.getPlugin(name) != null)) {
					next = plugin;
					break;
				}
			}
			if (next == null) {
				for (JavaPlugin plugin : loaded) {
					System.out.println("[SEVERE] Could not enable " + plugin.getDescription().getName() + ": it depends on " + plugin.getDescription().getDepend());
				}
				return;
			}
			loaded.remove(next);
			enable(next);
		}
	}

	private void enable(JavaPlugin plugin) {
		PluginDescriptionFile description = plugin.getDescription();
		System.out.println("[INFO] Enabling " + description.getName() + " v" + description.getVersion());
		pluginManager.addPlugin(plugin);
		for (Command command : description.getCommands()) {
			commands.put(command.getName().toLowerCase(), command);
			for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(), command);
		}
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			System.out.println("[SEVERE] Error while enabling " + description.getName() + ": " + e);
			e.printStackTrace();
		}
	}

	private void handle(String line) {
		String[] words = line.split("\\s+");
		if (line.startsWith("/")) {
			dispatch(console, line);
			return;
		}
		if (words.length > 1 && words[1].startsWith("/")) {
			dispatch(player(words[0]), line.substring(words[0].length()).trim());
			return;
		}
		switch (words[0]) {
		case "" -> {
		}
		case "join" -> {
			// Every player here joins at 0 64 0 in the one world, not at a saved position or the
			// world spawn as on a real server.
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world, 0, 64, 0));
			players.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		case "move" -> move(player(words[1]), location(words, 2));
		case "step" -> {
			Location to = location(words, 2);
			move(player(words[1]), to);
			pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.PHYSICAL, to.getBlock()));
		}
		case "place" -> place(player(words[1]), location(words, 2).getBlock());
		case "break" -> {
			Block block = location(words, 2).getBlock();
			BlockBreakEvent event = new BlockBreakEvent(block, player(words[1]));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) block.setType(Material.AIR);
		}
		case "give" -> give(player(words[1]), words);
		case "click" -> report(words, new InventoryClickEvent(player(words[1])));
		case "drop" -> report(words, new PlayerDropItemEvent(player(words[1])));
		case "pickup" -> report(words, new EntityPickupItemEvent(player(words[1])));
		case "hold" -> {
			if (!report(words, new PlayerItemHeldEvent(player(words[1])))) player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		}
		case "wait" -> {
			for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) scheduler.tick();
		}
		case "look" -> look(player(words[1]));
		case "block" -> System.out.println("block " + words[1] + " " + words[2] + " " + words[3] + ": " + location(words, 1).getBlock().getType());
		default -> System.out.println("[WARN] Unknown input: " + line);
		}
	}

	/** A player's command passes PlayerCommandPreprocessEvent first; false from the executor shows the usage. */
	private void dispatch(CommandSender sender, String message) {
		// Console commands fire no ServerCommandEvent here, unlike a real server.
		if (sender instanceof Player) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, message);
			pluginManager.callEvent(event);
			if (event.isCancelled()) return;
		}
		String[] words = message.substring(1).split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (command.getExecutor() != null && command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) return;
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
			return;
		}
		for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
	}

	/** The player stands at the new place while PlayerMoveEvent runs. */
	private void move(Player player, Location to) {
		player.teleport(to);
		// Cancelling the event changes nothing here, whereas a real server sends the player back
		// to where they came from.
		pluginManager.callEvent(new PlayerMoveEvent(player));
	}

	/** A right click on the block, then the held item placed there unless BlockPlaceEvent is cancelled. */
	private void place(Player player, Block block) {
		// Cancelling this interact event does not stop the placement here, whereas on a real
		// server it does.
		pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
		PlayerInventory inventory = player.getInventory();
		ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
		if (item == null) return;
		BlockPlaceEvent event = new BlockPlaceEvent(block, player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return;
		block.setType(item.getType());
		item.setAmount(item.getAmount() - 1);
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}

	/** "give <name> <material> <amount> [slot]": the first empty slot when none is named; slot 40 is the off hand. */
	private void give(Player player, String[] words) {
		Material material = Material.getMaterial(words[2].toUpperCase());
		if (material == null) throw new IllegalArgumentException("unknown material " + words[2]);
		ItemStack item = new ItemStack(material, Integer.parseInt(words[3]));
		PlayerInventory inventory = player.getInventory();
		int slot = 0;
		if (words.length > 4) slot = Integer.parseInt(words[4]);
		else while (inventory.getItem(slot) != null) slot++;
		if (slot == 40) inventory.setItemInOffHand(item);
		else inventory.setItem(slot, item);
	}

	/** Calls the event and prints whether it was cancelled. */
	private boolean report(String[] words, Event event) {
		pluginManager.callEvent(event);
		System.out.println(words[0] + " " + words[1] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
		return event.isCancelled();
	}

	private void look(Player player) {
		PlayerInventory inventory = player.getInventory();
		int held = inventory.getHeldItemSlot();
		StringBuilder out = new StringBuilder("look " + player.getName() + ": " + player.getLocation() + ", flying " + player.isFlying()
				+ ", held " + held + ", main " + inventory.getItem(held) + ", off " + inventory.getItemInOffHand());
		for (int slot = 0; slot < 36; slot++) {
			if (slot != held && inventory.getItem(slot) != null) out.append(", ").append(slot).append(" ").append(inventory.getItem(slot));
		}
		System.out.println(out);
	}

	private Location location(String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact name, in any case, matches here; a real server also accepts the start of a
		// name.
		return players.get(name.toLowerCase());
	}

	@Override
	public String getBukkitVersion() {
		// A fixed value, whatever the plug-ins expect; a real server reports its own build.
		return "1.21.4-R0.1-SNAPSHOT";
	}
}
