// Replacement for WorldGuard 7's com.sk89q.worldguard.protection.regions.RegionContainer: each
// world's regions, read once from plugins/WorldGuard/worlds/<world>/regions.yml.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class RegionContainer {

	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();

	public RegionManager get(BukkitWorld world) {
		return managers.computeIfAbsent(world.getName(), this::load);
	}

	/** Reads the cuboid regions "regions: <id>: {type: cuboid, min: {x, y, z}, max: {x, y, z}}". */
	private RegionManager load(String worldName) {
		RegionManager manager = new RegionManager();
		File folder = Bukkit.getPluginManager().getPlugin("WorldGuard").getDataFolder();
		File file = new File(folder, "worlds/" + worldName + "/regions.yml");
		ConfigurationSection regions = YamlConfiguration.loadConfiguration(file).getConfigurationSection("regions");
		if (regions == null) return manager;
		for (String id : regions.getKeys(false)) {
			// WorldGuard also loads polygon and global regions; this stub skips them with a
			// warning.
			if (!"cuboid".equals(regions.getString(id + ".type"))) {
				System.out.println("[WARN] WorldGuard: region " + id + " of " + worldName + " is not a cuboid and is left out");
				continue;
			}
			manager.addRegion(new ProtectedRegion(id, corner(regions, id + ".min"), corner(regions, id + ".max")));
		}
		return manager;
	}

	private static BlockVector3 corner(ConfigurationSection regions, String path) {
		return BlockVector3.at(regions.getInt(path + ".x"), regions.getInt(path + ".y"), regions.getInt(path + ".z"));
	}
}
