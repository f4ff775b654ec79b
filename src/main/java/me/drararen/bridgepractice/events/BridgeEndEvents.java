/*
 * Finishes a run when its runner steps on the end plate of their own course, found in the
 * BridgePractice registry by location. When the course forces checkpoints, finishing also needs
 * isComplete to pass; otherwise the player is only told that a checkpoint was missed.
 */
package me.drararen.bridgepractice.events;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.handlers.BridgeHandler;
import me.drararen.bridgepractice.handlers.MessageHandler;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class BridgeEndEvents implements Listener {

	private BridgePractice bpractice = BridgePractice.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();
	
	//完成跑酷事件处理
	@EventHandler
	private void bridgeCompleteEvent(PlayerInteractEvent e) {
		if (e.getAction() == Action.PHYSICAL) {
			if (e.getPlayer() != null) {
				Location loc = e.getClickedBlock().getLocation();
				if (bpractice.getCourseEnd(loc) != null) {
					if (bpractice.getCourseEnd(loc) == bpractice.getHandlerFromPlayer(e.getPlayer())) {
						BridgeHandler bhandler = bpractice.getCourseEnd(loc);
						// Set before the completion check, whatever its outcome, so the checkpoint
						// listener treats the next plate as a change, since "end" never equals a
						// numeric ID string.
						bhandler.setCheckpoint("end");
						//未强制要求经过所有检查点
						if (!bpractice.forceCheckpoints(bhandler)) bpractice.finishCourse(bhandler);
						else {
							if (bpractice.isComplete(bhandler)) bpractice.finishCourse(bhandler);
							else messagehandler.missCheckpoint(e.getPlayer());
						}
					}
				}
			}
		}
	}

}
