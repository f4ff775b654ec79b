/*
 * Holds one practice course's fixed layout together with the state of the run on it, and is the
 * object the BridgePractice registry hands to the listeners and commands. The constructor takes
 * the layout: ID, WorldGuard region, difficulty, start, checkpoint list, end and maximum time. The
 * run fields stay null until they are set through the chainable setters.
 */
package me.drararen.bridgepractice.handlers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;

import me.drararen.bridgepractice.BridgePractice;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

//Methods used to associate and store relevant data for each practice course
public class BridgeHandler {
	
	/**
	 * Shared by all instances; only getHandlerFromID uses it, handing the lookup to the registry.
	 */
	private static BridgePractice bpractice = BridgePractice.getInstance();

	private Integer id;
	
	private ProtectedRegion region;
	private String difficulty;
	private Location slocation;
	private ArrayList<Location> clocations;
	private Location elocation;
	private Integer max;
	
	private Player player;
	/**
	 * Holds a checkpoint ID as decimal text, or "end" once the end plate is reached; the listeners
	 * compare it with equals, so text and number forms must not be mixed.
	 */
	private String checkpoint;
	private Integer timer;
	private Integer time;
	/**
	 * getBlocks returns this same list object, so changes a caller makes show up here.
	 */
	private ArrayList<Block> blocks;
	
	private Integer teleporter;
	
	public BridgeHandler(int id, ProtectedRegion region, String difficulty, Location slocation, ArrayList<Location> clocations, Location elocation, Integer max) {
		this.id = id;
		this.region = region;
		this.difficulty = difficulty;
		this.slocation = slocation;
		this.clocations = clocations;
		this.elocation = elocation;
		this.max = max;
	}
	
	public static BridgeHandler getHandlerFromID(Integer id) {
		return bpractice.getHandlerFromID(id);
	}
	
	/**
	 * Each setter stores its argument as given and returns this, so calls can be chained, as in
	 * setPlayer(p).setCheckpoint(id).
	 */
	public BridgeHandler setRegion(ProtectedRegion region) {
		this.region = region;
		return this;
	}
	
	public BridgeHandler setDifficulty(String difficulty) {
		this.difficulty = difficulty;
		return this;
	}
	
	public BridgeHandler setStart(Location location) {
		this.slocation = location;
		return this;
	}
	
	public BridgeHandler setCheckpoints(ArrayList<Location> locations) {
		this.clocations = locations;
		return this;
	}
	
	public BridgeHandler setEnd(Location location) {
		this.elocation = location;
		return this;
	}
	
	public BridgeHandler setMaxTime(Integer maxtime) {
		this.max = maxtime;
		return this;
	}
	
	public BridgeHandler setPlayer(Player player) {
		this.player = player;
		return this;
	}
	
	public BridgeHandler setCheckpoint(String checkpoint) {
		this.checkpoint = checkpoint;
		return this;
	}
	
	public BridgeHandler setTimer(Integer timer) {
		this.timer = timer;
		return this;
	}
	
	public BridgeHandler setTime(Integer time) {
		this.time = time;
		return this;
	}
	
	public BridgeHandler setBlocks(ArrayList<Block> blocks) {
		this.blocks = blocks;
		return this;
	}
	
	public BridgeHandler setTeleporter(Integer teleporter) {
		this.teleporter = teleporter;
		return this;
	}
	
	public Integer getID() {
		return this.id;
	}
	
	public ProtectedRegion getRegion() {
		return this.region;
	}
	
	public String getDifficulty() {
		return this.difficulty;
	}
	
	public Location getStart() {
		return this.slocation;
	}
	
	/**
	 * Returns the stored list itself, so edits through it change the course's checkpoint layout.
	 */
	public ArrayList<Location> getCheckpoints() {
		return this.clocations;
	}
	
	public Location getEnd() {
		return this.elocation;
	}
	
	public Integer getMax() {
		return this.max;
	}
	
	public Player getPlayer() {
		return this.player;
	}
	
	public String getCheckpoint() {
		return this.checkpoint;
	}
	
	public Integer getTimer() {
		return this.timer;
	}
	
	public Integer getTime() {
		return this.time;
	}
	
	public ArrayList<Block> getBlocks() {
		return this.blocks;
	}
	
	public Integer getTeleporter() {
		return this.teleporter;
	}
	
}
