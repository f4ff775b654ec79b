/*
 * Plugin entry point: sets up the settings files, registers the listeners and the command, then
 * builds the courses; on disable it stops every running course. It also greets one fixed player
 * name with the plugin version when they join.
 */
package me.drararen.bridgepractice;

import java.util.stream.Stream;

import me.drararen.bridgepractice.events.BridgeCheckpointEvents;
import me.drararen.bridgepractice.events.BridgeEndEvents;
import me.drararen.bridgepractice.events.BridgeForceFieldEvents;
import me.drararen.bridgepractice.events.BridgeProtectEvents;
import me.drararen.bridgepractice.events.BridgeStartEvents;
import me.drararen.bridgepractice.handlers.CommandHandler;
import me.drararen.bridgepractice.handlers.InventoryHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public static SettingsManager settings = SettingsManager.getInstance();
	private BridgePractice bridgepractice;
	private Methods methods;
	
	@Override
	public void onEnable() {
		
		//Create Config
		settings.setup(this);
		
		//Register Events
	    Stream.of(
	    		this,
	    		new BridgeEndEvents(),
	    		new InventoryHandler(),
	    		new BridgeStartEvents(),
	    		new BridgeProtectEvents(),
	    		new BridgeCheckpointEvents(),
	    		new BridgeForceFieldEvents()).forEach(listener -> getServer().getPluginManager().registerEvents(listener, this));
	    
	    //Register Commands
	    this.getCommand("bridgepractice").setExecutor(new CommandHandler());
		
	    //Create
	    bridgepractice = BridgePractice.getInstance();
	    methods = Methods.getInstance();
	    // Courses are built only after the listeners and command are in place.
	    bridgepractice.onEnable();
	    
	}
	
	@Override
	public void onDisable() {
		// Stops running courses as not completed and without the delayed warp back to spawn.
		bridgepractice.stopAllCourses();
	}
	
	//Author Join Event
	@EventHandler
	public void authorJoinEvent(PlayerJoinEvent e) {
		if (e.getPlayer() != null) {
			Player player = e.getPlayer();
			// The name matches case-insensitively.
			if (player.getName().equalsIgnoreCase("plugin_dev_01")) {
				String version = Bukkit.getPluginManager().getPlugin("BridgePractice").getDescription().getVersion();
				player.sendMessage(methods.color("&bBridge&ePractice&7 >> &fThis server is using your BridgePractice plugin. It is using v" + version + "."));
			}
		}
	}
	
}
