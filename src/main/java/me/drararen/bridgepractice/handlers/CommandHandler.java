/*
 * Executes the plugin's command for player senders only; any other sender falls through to return
 * false. The number of arguments picks the branch: none shows help, one handles start, stop,
 * leaderboard and reload, and two handles start with a difficulty and stop with a player name.
 * Each branch that acts returns true. An invalid-input message is followed by return false, which
 * Bukkit answers by sending the command's usage text.
 */
package me.drararen.bridgepractice.handlers;

import me.drararen.bridgepractice.BridgePractice;
import me.drararen.bridgepractice.Config;
import me.drararen.bridgepractice.Main;
import me.drararen.bridgepractice.Methods;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

	//用于帮助消息
	private String line1 = "&b&l==========BridgePractice by Tarn==========";
	/**
	 * Raw help lines with & color codes, passed through methods.color before sending; line2 and
	 * line7 are shown to admins only.
	 */
	private String line2 = "&fThanks for purchasing my plugin!";
	private String line3 = "&bAliases: &cbridgepractice, bridgep, bprac, bpractice";
	private String line4 = "&c/bp start (difficulty): Starts a bridge practice course of the specified difficulty.";
	private String line5 = "&c/bp stop (player): Stops the current bridge practice course for yourself or a player. Player is optional.";
	private String line6 = "&c/bp leaderboard: Shows top timings and individual bests for practice courses.";
	private String line7 = "&c/bp reload: Reloads plugin configurations and stops all current practice runs.";
	private String line8 = "&b&l===========================================";
	
	private Config config = Config.getInstance();
	private Methods methods = Methods.getInstance();
	private BridgePractice bpractice = BridgePractice.getInstance();
	private MessageHandler messagehandler = MessageHandler.getInstance();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//判断是否是玩家命令
		if (sender instanceof Player) {
			//判断参数个数
			if (args.length == 0) {
				//帮助消息
				sender.sendMessage(methods.color(line1));
				// Admin means being op or holding BridgePractice.Admin; the same test guards
				// reload and stopping another player's run.
				if (sender.isOp() || sender.hasPermission("BridgePractice.Admin")) sender.sendMessage(methods.color(line2));
				sender.sendMessage(methods.color(line3));
				sender.sendMessage(methods.color(line4));
				sender.sendMessage(methods.color(line5));
				sender.sendMessage(methods.color(line6));
				if (sender.isOp() || sender.hasPermission("BridgePractice.Admin")) sender.sendMessage(methods.color(line7));
				sender.sendMessage(methods.color(line8));
				return true;
			}
			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("start")) {
					// Without a difficulty, start only repeats the aliases line and falls through
					// to return false.
					if (sender instanceof Player) sender.sendMessage(methods.color(line3));
					else messagehandler.invalid(sender);
				}
				else if (args[0].equalsIgnoreCase("stop")) {
					if (sender instanceof Player) {
						Player player = (Player) sender;
						if (bpractice.getHandlerFromPlayer(player) != null) {
							bpractice.stopCourse(player, false);
							return true;
						}
						else messagehandler.invalid(sender);
					}
					else messagehandler.invalid(sender);
				}
				else if (args[0].equalsIgnoreCase("leaderboard")) {
					messagehandler.leaderboard(sender);
					return true;
				}
				else if (args[0].equalsIgnoreCase("reload")) {
					if (sender.isOp() || sender.hasPermission("BridgePractice.Admin")) {
						//停掉所有当前进行的跑酷记录
						bpractice.stopAllCourses();
						//重新加载配置
						Main.settings.setup(Bukkit.getPluginManager().getPlugin("BridgePractice"));
				        // Every run was stopped before the settings were set up again, so no run
				        // is stopped under the new settings; bpractice.reload runs last, after
				        // config, messages and timings are current.
				        Main.settings.reloadConfig();
				        Main.settings.reloadMessages();
				        Main.settings.reloadTimings();
				        messagehandler.reload(sender);
				        bpractice.reload();
				        return true;
					}
					else messagehandler.invalid(sender);
				}
				else messagehandler.invalid(sender);
			}
			// This check is separate from the one-argument check, so it is skipped when there is
			// one argument; three or more arguments match neither check and return false.
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("start")) {
					if (sender instanceof Player) {
						Player player = (Player) sender;
						//判断难度是否存在
						if (config.isDifficulty(args[1])) {
							//获取可用的第一个跑酷赛道
							if (bpractice.getFirstEmptyCourse(args[1]) != null) {
								// For "/bp start X", isDifficulty must accept X and
								// getFirstEmptyCourse(X) must find a course; that course is then
								// started with the flag false, and otherwise the player gets
								// noEmpty or invalid.
								BridgeHandler bhandler = bpractice.getFirstEmptyCourse(args[1]); 
								bpractice.startCourse(bhandler, player, false);
								return true;
							}
							else messagehandler.noEmpty(player);
						}
						else messagehandler.invalid(sender);
					}
					else messagehandler.invalid(sender);
				}
				else if (args[0].equalsIgnoreCase("stop")) {
					if (sender.isOp() || sender.hasPermission("BridgePractice.Admin")) {
						//判断输入的玩家是否在线
						if (Bukkit.getPlayer(args[1]) != null) {
							Player player = Bukkit.getPlayer(args[1]);
							if (bpractice.getHandlerFromPlayer(player) != null) {
								bpractice.stopCourse(player, false);
								return true;
							}
							else messagehandler.invalid(sender);
						}
						else messagehandler.invalid(sender);
					}
					else messagehandler.invalid(sender);
				}
				else if (args[0].equalsIgnoreCase("leaderboard")) messagehandler.invalid(sender);
				else if (args[0].equalsIgnoreCase("reload")) messagehandler.invalid(sender);
				else messagehandler.invalid(sender);
			}
		}
		return false;
	}

}
