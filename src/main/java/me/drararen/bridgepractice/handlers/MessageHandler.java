/*
 * Sends all player-facing chat text: each method puts the configured prefix before a message,
 * fills its placeholders and passes it through methods.color before sending. Templates are read
 * from the message config when the single shared instance is built, and read again by reload. The
 * invalid and player texts are fixed strings that reload leaves alone. convertTime turns a raw
 * second count into the configured time template. leaderboard combines the leaderboard and
 * personal line lists with scores from LeaderboardHandler to print the top times per difficulty
 * and the sender's own times.
 */
package me.drararen.bridgepractice.handlers;

import java.util.ArrayList;
import java.util.HashMap;

import me.drararen.bridgepractice.Config;
import me.drararen.bridgepractice.Methods;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageHandler
{
    private Config config = Config.getInstance();
    private Methods methods = Methods.getInstance();
    private LeaderboardHandler leaderboardhandler = LeaderboardHandler.getInstance();

    /**
     * Built when the class loads; the field initializers above then fetch the Config, Methods and
     * LeaderboardHandler instances.
     */
    private static MessageHandler instance = new MessageHandler();

    public static MessageHandler getInstance()
    {
        return instance;
    }

    /**
     * Instance field initializers run in declaration order, so these reads rely on config having
     * been assigned above. Moved before that field, config would still be null here.
     */
    private String prefix = config.getMessageString("Messages.Prefix");
    /**
     * Not read from config, so reload does not change these two.
     */
    private String invalid = "&cInvalid argument!";
    private String player = "&cOnly a player can run this command!";
    private String noempty = config.getMessageString("Messages.NoEmpty");
    private String time = config.getMessageString("Messages.Time");
    private String start = config.getMessageString("Messages.Start");
    private String checkpoint = config.getMessageString("Messages.Checkpoint");
    private String fall = config.getMessageString("Messages.Fall");
    private String stop = config.getMessageString("Messages.Stop");
    private String complete = config.getMessageString("Messages.Complete");
    private String nomove = config.getMessageString("Messages.NoMove");
    private String nodrop = config.getMessageString("Messages.NoDrop");
    private String nochange = config.getMessageString("Messages.NoChange");
    private String noenter = config.getMessageString("Messages.NoEnter");
    private String nocommand = config.getMessageString("Messages.NoCommand");
    private String misscheckpoint = config.getMessageString("Messages.MissCheckpoint");
    /**
     * Each entry is one chat line; leaderboard explains how placeholders in these lines are
     * matched and filled.
     */
    private ArrayList<String> leaderboard = config.getMessageStringList("Messages.Leaderboard");
    private ArrayList<String> personal = config.getMessageStringList("Messages.Personal");

    /**
     * Reassigns every configurable template from config, so messages sent after this call use the
     * new text; the prefix read here is already used in the confirmation.
     */
    public void reload(CommandSender sender)
    {
        prefix = config.getMessageString("Messages.Prefix");
        noempty = config.getMessageString("Messages.NoEmpty");
        time = config.getMessageString("Messages.Time");
        start = config.getMessageString("Messages.Start");
        checkpoint = config.getMessageString("Messages.Checkpoint");
        fall = config.getMessageString("Messages.Fall");
        stop = config.getMessageString("Messages.Stop");
        complete = config.getMessageString("Messages.Complete");
        nomove = config.getMessageString("Messages.NoMove");
        nodrop = config.getMessageString("Messages.NoDrop");
        nochange = config.getMessageString("Messages.NoChange");
        noenter = config.getMessageString("Messages.NoEnter");
        nocommand = config.getMessageString("Messages.NoCommand");
        misscheckpoint = config.getMessageString("Messages.MissCheckpoint");
        leaderboard = config.getMessageStringList("Messages.Leaderboard");
        personal = config.getMessageStringList("Messages.Personal");

        sender.sendMessage(methods.color(prefix + "&aConfig files reloaded!"));
    }

    public void invalid(CommandSender sender)
    {
        sender.sendMessage(methods.color(prefix + invalid));
    }

    public void player(CommandSender sender)
    {
        sender.sendMessage(methods.color(prefix + player));
    }

    public void noEmpty(Player player)
    {
        player.sendMessage(methods.color(prefix + noempty));
    }

    // Fills the configured time format, splitting seconds into the units it contains
    private String convertTime(int rawtime)
    {
        // Picks the split by which placeholders the template holds; replace is a no-op for a
        // placeholder the template lacks. Example: a template with minutes but no hours turns 125
        // into 2 minutes and 5 seconds, since floorDiv gives 2 and 125 - 120 leaves 5.
        if(!time.contains("%hours%") && time.contains("%minutes%"))
        {
            if (rawtime >= 60)
            {
                int min = Math.floorDiv(rawtime, 60);
                int sec = rawtime - min * 60;

                return time.replace("%hours%", "0")
                        .replace("%minutes%", min + "")
                        .replace("%seconds%", sec + "");
            } else
            {
                int sec = rawtime;
                return time.replace("%hours%", "0")
                        .replace("%minutes%", "0")
                        .replace("%seconds%", sec + "");
            }
        } else if(!time.contains("%hours%") && !time.contains("%minutes%"))
        {
            // With neither hours nor minutes in the template, the whole count stays in %seconds%,
            // so 125 prints as 125.
            int sec = rawtime;
            return time.replace("%hours%", "0")
                    .replace("%minutes%", "0")
                    .replace("%seconds%", sec + "");
        } else
        {
            // Reached whenever the template has hours, e.g. 3725 gives 1 hour, 2 minutes and 5
            // seconds, and 59 gives 0, 0 and 59; with no minutes placeholder the minutes stay in
            // the seconds, so 3725 gives 1 hour and 125 seconds.
            if(rawtime >= 3600)
            {
                int hour = Math.floorDiv(rawtime, 3600);
                int mtime = rawtime - (hour * 3600);
                if (mtime >= 60)
                {
                    int min = Math.floorDiv(mtime, 60);
                    int sec = time.contains("%minutes%") ? mtime - (min * 60) : mtime;

                    return time.replace("%hours%", hour + "")
                            .replace("%minutes%", min + "")
                            .replace("%seconds%", sec + "");
                } else
                {
                    int sec = mtime;
                    return time.replace("%hours%", hour + "")
                            .replace("%minutes%", "0")
                            .replace("%seconds%", sec + "");
                }
            } else if(rawtime >= 60)
            {
                // Under an hour, 125 gives 0 hours, 2 minutes and 5 seconds, or 125 seconds when
                // the template lacks minutes.
                int min = Math.floorDiv(rawtime, 60);
                int sec = time.contains("%minutes%") ? rawtime - (min * 60) : rawtime;
                return time.replace("%hours%", "0")
                        .replace("%minutes%", min + "")
                        .replace("%seconds%", sec + "");
            } else
            {
                int sec = rawtime;
                return time.replace("%hours%", "0")
                        .replace("%minutes%", "0")
                        .replace("%seconds%", sec + "");
            }
        }
    }

    /**
     * Fills %difficulty% and %course% in the start template.
     */
    public void start(Player player, String difficulty, int course)
    {
        player.sendMessage(methods.color(prefix + start.replace("%difficulty%", difficulty)
                .replace("%course%", course + "")));
    }

    /**
     * Fills %checkpoint% with the id passed in.
     */
    public void checkpoint(Player player, int id)
    {
        player.sendMessage(methods.color(prefix + checkpoint.replace("%checkpoint%", id + "")));
    }

    public void fall(Player player)
    {
        player.sendMessage(methods.color(prefix + fall));
    }

    public void stop(Player player)
    {
        player.sendMessage(methods.color(prefix + stop));
    }

    /**
     * %time% gets convertTime of the raw count, so the Messages.Time template decides how the
     * finish time is split into units.
     */
    public void complete(Player player, String difficulty, int course, int time)
    {
        player.sendMessage(methods.color(prefix + complete.replace("%difficulty%", difficulty)
                .replace("%course%", course + "")
                .replace("%time%", convertTime(time))));
    }

    public void noMove(Player player)
    {
        player.sendMessage(methods.color(prefix + nomove));
    }

    public void noDrop(Player player)
    {
        player.sendMessage(methods.color(prefix + nodrop));
    }

    public void noChange(Player player)
    {
        player.sendMessage(methods.color(prefix + nochange));
    }

    public void noEnter(Player player)
    {
        player.sendMessage(methods.color(prefix + noenter));
    }

    public void noCommand(Player player)
    {
        player.sendMessage(methods.color(prefix + nocommand));
    }

    public void missCheckpoint(Player player)
    {
        player.sendMessage(methods.color(prefix + misscheckpoint));
    }

    /**
     * Prints the top-list lines for each difficulty that has at least one score, then the personal
     * lines if the sender is a Player. The whole leaderboard line list is walked once per such
     * difficulty, so a line with no difficulty placeholder is sent once for each difficulty that
     * has scores.
     */
    public void leaderboard(CommandSender sender)
    {
        for(String difficulty: config.getAllDifficulties())
        {
            // getScores parses the config again on each call, so this block reads it three times
            // per difficulty.
            if(leaderboardhandler.getScores(difficulty) != null)
            {
                if(leaderboardhandler.getScores(difficulty).size() > 0)
                {
                    HashMap<String, Integer> scores = leaderboardhandler.getScores(difficulty);
                    for (String line : leaderboard)
                    {
                        ArrayList<String> players = new ArrayList<>();
                        // Rank N is the Nth key of the HashMap from getScores, so the ranking
                        // follows that map's key order.
                        players.addAll(scores.keySet());

                        // A line matches only through the name placeholder %<difficulty>N%.
                        // %<difficulty>NTop% does not contain it, so a line holding only the time
                        // placeholder is never filled. Only the first rank in this chain that
                        // matches is filled on a line.
                        if (line.contains("%" + difficulty + "1%") && scores.size() >= 1)
                        {
                            sender.sendMessage(methods.color(line.replace("%" + difficulty + "1Top%",
                                    convertTime(scores.get(players.get(0))))
                                    .replace("%" + difficulty + "1%", players.get(0))));
                        } else if (line.contains("%" + difficulty + "2%") && scores.size() >= 2)
                        {
                            sender.sendMessage(methods.color(line.replace("%" + difficulty + "2Top%",
                                    convertTime(scores.get(players.get(1))))
                                    .replace("%" + difficulty + "2%", players.get(1))));
                        } else if (line.contains("%" + difficulty + "3%") && scores.size() >= 3)
                        {
                            sender.sendMessage(methods.color(line.replace("%" + difficulty + "3Top%",
                                    convertTime(scores.get(players.get(2))))
                                    .replace("%" + difficulty + "3%", players.get(2))));
                        } else if (line.contains("%" + difficulty + "4%") && scores.size() >= 4)
                        {
                            sender.sendMessage(methods.color(line.replace("%" + difficulty + "4Top%",
                                    convertTime(scores.get(players.get(3))))
                                    .replace("%" + difficulty + "4%", players.get(3))));
                        } else if (line.contains("%" + difficulty + "5%") && scores.size() >= 5)
                        {
                            sender.sendMessage(methods.color(line.replace("%" + difficulty + "5Top%",
                                    convertTime(scores.get(players.get(4))))
                                    .replace("%" + difficulty + "5%", players.get(4))));
                        } else
                        {
                            // Reached for lines about another difficulty, for ranks beyond the
                            // number of scores and for plain lines. A line is sent only if it has
                            // no "%" followed by any difficulty name, so rank lines that could not
                            // be filled are dropped.
                            ArrayList<String> contain = new ArrayList<>();
                            for(String diff: config.getAllDifficulties())
                            {
                                contain.add("%" + diff);
                            }
                            if (!contain.parallelStream().anyMatch(line::contains))
                            {
                                sender.sendMessage(methods.color(line));
                            }
                        }
                    }
                }
            }
        }

        // Personal lines need a player to look up, so other senders get only the top lists.
        if (sender instanceof Player) {
            Player player = ((Player) sender);

            for (String line : personal) {
                ArrayList<String> contain = new ArrayList<>();
                for(String diff: config.getAllDifficulties())
                {
                    contain.add("%" + diff);
                }
                // Plain lines go out once; a line naming any difficulty is tried against each
                // difficulty below and may print once per matching difficulty.
                if (!contain.parallelStream().anyMatch(line::contains))
                {
                    sender.sendMessage(methods.color(line));
                } else {
                    // Only difficulties with at least one saved personal time fill lines.
                    for (String difficulty : config.getAllDifficulties()) {
                        if (leaderboardhandler.getScores(player, difficulty) != null) {
                            if (leaderboardhandler.getScores(player, difficulty).size() > 0) {
                                ArrayList<Integer> scores = leaderboardhandler.getScores(player, difficulty);
                                // Index N-1 of the stored list fills %<difficulty>NPlayer%. The
                                // list is stored largest first, so rank 1 shows the largest saved
                                // time. A line whose rank is above the count of stored times is
                                // not sent.
                                if (line.contains("%" + difficulty + "1Player%") && scores.size() >= 1) {
                                    sender.sendMessage(methods.color(line.replace("%" + difficulty + "1Player%",
                                            convertTime(scores.get(0)))));
                                } else if (line.contains("%" + difficulty + "2Player%") && scores.size() >= 2) {
                                    sender.sendMessage(methods.color(line.replace("%" + difficulty + "2Player%",
                                            convertTime(scores.get(1)))));
                                } else if (line.contains("%" + difficulty + "3Player%") && scores.size() >= 3) {
                                    sender.sendMessage(methods.color(line.replace("%" + difficulty + "3Player%",
                                            convertTime(scores.get(2)))));
                                } else if (line.contains("%" + difficulty + "4Player%") && scores.size() >= 4) {
                                    sender.sendMessage(methods.color(line.replace("%" + difficulty + "4Player%",
                                            convertTime(scores.get(3)))));
                                } else if (line.contains("%" + difficulty + "5Player%") && scores.size() >= 5) {
                                    sender.sendMessage(methods.color(line.replace("%" + difficulty + "5Player%",
                                            convertTime(scores.get(4)))));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
