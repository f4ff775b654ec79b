// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler: tasks run on the server's
// ticks, 20 to a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private int nextId = 1;
	private long currentTick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	private int schedule(Runnable runnable, long delay, long period) {
		tasks.put(nextId, new Task(runnable, currentTick + Math.max(1, delay), period));
		return nextId++;
	}

	/** One server tick: runs the tasks that are due, in the order they were scheduled. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			Task task = tasks.get(id);
			// A task run earlier in this tick may have cancelled this one.
			if (task == null || task.due > currentTick) continue;
			if (task.period > 0) task.due += task.period;
			else tasks.remove(id);
			task.runnable.run();
		}
	}
}
