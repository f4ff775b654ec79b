// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerItemHeldEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent extends PlayerEvent {

	public PlayerItemHeldEvent(Player player) {
		super(player);
	}
}
