/*
 * Guards course regions against building by anyone but the runner and admins, and records what
 * runners build. Placing and breaking are cancelled for non-admins, unless the block lies in their
 * own course or was registered to them. A MONITOR listener registers each placement that survived,
 * which is what later lets the runner break it. While NoCommands is on, runners may only use the
 * plugin's own command aliases.
 */
package me.drararen.bridgepractice.events;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.Config;
import me.drararen.bridgepractice.handlers.MessageHandler;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BridgeProtectEvents implements Listener {

	private Config config = Config.getInstance();
	private BridgePractice bpractice = BridgePractice.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();
	
	//区域保护事件处理
	@EventHandler
	private void courseProtectEvent(BlockPlaceEvent e) {
		Location location = e.getBlock().getLocation();
		if (bpractice.isProtectedRegion(location)) {
			if (!e.getPlayer().isOp() && !e.getPlayer().hasPermission("BridgePractice.Admin")) {
				if (bpractice.getHandlerFromPlayer(e.getPlayer()) != null) {
					// Runners may build only inside the course they are running; placing in
					// another protected course is cancelled, and so is any placement by a player
					// who is not running.
					if (bpractice.getCourse(location) != bpractice.getHandlerFromPlayer(e.getPlayer())) e.setCancelled(true);
				}
				else e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	private void courseProtectEvent(BlockBreakEvent e) {
		Location location = e.getBlock().getLocation();
		if (bpractice.isProtectedRegion(location)) {
			if (!e.getPlayer().isOp() && !e.getPlayer().hasPermission("BridgePractice.Admin")) {
				// Breaking is limited to blocks registered to this player, so blocks that were
				// never registered stay in place.
				if (!bpractice.isRegistered(e.getPlayer(), e.getBlock())) e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	private void courseRegisterEvent(BlockPlaceEvent e) {
		if (e.getPlayer() != null && !e.isCancelled()) {
			if (bpractice.getHandlerFromPlayer(e.getPlayer()) != null) {
				// Runs last, for each placement by a runner that nothing cancelled.
				bpractice.registerBlock(e.getPlayer(), e.getBlock());
			}
		}
	}
	
	@EventHandler
	private void courseCommandEvent(PlayerCommandPreprocessEvent e) {
		if (config.getConfigBoolean("BridgePracticeOptions.NoCommands")) {
			if (e.getPlayer() != null) {
				if (bpractice.getHandlerFromPlayer(e.getPlayer()) != null) {
					String cmd = e.getMessage();
					// Matching is by prefix, so arguments after an alias are allowed;
					// "/bridgepractice" already matches "/bridgep" as well.
					if (!cmd.startsWith("/bridgepractice") && !cmd.startsWith("/bprac") && !cmd.startsWith("/bridgep") 
							&& !cmd.startsWith("/bpractice")) {
						e.setCancelled(true);
						messagehandler.noCommand(e.getPlayer());
					}
				}
			}
		}
	}

}
