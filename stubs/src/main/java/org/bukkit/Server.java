// Stand-in for the Bukkit API's org.bukkit.Server; standin.StandInServer implements it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	World getWorld(String name);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	Collection<? extends Player> getOnlinePlayers();

	/** Online player by name, ignoring case, or null. */
	Player getPlayer(String name);

	/** For example "1.21.4-R0.1-SNAPSHOT". */
	String getBukkitVersion();
}
