/*
 * Keeps config.yml, messages.yml and timings.yml from the plugin's data folder in memory as
 * FileConfiguration objects, behind one shared instance. setup must run first: it sets the three
 * File fields and loads all three files, so before it the getters give null and the save and
 * reload methods have no file to use.
 */
package me.drararen.bridgepractice;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Owns config.yml, messages.yml and timings.yml in the plugin's data folder.
 */
public class SettingsManager {
	
	private static SettingsManager instance = new SettingsManager();
	
	public static SettingsManager getInstance() {
		return instance;
	}
	
	private File cfile;
	private File mfile;
	private File tfile;
	private FileConfiguration config;
	private FileConfiguration messages;
	private FileConfiguration timings;
	
	/**
	 * Writes the jar's default files where they are missing, then loads all three.
	 */
	public void setup(Plugin p) {
		p.getDataFolder().mkdirs();
		cfile = create(p, "config.yml");
		mfile = create(p, "messages.yml");
		tfile = create(p, "timings.yml");
		reloadConfig();
		reloadMessages();
		reloadTimings();
	}
	
	private File create(Plugin p, String name) {
		File file = new File(p.getDataFolder(), name);
		// The jar's default is copied only when the file is absent, so a copy already on disk,
		// edited or not, is kept and is what the reload methods read.
		if (!file.exists()) p.saveResource(name, false);
		return file;
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public FileConfiguration getMessages() {
		return messages;
	}
	
	public FileConfiguration getTimings() {
		return timings;
	}
	
	public void saveConfig() {
		save(config, cfile);
	}
	
	public void saveTimings() {
		save(timings, tfile);
	}
	
	private void save(FileConfiguration file, File to) {
		try {
			file.save(to);
		} catch (IOException e) {
			// A failed write prints its stack trace and the caller carries on; the values in
			// memory stay as they were set.
			e.printStackTrace();
		}
	}
	
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
	}
	
	public void reloadMessages() {
		messages = YamlConfiguration.loadConfiguration(mfile);
	}
	
	public void reloadTimings() {
		timings = YamlConfiguration.loadConfiguration(tfile);
	}
	
}
