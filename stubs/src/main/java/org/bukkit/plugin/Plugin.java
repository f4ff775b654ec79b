// Stand-in for the Bukkit API's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;

public interface Plugin {

	void onEnable();

	void onDisable();

	Server getServer();

	PluginDescriptionFile getDescription();

	/** plugins/<name>/ in the server folder. */
	File getDataFolder();

	/** Copies a file of the plug-in's jar into its data folder, unless it is there and replace is false. */
	void saveResource(String path, boolean replace);
}
