/*
 * Begins a run when a player steps on a course's start plate: the location is looked up in the
 * BridgePractice registry and startCourse is called with the flag true, whereas the command path
 * in CommandHandler passes false.
 */
package me.drararen.bridgepractice.events;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.handlers.BridgeHandler;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class BridgeStartEvents implements Listener {

	private BridgePractice bpractice = BridgePractice.getInstance();
	
	//开始记录跑酷代码
	@EventHandler(priority = EventPriority.LOWEST)
	private void bridgePhysicalStartEvent(PlayerInteractEvent e) {
		if (e.getAction() == Action.PHYSICAL) {
			if (e.getPlayer() != null) {
				Location loc = e.getClickedBlock().getLocation();
				Player player = e.getPlayer();
				if (bpractice.getCourseStart(loc) != null) {
					BridgeHandler bhandler = bpractice.getCourseStart(loc);
					// The plate does nothing while isOccupied reports true for that course.
					if (!bpractice.isOccupied(bhandler)) bpractice.startCourse(bhandler, player, true);
				}
			}
		}
	}

}
