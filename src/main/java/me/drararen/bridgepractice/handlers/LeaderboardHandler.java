/*
 * Keeps per-difficulty times in the timings config: up to five times per player under
 * "Timings.Players.<name>.<difficulty>", and a shared top list of "time,player" strings under
 * "Timings.Leaderboard.<difficulty>". registerScore reads the stored list, merges the new time and
 * writes the whole list back on every call. The two getScores overloads parse the same paths back
 * into numbers for display. Reads go through isPlayerSaved or isDifficultySaved first, so a
 * missing path gives null instead of a parse. One shared instance is used through getInstance.
 */
package me.drararen.bridgepractice.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drararen.bridgepractice.Config;

import org.bukkit.entity.Player;

public class LeaderboardHandler
{
    private Config config = Config.getInstance();

    /**
     * Created eagerly when the class loads, so Config.getInstance() at the field above runs at
     * that moment too.
     */
    private static LeaderboardHandler instance = new LeaderboardHandler();

    public static LeaderboardHandler getInstance()
    {
        return instance;
    }

    /**
     * Both the personal list and the top list are updated on each call; throughout, the smaller of
     * two compared times is the one that stays.
     */
    public void registerScore(Player player, String difficulty, Integer time)
    {
        String name = player.getName();

        if(isPlayerSaved(player, difficulty))
        {
            // Parsed back to numbers because the comparisons below are numeric; a non-numeric
            // stored entry makes parseInt throw.
            ArrayList<String> times = config.getTimingsStringList("Timings.Players." + name + "." + difficulty);
            ArrayList<Integer> itimes = new ArrayList<>();
            for(String ctime: times)
            {
                itimes.add(Integer.parseInt(ctime));
            }

            // With five stored, e.g. [50,40,30,20,10] and a new 25, 50 is dropped and the sorted
            // result is [40,30,25,20,10]; a new 60 leaves the list as it was, though it is still
            // written back.
            if(itimes.size() == 5)
            {
                for(int i = 0; i < itimes.size(); i++)
                {
                    // The first stored time that is larger than the new one, the largest as the
                    // list is stored largest first, is swapped out; if none is larger, the new
                    // time is not kept.
                    if(itimes.get(i) > time)
                    {
                        itimes.remove(i);
                        itimes.add(time);
                        break;
                    }
                }
            } else
            {
                itimes.add(time);
            }

            // Sorting ascending and then reversing gives the largest-first order the loop above
            // relies on.
            Collections.sort(itimes);
            Collections.reverse(itimes);
            config.setTimingsIntList("Timings.Players." + name + "." + difficulty, itimes);
        } else
        {
            // The first time for this player and difficulty starts a one-element list.
            ArrayList<Integer> itimes = new ArrayList<>();
            itimes.add(time);
            config.setTimingsIntList("Timings.Players." + name + "." + difficulty, itimes);
        }

        // Leaderboard entries are stored as "time,player"
        if(isDifficultySaved(difficulty))
        {
            ArrayList<String> times = config.getTimingsStringList("Timings.Leaderboard." + difficulty);
            // Keyed by name, so if two stored entries share a name the later one wins.
            HashMap<String, Integer> itimes = new HashMap<>();
            for(String ctime: times)
            {
                String[] actimes = ctime.split(",");
                String cplayer = actimes[1];
                int ictime = Integer.parseInt(actimes[0]);
                itimes.put(cplayer, ictime);
            }

            // Only a newcomer to a full board has to displace someone; with fewer than five
            // entries a new name is simply added.
            if(itimes.size() == 5 && !itimes.containsKey(name))
            {
                // The largest time above the new one gives its place to the new time.
                String prev = null;
                // Finds the largest time above the new one whatever the map's iteration order.
                // With a=50, b=40, c=30, d=20, e=10 and a new f=35, a is removed and f=35 is put
                // in; if no time is larger, prev stays null and the board is unchanged.
                for(String pname: itimes.keySet())
                {
                    int ctime = itimes.get(pname);
                    if(ctime > time && (prev == null || ctime > itimes.get(prev)))
                    {
                        prev = pname;
                    }
                }
                if(prev != null)
                {
                    itimes.remove(prev);
                    itimes.put(name, time);
                }
            } else
            {
                // A name already present keeps the smaller of its stored and new time instead of
                // taking a second entry.
                itimes.put(name, Math.min(itimes.getOrDefault(name, time), time));
            }

            // Reorders into a LinkedHashMap, largest time first, so the rebuilt strings are saved
            // in that order.
            itimes = sortByValue(itimes);

            ArrayList<String> set = new ArrayList<>();
            for(String names: itimes.keySet())
            {
                set.add(itimes.get(names) + "," + names);
            }
            config.setTimingsStringList("Timings.Leaderboard." + difficulty, set);
        } else
        {
            ArrayList<String> itimes = new ArrayList<>();
            itimes.add(time + "," + name);
            config.setTimingsStringList("Timings.Leaderboard." + difficulty, itimes);
        }
    }

