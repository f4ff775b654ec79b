// Stand-in for the Bukkit API's org.bukkit.entity.Player: a player of the stand-in server, who
// prints each message received as "[<name>] <text>", colour codes left out.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final String name;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private boolean flying;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message.replaceAll("\u00a7[0-9a-fk-or]", ""));
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/** Every permission here defaults to operators, as BridgePractice.Admin does. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
