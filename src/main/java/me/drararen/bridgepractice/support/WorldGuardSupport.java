/*
 * Answers whether a location or player is inside a given WorldGuard region, through one shared
 * instance. Each check confirms the WorldGuard plugin is loaded, converts the position to block
 * coordinates in a WorldEdit world wrapper, and looks for the region among those applying there,
 * answering false otherwise.
 */
package me.drararen.bridgepractice.support;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldGuardSupport {
    private WorldGuard wg;
    public WorldGuardSupport(){
        this.wg = WorldGuard.getInstance();
    }

    /**
     * Built when the class loads, so the WorldGuard handle is fetched once and reused by every
     * caller of getInstance.
     */
    private static WorldGuardSupport instance = new WorldGuardSupport();

    public static WorldGuardSupport getInstance() {
        return instance;
    }

    /**
     * Looks the plugin up by name; when it is absent, both isInRegion checks answer false.
     */
    private Boolean hasWorldGuard(){
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null){
            return true;
        }else{
            return false;
        }
    }

    public Boolean isInRegion(Location loc, ProtectedRegion region){
        if (hasWorldGuard()){
            BukkitWorld world = new BukkitWorld(loc.getWorld());
            BlockVector3 v = BlockVector3.at(loc.getX(), loc.getY(), loc.getZ());
            if (wg.getPlatform().getRegionContainer().get(world).getApplicableRegions(v) != null){
                return wg.getPlatform().getRegionContainer().get(world).getApplicableRegions(v).getRegions().contains(region);
            }
        }
        return false;
    }

    /**
     * Same test as the Location version, applied to the player's current location.
     */
    public boolean isInRegion(Player p, ProtectedRegion region){
        if (hasWorldGuard()){
            Location loc = p.getLocation();
            BukkitWorld world = new BukkitWorld(loc.getWorld());
            BlockVector3 v = BlockVector3.at(loc.getX(), loc.getY(), loc.getZ());
            if (wg.getPlatform().getRegionContainer().get(world).getApplicableRegions(v) != null){
                return wg.getPlatform().getRegionContainer().get(world).getApplicableRegions(v).getRegions().contains(region);
            }
        }
        return false;
    }
}
