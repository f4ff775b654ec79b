// Stand-in for the Bukkit API's org.bukkit.event.entity.EntityPickupItemEvent; only players pick up
// items on the stand-in server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityPickupItemEvent extends Event {

	private final Player entity;

	public EntityPickupItemEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}
}
