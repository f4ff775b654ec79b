// Replacement for WorldGuard 7's com.sk89q.worldguard.protection.regions.ProtectedRegion: a cuboid
// region between two corners, both inside it.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * Concrete here; in WorldGuard ProtectedRegion is abstract, and cuboids are ProtectedCuboidRegion.
 */
public class ProtectedRegion {

	private final String id;
	private final BlockVector3 min;
	private final BlockVector3 max;

	public ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public String getId() {
		return id;
	}

	public boolean contains(BlockVector3 point) {
		return min.getX() <= point.getX() && point.getX() <= max.getX()
				&& min.getY() <= point.getY() && point.getY() <= max.getY()
				&& min.getZ() <= point.getZ() && point.getZ() <= max.getZ();
	}
}
