// Replacement for WorldGuard 7's com.sk89q.worldguard.protection.managers.RegionManager: one
// world's regions by id (ids ignore case, as in WorldGuard).
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RegionManager {

	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId().toLowerCase(), region);
	}

	public ProtectedRegion getRegion(String id) {
		return id == null ? null : regions.get(id.toLowerCase());
	}

	/** The regions that hold the block. */
	public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
		Set<ProtectedRegion> applicable = new HashSet<ProtectedRegion>();
		for (ProtectedRegion region : regions.values()) {
			if (region.contains(point)) applicable.add(region);
		}
		return new ApplicableRegionSet(applicable);
	}
}
