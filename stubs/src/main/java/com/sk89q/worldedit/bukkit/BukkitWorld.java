// Replacement for WorldEdit 7's com.sk89q.worldedit.bukkit.BukkitWorld: a Bukkit world as WorldEdit sees it.
package com.sk89q.worldedit.bukkit;

import org.bukkit.World;

public class BukkitWorld {

	private final World world;

	public BukkitWorld(World world) {
		this.world = world;
	}

	public String getName() {
		return world.getName();
	}
}