    /**
     * Sorts the entries ascending by time with a stable sort, then reverses them, so the returned
     * LinkedHashMap iterates from largest to smallest. Entries with equal times come out in the
     * reverse of their order in hm's entry set.
     */
    private HashMap<String, Integer> sortByValue(HashMap<String, Integer> hm)
    {
        // Create a list from elements of HashMap
        List<Map.Entry<String, Integer> > list =
                new LinkedList<Map.Entry<String, Integer>>(hm.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator<Map.Entry<String, Integer> >() {
            @Override
            public int compare(Map.Entry<String, Integer> o1,
                               Map.Entry<String, Integer> o2)
            {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // put data from sorted list to hashmap
        HashMap<String, Integer> temp = new LinkedHashMap<String, Integer>();
        Collections.reverse(list);
        for (Map.Entry<String, Integer> aa : list)
        {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }

    /**
     * True only when the whole path exists: the players section, this player's section and a list
     * at the difficulty key.
     */
    private Boolean isPlayerSaved(Player player, String difficulty)
    {
        if(config.getTimingsConfigSection("Timings.Players") != null)
        {
            if (config.getTimingsConfigSection("Timings.Players." + player.getName()) != null)
            {
                if (config.getTimingsStringList("Timings.Players." + player.getName() + "." + difficulty) != null)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A non-null list from getConfigStringList at the leaderboard key counts as saved.
     */
    private Boolean isDifficultySaved(String difficulty)
    {
        if(config.getConfigStringList("Timings.Leaderboard." + difficulty) != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the player's times in stored order, which registerScore writes largest first, or
     * null when nothing is saved.
     */
    public ArrayList<Integer> getScores(Player player, String difficulty)
    {
        if(isPlayerSaved(player, difficulty))
        {
            ArrayList<String> times = config.getTimingsStringList("Timings.Players." + player.getName() + "." + difficulty);
            ArrayList<Integer> itimes = new ArrayList<>();
            for(String ctime: times)
            {
                itimes.add(Integer.parseInt(ctime));
            }
            return itimes;
        }

        return null;
    }

    /**
     * Returns name to time from the "time,player" strings, or null when the difficulty has no
     * list. Being a plain HashMap, its key order is the map's own and not the saved order.
     */
    public HashMap<String, Integer> getScores(String difficulty)
    {
        if(isDifficultySaved(difficulty))
        {
            ArrayList<String> times = config.getTimingsStringList("Timings.Leaderboard." + difficulty);
            HashMap<String, Integer> itimes = new HashMap<>();
            for(String ctime: times)
            {
                String[] actimes = ctime.split(",");
                String cplayer = actimes[1];
                int ictime = Integer.parseInt(actimes[0]);
                itimes.put(cplayer, ictime);
            }
            return itimes;
        }

        return null;
    }
}
