// Stand-in for the Bukkit API's org.bukkit.event.Event; the cancelled flag of Cancellable events
// lives here for every event.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
