/*
 * While the Forcefield option is on, keeps players out of course regions they may not enter: on
 * each move, a player that isTrespassing reports is sent to the plugin spawn and told they cannot
 * enter.
 */
package me.drararen.bridgepractice.events;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.Config;
import me.drararen.bridgepractice.handlers.MessageHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class BridgeForceFieldEvents implements Listener {

	private Config config = Config.getInstance();
	private BridgePractice bpractice = BridgePractice.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();
	
	//阻止非参与者进入赛道区域
	@EventHandler(priority = EventPriority.MONITOR)
	private void playerEnterRegionEvent(PlayerMoveEvent e) {
		if (config.getConfigBoolean("BridgePracticeOptions.Regions.Forcefield")) {
			if (e.getPlayer() != null) {
				// MONITOR priority means this listener sees the move after all other listeners
				// have handled it.
				if (bpractice.isTrespassing(e.getPlayer())) {
					e.getPlayer().teleport(bpractice.getSpawn());
					messagehandler.noEnter(e.getPlayer());
				}
			}
		}
	}

}
