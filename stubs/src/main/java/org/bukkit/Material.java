// Stand-in for the Bukkit API's org.bukkit.Material: AIR, the default config's block and a few items.
package org.bukkit;

public enum Material {
	AIR, SANDSTONE, STONE, SHIELD, DIAMOND_SWORD;

	/** The material of exactly that name, or null. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) return material;
		}
		return null;
	}
}
