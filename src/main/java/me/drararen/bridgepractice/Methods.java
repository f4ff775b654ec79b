package me.drararen.bridgepractice;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Small helpers shared by the handlers.
 */
public class Methods {
	
	private static Methods instance = new Methods();
	
	public static Methods getInstance() {
		return instance;
	}
	
	//Turns & colour codes into the section sign Minecraft reads
	public String color(String msg) {
		return msg.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}
	
	public Boolean isInt(String s) {
		if (s == null) return false;
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * A new location at from, facing to; from itself is left as it is, since stored course
	 * locations are compared with equals().
	 */
	public Location turnPlayer(Location from, Location to) {
		double dx = to.getX() - from.getX();
		double dz = to.getZ() - from.getZ();
		float yaw = (float) ((Math.toDegrees(Math.atan2(-dx, dz)) + 360) % 360);
		float pitch = (float) Math.toDegrees(Math.atan2(from.getY() - to.getY(), Math.sqrt(dx * dx + dz * dz)));
		return new Location(from.getWorld(), from.getX(), from.getY(), from.getZ(), yaw, pitch);
	}
	
	public ItemStack getItemInHand(Player player) {
		return player.getInventory().getItem(player.getInventory().getHeldItemSlot());
	}
	
	public void setItemInHand(Player player, ItemStack item) {
		player.getInventory().setItem(player.getInventory().getHeldItemSlot(), item);
	}
	
	/**
	 * The server version as 100 * major + 10 * minor + 1: 1.8.x gives 181, and 1.9, the first
	 * version with an off hand, gives 191; later versions give more (1.21.4 gives 311).
	 */
	public int getVersion() {
		String[] version = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
		return 100 * Integer.parseInt(version[0]) + 10 * Integer.parseInt(version[1]) + 1;
	}
	
}
