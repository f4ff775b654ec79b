/*
 * Builds one BridgeHandler per configured course at enable time and runs each attempt on it, as
 * the single shared instance that event listeners and commands call. startCourse assigns a player,
 * prepares their inventory, optionally teleports them, clears other players out of the region and
 * starts a once-per-second timer. stopCourse reverses this: it cancels the timer, removes placed
 * blocks, restores the inventory, reports the result and can warp the player to spawn after a
 * delay. A course counts as occupied exactly while its handler holds a player. The lookup methods
 * map players, regions and block-aligned locations back to the first matching handler in list
 * order.
 */
package me.drararen.bridgepractice;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import me.drararen.bridgepractice.handlers.BridgeHandler;
import me.drararen.bridgepractice.handlers.InventoryHandler;
import me.drararen.bridgepractice.handlers.LeaderboardHandler;
import me.drararen.bridgepractice.handlers.MessageHandler;
import me.drararen.bridgepractice.support.WorldGuardSupport;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BridgePractice {

	private LeaderboardHandler lbhandler = LeaderboardHandler.getInstance();
	private WorldGuardSupport wgsupport = WorldGuardSupport.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();
	private InventoryHandler invhandler = InventoryHandler.getInstance();
	private WorldGuard wg = WorldGuard.getInstance();
	private Methods methods = Methods.getInstance();
	private Config config = Config.getInstance();
	
	/**
	 * One handler per key under BridgePracticeOptions.Paths, in key order; every lookup below
	 * returns the first match in this order.
	 */
	private List<BridgeHandler> bhandlers = new ArrayList<BridgeHandler>();
	/**
	 * Default used until onEnable replaces it with the configured warp location.
	 */
	private Location spawn = new Location(Bukkit.getWorld("world"), 0.0, 0.0, 0.0);
	
	/**
	 * Eagerly created singleton, so the field initialisers above run when this class is first
	 * loaded.
	 */
	private static BridgePractice instance = new BridgePractice();	
	public static BridgePractice getInstance() {
		return instance;
	}
	
	public void onEnable() {
		
		// Bukkit.getWorld returns null for a world that is not loaded, which leaves spawn with a
		// null world.
		String sworldname = config.getConfigString("BridgePracticeOptions.Warp.Location.World");
		World sworld = Bukkit.getWorld(sworldname);
		double sx = config.getConfigDouble("BridgePracticeOptions.Warp.Location.X");
		double sy = config.getConfigDouble("BridgePracticeOptions.Warp.Location.Y");
		double sz = config.getConfigDouble("BridgePracticeOptions.Warp.Location.Z");
		spawn = new Location(sworld, sx, sy, sz);
		
		// Each key is a course ID; Integer.parseInt throws on a non-numeric key, and a missing
		// Paths section yields null here, which the for-each cannot iterate.
		for (String courses : config.getConfigConfigSection("BridgePracticeOptions.Paths")) {
			
			//Course Path
			int course = Integer.parseInt(courses);
			// Uses the parsed number, so a key "01" becomes 1 and all reads go to
			// "BridgePracticeOptions.Paths.1".
			String get = "BridgePracticeOptions.Paths." + course;
			
			//Look Up Region
			String cname = config.getConfigString(get + ".Region");
			String cworldname = config.getConfigString(get + ".Start.World");
			World cworld = Bukkit.getWorld(cworldname);
			BukkitWorld cbworld = new BukkitWorld(Bukkit.getWorld(cworldname));
			// Resolves the named WorldGuard region from the container of the course's start world.
			ProtectedRegion region = wg.getPlatform().getRegionContainer().get(cbworld).getRegion(cname);
			
			//Create Location
			String difficulty = config.getConfigString(get + ".Difficulty");
			Location slocation = new Location(cworld,config.getConfigDouble(get + ".Start.X"),config.getConfigDouble(get + ".Start.Y"),config.getConfigDouble(get + ".Start.Z"));
			// Snaps to the block corner, e.g. (10.7, 64.2, -3.4) becomes (10.0, 64.0, -4.0);
			// getCourseStart relies on this with exact equals().
			slocation = slocation.getBlock().getLocation();
			
			//Calculate End Location
			double addEX = config.getConfigDouble("BridgePracticeOptions.Difficulty." + difficulty + ".End.X");
			double addEY = config.getConfigDouble("BridgePracticeOptions.Difficulty." + difficulty + ".End.Y");
			double addEZ = config.getConfigDouble("BridgePracticeOptions.Difficulty." + difficulty + ".End.Z");
			// The end is an offset from the start set per difficulty: start (10, 64, -4) with End
			// (0, 0, 30) gives (10, 64, 26), then snapped to its block.
			Location elocation = new Location(cworld, slocation.getX() + addEX, slocation.getY() + addEY, slocation.getZ() + addEZ);
			elocation = elocation.getBlock().getLocation();
			
			//Maximum Time
			int max = config.getConfigInt("BridgePracticeOptions.Difficulty." + difficulty + ".Duration");
			
			//Calculate Checkpoint Location
			ArrayList<Location> clocations = new ArrayList<Location>();
			// Checkpoints are optional; list order follows key order, and the list index becomes
			// the checkpoint ID used by getCheckpointID and getCheckpoint.
			if (config.getConfigConfigSection("BridgePracticeOptions.Difficulty." + difficulty + ".Checkpoints") != null) {
				for (String cp : config.getConfigConfigSection("BridgePracticeOptions.Difficulty." + difficulty + ".Checkpoints")) {
					String getcp = "BridgePracticeOptions.Difficulty." + difficulty + ".Checkpoints." + cp;
					double addCX = config.getConfigDouble(getcp + ".Location.X");
					double addCY = config.getConfigDouble(getcp + ".Location.Y");
					double addCZ = config.getConfigDouble(getcp + ".Location.Z");
					Location clocation = new Location(cworld, slocation.getX() + addCX, slocation.getY() + addCY, slocation.getZ() + addCZ);
					clocation = clocation.getBlock().getLocation();
					clocations.add(clocation);
				}
			}
			
			BridgeHandler bridgehandler = new BridgeHandler(course, region, difficulty, slocation, clocations, elocation, max);
			registerHandler(bridgehandler);
			
		}
		
	}
	
	/**
	 * Clears first because onEnable only appends, so rebuilding without it would duplicate every
	 * course.
	 */
	public void reload() {
		bhandlers.clear();
		onEnable();
	}
	
	public BridgeHandler getHandlerFromID(int id) {
		for (BridgeHandler handlers : bhandlers) {
			if (handlers.getID() == id) {
				return handlers;
			}
		}
		return null;
	}
	
	public BridgeHandler getHandlerFromPlayer(Player player) {
		for (BridgeHandler handlers : bhandlers) {
			// Compares Player objects by identity, not by name or UUID.
			if (handlers.getPlayer() != null && handlers.getPlayer() == player) {
				return handlers;
			}
		}
		return null;
	}
	
	private void registerHandler(BridgeHandler bhandler) {
		bhandlers.add(bhandler);
	}
	
	public Location getSpawn() {
		return spawn;
	}
	
	public Boolean isProtectedRegion(Location location) {
		for (BridgeHandler bhandler : bhandlers) {
			// True if the location lies in any course's region, occupied or not.
			if (wgsupport.isInRegion(location, bhandler.getRegion())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The player must be on a course; otherwise getHandlerFromPlayer returns null and this call
	 * throws.
	 */
	public void registerBlock(Player player, Block block) {
		BridgeHandler bhandler = getHandlerFromPlayer(player);
		// The block list starts out null and is created on the first placement; stopCourse sets it
		// back to null.
		if (bhandler.getBlocks() != null) {
			ArrayList<Block> blocks = bhandler.getBlocks();
			blocks.add(block);
			bhandler.setBlocks(blocks);
		} else {
			ArrayList<Block> blocks = new ArrayList<Block>();
			blocks.add(block);
			bhandler.setBlocks(blocks);
		}
	}
	
	public Boolean canFail(BridgeHandler bhandler) {
		String difficulty = bhandler.getDifficulty();
		// A missing NoFail key reads as false, so a difficulty can fail unless it sets NoFail to
		// true.
		return !config.getConfigBoolean("BridgePracticeOptions.Difficulty." + difficulty + "." + "NoFail");
	}
	
	public Boolean forceCheckpoints(BridgeHandler bhandler) {
		String difficulty = bhandler.getDifficulty();
		return config.getConfigBoolean("BridgePracticeOptions.Difficulty." + difficulty + "." + "ForceCheckpoints");
	}
	
	public Boolean isComplete(BridgeHandler bhandler) {
		if (bhandler.getCheckpoint() == "end") {
			return true;
		}
		return false;
	}
	
	
	public Boolean isTrespassing(Player player) {
		for (BridgeHandler bhandler : bhandlers) {
			// Only courses held by someone else count; the player's own region is never
			// trespassing.
			if (isOccupied(bhandler) && bhandler.getPlayer() != player) {
				if (wgsupport.isInRegion(player, bhandler.getRegion())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public Boolean isRegistered(Player player, Block block) {
		if (getHandlerFromPlayer(player) != null) {
			BridgeHandler bhandler = getHandlerFromPlayer(player);
			if (bhandler.getBlocks() != null) {
				// Only blocks placed during the current run are listed, since stopCourse empties
				// the list.
				return bhandler.getBlocks().contains(block);
			}
		}
		return false;
	}
	
	public BridgeHandler getCourse(Location location) {
		for (BridgeHandler bhandler : bhandlers) {
			if(wgsupport.isInRegion(location, bhandler.getRegion())) {
				return bhandler;
			}
		}
		return null;
	}
	
	public BridgeHandler getCourseStart(Location location) {
		for (BridgeHandler bhandler : bhandlers) {
			// Exact Location equality, so the caller must pass a block-aligned location in the
			// same world.
			if (bhandler.getStart().equals(location)) {
				return bhandler;
			}
		}
		return null;
	}
	
	public BridgeHandler getCourseEnd(Location location) {
		for (BridgeHandler bhandler : bhandlers) {
			if (bhandler.getEnd().equals(location)) {
				return bhandler;
			}
		}
		return null;
	}
	
	public BridgeHandler getCourseCheckpoint(Location location) {
		for (BridgeHandler bhandler : bhandlers) {
			if (bhandler.getCheckpoints().contains(location)) {
				return bhandler;
			}
		}
		return null;
	}
	
	/**
	 * Returns the checkpoint's list index, or null when the location is not a checkpoint, so
	 * callers must check before unboxing.
	 */
	public Integer getCheckpointID(BridgeHandler bhandler, Location location) {
		for (int i = 0; i < bhandler.getCheckpoints().size(); i ++) {
			if (bhandler.getCheckpoints().get(i).equals(location)) {
				return i;
			}
		}
		return null;
	}
	
	/**
	 * Respawn point: the start, a checkpoint given by the stored string as an index ("1" gives the
	 * second configured checkpoint), or otherwise the end.
	 */
	public Location getCheckpoint(BridgeHandler bhandler) {
		if (bhandler.getCheckpoint() == "start") {
			return methods.turnPlayer(bhandler.getStart(), bhandler.getEnd());
		} else if (methods.isInt(bhandler.getCheckpoint())) {
			int checkpointID = Integer.parseInt(bhandler.getCheckpoint());
			return methods.turnPlayer(bhandler.getCheckpoints().get(checkpointID), bhandler.getEnd());
		}
		return bhandler.getEnd();
	}
	
	public BridgeHandler getFirstEmptyCourse(String difficulty) {
		for (BridgeHandler bhandler : bhandlers) {
			// Difficulty names match case-sensitively; null means every course of that difficulty
			// is taken.
			if (bhandler.getDifficulty().equals(difficulty) && !isOccupied(bhandler)) {
				return bhandler;
			}
		}
		return null;
	}
	
	public Boolean isOccupied(BridgeHandler bhandler) {
		if (bhandler.getPlayer() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * The player is assigned first so getHandlerFromPlayer and isTrespassing already see them;
	 * selfstart skips the teleport because the player is already on the course.
	 */
	public void startCourse(BridgeHandler bhandler, Player player, Boolean selfstart) {
		
		//Assign Player
		bhandler.setPlayer(player);
		
		//Inventory
		invhandler.startCourse(player);
		
		//Teleport
		if (!selfstart) {
			Location tp = methods.turnPlayer(bhandler.getStart(), bhandler.getEnd());
			player.teleport(tp);
		}
		
		//Other
		if (config.getConfigBoolean("BridgePracticeOptions.NoFly")) {
			player.setFlying(false);
		}
		//Forcefield
		if (config.getConfigBoolean("BridgePracticeOptions.Regions.Forcefield")) {
			// Every other online player inside this region is sent to spawn and told they may not
			// enter.
			for (Player players : Bukkit.getOnlinePlayers()) {
				if (players != player && wgsupport.isInRegion(players, bhandler.getRegion())) {
					players.teleport(spawn);
					messagehandler.noEnter(players);
				}
			}
		}
		
		//Timer
		startCourseTimer(bhandler);
		
		//Start
		bhandler.setCheckpoint("start");
		messagehandler.start(player, bhandler.getDifficulty(), bhandler.getID());
		
		
	}
	
	/**
	 * A completed run always warps back to spawn.
	 */
	public void finishCourse(BridgeHandler bhandler) {
		stopCourse(bhandler, true, true);
	}
	
	/**
	 * The player is read before the handler is released, so the messages, inventory restore and
	 * delayed teleport below can still reach them.
	 */
	public void stopCourse(BridgeHandler bhandler, Boolean completed, Boolean warp) {
		
		//Release Player
		Player player = bhandler.getPlayer();
		bhandler.setPlayer(null);
		
		//Timer
		int time = stopCourseTimer(bhandler);
		
		//Teleport
		if (warp) {
			// Delay is in seconds and is converted to ticks at 20 per second: 1.5 gives 30 ticks;
			// the task ID is kept on the handler.
			double delay = config.getConfigDouble("BridgePracticeOptions.Warp.Delay");
			bhandler.setTeleporter(Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("BridgePractice"), new Runnable() {
				@Override
				public void run() {
					player.teleport(spawn);
				}
			}, (long)(delay * 20)));
		}
		
		//Remove Blocks
		bhandler.setCheckpoint(null);
		// Every block placed during the run is set back to air before the list is dropped.
		if (bhandler.getBlocks() != null) {
			for (Block blocks : bhandler.getBlocks()) {
				blocks.setType(Material.AIR);
			}
			bhandler.setBlocks(null);
		}
		
		//Inventory
		invhandler.stopCourse(player);
		
		//End
		if (completed) {
			// Only completed runs report the time and register a leaderboard score.
			messagehandler.complete(player, bhandler.getDifficulty(), bhandler.getID(), time);
			lbhandler.registerScore(player, bhandler.getDifficulty(), time);
		} else {
			messagehandler.stop(player);
		}	
		
	}
	
	/**
	 * The player must be on a course, or the handler passed on is null.
	 */
	public void stopCourse(Player player, Boolean completed) {
		BridgeHandler bhandler = getHandlerFromPlayer(player);
		stopCourse(bhandler, completed, true);
	}
	
	public void stopAllCourses() {
		for (BridgeHandler bhandler : bhandlers) {
			if (bhandler.getPlayer() != null) {
				// Ends each run as not completed and without warp, so no delayed teleport is
				// scheduled.
				stopCourse(bhandler, false, false);
			}
		}
	}
	
	//<------------------------------------------------------------TIMER------------------------------------------------------------->//
	
	private Boolean isOvertime(BridgeHandler bhandler) {
		// A maximum of 0 means no limit; with 60, the tick that brings time to 60 stops the run.
		if (bhandler.getMax() != 0) {
			if (bhandler.getTime() >= bhandler.getMax()) {
				return true;
			} 
		} else {
			return false;
		}
		return false;
	}
	
	private void startCourseTimer(BridgeHandler bhandler) {
		bhandler.setTime(0);
		// Runs every 20 ticks after a first 20-tick delay, so time counts whole seconds; overtime
		// stops the course from inside this task, which cancels it.
		bhandler.setTimer(Bukkit.getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin("BridgePractice"), new Runnable() {
			@Override
			public void run() {
				bhandler.setTime(bhandler.getTime() + 1);
				if (isOvertime(bhandler)) {
					stopCourse(bhandler, false, true);
				} 				
			}
		}, 20, 20));
	}
	
	private Integer stopCourseTimer(BridgeHandler bhandler) {
		//Set Variables
		int time = bhandler.getTime();
		int timer = bhandler.getTimer();
		
		//End			
		Bukkit.getScheduler().cancelTask(timer);
		bhandler.setTime(null);
		bhandler.setTimer(null);
				
		return time;
	}
	
}
