/*
 * Saves a runner's items when a run begins, puts a stack of the configured bridge block in their
 * hand, and restores the items when the run ends. The four static maps are keyed by Player, and an
 * entry in playslot marks the player as running. For such players the listeners cancel inventory
 * clicks, drops, pickups and hotbar changes, and refill the bridge stack on each right-click on a
 * block. startCourse must come before stopCourse, and stopCourse removes the playslot entry first,
 * which lifts those locks.
 */
package me.drararen.bridgepractice.handlers;

import java.util.HashMap;

import me.drararen.bridgepractice.Config;
import me.drararen.bridgepractice.Methods;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryHandler implements Listener {

	/**
	 * playslot holds the hotbar slot held at the start of the run; because switching slots is
	 * cancelled during the run, it is also the slot that takes the bridge block and that
	 * stopCourse writes the main hand back to.
	 */
	private static HashMap<Player, Integer> playslot = new HashMap<Player, Integer>();
	private static HashMap<Player, HashMap<Integer, ItemStack>> playinv = new HashMap<Player, HashMap<Integer, ItemStack>>();
	private static HashMap<Player, ItemStack> playhold = new HashMap<Player, ItemStack>();
	private static HashMap<Player, ItemStack> playoff = new HashMap<Player, ItemStack>();
	
	private static InventoryHandler instance = new InventoryHandler();
		
    private Config config = Config.getInstance();
	private Methods methods = Methods.getInstance();
	    
    //单例模式
	public static InventoryHandler getInstance() {
		return instance;
	}
		
	//开始跑酷时保存玩家物品并给予搭桥方块
	public void startCourse(Player player) {
		int hand = player.getInventory().getHeldItemSlot();
		playslot.put(player, hand);
	    // The material is named by the Inventory.Block config entry, and the stack always holds
	    // 64.
	    ItemStack block = new ItemStack(Material.getMaterial(config.getConfigString("BridgePracticeOptions.Inventory.Block")), 64);
	    if (config.getConfigBoolean("BridgePracticeOptions.Inventory.MustEmpty")) {
	        HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
	        // Records slots 0 to 34 by index, skipping empty ones, so stopCourse can write each
	        // item back to the same slot.
	        for (int i = 0; i < 35; i++) {
	          ItemStack item = player.getInventory().getItem(i);
	          if (item != null) items.put(i, item);
	        }
	        if (methods.getItemInHand(player) != null) {
	          ItemStack main = methods.getItemInHand(player);
	          playhold.put(player, main);
	        }
	        // The off-hand is only handled when methods.getVersion() is at least 191.
	        if (methods.getVersion() >= 191) {
		        if (player.getInventory().getItemInOffHand() != null) {
		        	playoff.put(player, player.getInventory().getItemInOffHand());
		        }
	        }
	        playinv.put(player, items);
	    }
	    else {
	        if (methods.getItemInHand(player) != null) {
	          ItemStack main = methods.getItemInHand(player);
	          playhold.put(player, main);
	        }
	        if (methods.getVersion() >= 191) {
		        if (player.getInventory().getItemInOffHand() != null) {
		        	ItemStack off = player.getInventory().getItemInOffHand();
		        	playoff.put(player, off);
		        	// In this branch the off-hand is emptied after it is saved; in both branches
		        	// the main hand is then replaced by the bridge block.
		        	player.getInventory().setItemInOffHand(null);
		        }
	        }
	    }
	    methods.setItemInHand(player, block);
	}
		
	public void stopCourse(Player player) {
		playslot.remove(player);
		// The branch follows the MustEmpty value at stop time, which may differ from the one
		// startCourse read.
		if (config.getConfigBoolean("BridgePracticeOptions.Inventory.MustEmpty")) {
			if (playinv.get(player) != null) {
				for (int slot : playinv.get(player).keySet()) {
					if (playinv.get(player).get(slot) != null) {
						ItemStack item = playinv.get(player).get(slot);
						player.getInventory().setItem(slot, item);
						continue;
					}
					player.getInventory().setItem(slot, new ItemStack(Material.AIR));
				}
				playinv.remove(player);
			}
			if (playoff.containsKey(player)) {
				player.getInventory().setItemInOffHand(playoff.get(player));
				playoff.remove(player);
			}
			else {
				if (methods.getVersion() >= 191) player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
			}
			// The main hand, still holding the bridge block, gets back the item held at the start
			// or is emptied.
			if (playhold.containsKey(player)) {
				methods.setItemInHand(player, playhold.get(player));
				playhold.remove(player);
			}
			else methods.setItemInHand(player, new ItemStack(Material.AIR));
		}
		else {
			if (playhold.containsKey(player)) {
				methods.setItemInHand(player, playhold.get(player));
				playhold.remove(player);
			}
			else methods.setItemInHand(player, new ItemStack(Material.AIR));
			if (playoff.containsKey(player)) {
				player.getInventory().setItemInOffHand(playoff.get(player));
				playoff.remove(player);
			}
			else {
				if (methods.getVersion() >= 191) player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
			}
		}
	}
	
	@EventHandler
	private void playerEditInventoryEvent(InventoryClickEvent e) {
		if (e.getWhoClicked() != null) {
			Player player = (Player) e.getWhoClicked();
			if (playslot.containsKey(player)) e.setCancelled(true);
		}
	}
	
	@EventHandler
	private void playerDropInventoryEvent(PlayerDropItemEvent e) {
		if (e.getPlayer() != null) {
			Player player = e.getPlayer();
			if (playslot.containsKey(player)) e.setCancelled(true);
		}
	}
    
	@EventHandler
	private void playerPickupInventoryEvent(EntityPickupItemEvent e) {
		if (e.getEntity() != null && e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();
		    if (playslot.containsKey(player)) e.setCancelled(true);
		}
	}
    
	@EventHandler
	private void playerChangeItemHeldEvent(PlayerItemHeldEvent e) {
		if (e.getPlayer() != null) {
			Player player = e.getPlayer();
			if (playslot.containsKey(player)) e.setCancelled(true);
		}
	}
    
	@EventHandler
	private void playerUseInventoryEvent(PlayerInteractEvent e) {
		if (e.getPlayer() != null) {
			Player player = e.getPlayer();
			// Each right-click on a block resets the stack in the saved slot to 64, so the runner
			// never runs out of bridge blocks.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK && playslot.containsKey(player)) {
				ItemStack block = player.getInventory().getItem(playslot.get(player));
				block.setAmount(64);
				player.getInventory().setItem(playslot.get(player), block);
			}
		}
	}

}
