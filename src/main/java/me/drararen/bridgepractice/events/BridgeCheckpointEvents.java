/*
 * Tracks a runner's progress inside a practice course through two listeners that both consult the
 * shared BridgePractice registry. Stepping on a checkpoint plate of the player's own course stores
 * that checkpoint's ID as text on the course's BridgeHandler. Any move that takes the runner
 * outside the course's WorldGuard region either sends them back to the stored checkpoint or ends
 * the run.
 */
package me.drararen.bridgepractice.events;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.handlers.BridgeHandler;
import me.drararen.bridgepractice.handlers.MessageHandler;
import me.drararen.bridgepractice.support.WorldGuardSupport;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class BridgeCheckpointEvents implements Listener {

	private BridgePractice bpractice = BridgePractice.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();
	private WorldGuardSupport wgsupport = WorldGuardSupport.getInstance();
	
	//检查点事件处理
	@EventHandler(priority = EventPriority.LOWEST)
	private void bridgeCheckpointEvent(PlayerInteractEvent e) {
		// PHYSICAL is the action Bukkit reports for stepping on a trigger block such as a pressure
		// plate, so the clicked block is the plate under the player's feet.
		if (e.getAction() == Action.PHYSICAL) {
			if (e.getPlayer() != null) {
				Location loc = e.getClickedBlock().getLocation();
				if (bpractice.getCourseCheckpoint(loc) != null) {
					// Checkpoints count only for the course's runner.
					if (bpractice.getCourseCheckpoint(loc) == bpractice.getHandlerFromPlayer(e.getPlayer())) {
						BridgeHandler bhandler = bpractice.getCourseCheckpoint(loc);
						//只在检查点变化时提示，避免刷屏
						if (!bhandler.getCheckpoint().equals(bpractice.getCheckpointID(bhandler, loc) + "")) {
							bhandler.setCheckpoint(bpractice.getCheckpointID(bhandler, loc) + "");
							messagehandler.checkpoint(e.getPlayer(), bpractice.getCheckpointID(bhandler, loc));
						}
					}
				}
			}
		}
	}
	
	//检查玩家是否离开竞速赛道
	@EventHandler(priority = EventPriority.MONITOR)
	private void playerLeaveRegionEvent(PlayerMoveEvent e) {
		if (e.getPlayer() != null) {
			if (bpractice.getHandlerFromPlayer(e.getPlayer()) != null) {
				Player player = e.getPlayer();
				BridgeHandler bhandler = bpractice.getHandlerFromPlayer(player);
				ProtectedRegion region = bhandler.getRegion();
				// Runs on every move of a runner, so falling off the bridge is caught on the first
				// step outside the region.
				if (!wgsupport.isInRegion(player, region)) {
					// When canFail reports true, the run goes on from the location getCheckpoint
					// returns; otherwise the run is ended through stopCourse.
					if (bpractice.canFail(bhandler)) {
						player.teleport(bpractice.getCheckpoint(bhandler));
						messagehandler.fall(player);
					}
					else bpractice.stopCourse(bhandler, false, true);
				}
			}
		}
	}

}
