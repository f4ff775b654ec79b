/*
 * Wraps the three YAML files held by SettingsManager: the main config, messages and timings. Each
 * getter reads the current in-memory file on every call, and each setter writes one path and saves
 * that file straight away. Section getters return only the direct child keys of a path, or null
 * when the section is missing, so callers must check for null.
 */
package me.drararen.bridgepractice;

import java.util.ArrayList;

public class Config {
	
	private SettingsManager settings = SettingsManager.getInstance();
	private Methods methods = Methods.getInstance();
	
	private static Config instance = new Config();
	
	public static Config getInstance(){
		return instance;
	}
	
	//<-------------------------------------------------------------Config.yml------------------------------------------------------>//
	
	//Get
	public Integer getConfigInt(String path) {
		return settings.getConfig().getInt(path);
	}
	
	public Double getConfigDouble(String path) {
		return settings.getConfig().getDouble(path);
	}
	
	public Boolean getConfigBoolean(String path) {
		return settings.getConfig().getBoolean(path);
	}
	
	public String getConfigString(String path) {
		return settings.getConfig().getString(path);
	}
	
	public ArrayList<String> getConfigStringList(String path) {
		return (ArrayList<String>) settings.getConfig().getStringList(path);	
	}
	
	/**
	 * Entries that are not integers are skipped: ["5", "x", "12"] gives [5, 12].
	 */
	public ArrayList<Integer> getConfigIntList(String path) {
		
		ArrayList<Integer> intlist = new ArrayList<Integer>();
		
		for (String line : getConfigStringList(path)) {
			if (methods.isInt(line)) {
				intlist.add(Integer.parseInt(line));
			}
		}
		return intlist;
	}
	
	public ArrayList<String> getConfigConfigSection(String path) {
		// getKeys(false) lists only direct children; a missing section returns null instead of an
		// empty list.
		if (settings.getConfig().getConfigurationSection(path) != null && settings.getConfig().getConfigurationSection(path).getKeys(false) != null) {
			ArrayList<String> list = new ArrayList<String>();
			for (String line : settings.getConfig().getConfigurationSection(path).getKeys(false)) {
				list.add(line);
			}
			return list;
		} else {
			return null;
		}
	}
	
	//Get: Message.yml
	public String getMessageString(String path) {
		return settings.getMessages().getString(path);
	}
	
	public ArrayList<String> getMessageStringList(String path) {
		return (ArrayList<String>) settings.getMessages().getStringList(path);
	}
	
	//Set
	public void setConfigString(String path, String msg) {
		// Saves the whole file after every single set.
		settings.getConfig().set(path, msg);
		settings.saveConfig();
	}
	
	public void setConfigObject(String path, Object object) {
		settings.getConfig().set(path, object);
		settings.saveConfig();
	}
	
	//Other
	public Boolean isDifficulty(String difficulty) {
		// Matches difficulty keys case-sensitively.
		return getConfigConfigSection("BridgePracticeOptions.Difficulty").contains(difficulty);
	}
	
	public ArrayList<String> getAllDifficulties() {
		ArrayList<String> difficulties = new ArrayList<String>();
		for (String difficulty : getConfigConfigSection("BridgePracticeOptions.Difficulty")) {
			difficulties.add(difficulty);
		}
		return difficulties;
	}
	
	//<----------------------------------------------------------Timings.yml---------------------------------------------------->//
	
	//Get
	public String getTimingsString(String path) {
		return settings.getTimings().getString(path);
	}
	
	public ArrayList<String> getTimingsStringList(String path) {
		return (ArrayList<String>) settings.getTimings().getStringList(path);	
	}
	
	/**
	 * Same result as getConfigConfigSection, with the missing-section case caught as a
	 * NullPointerException and mapped to null.
	 */
	public ArrayList<String> getTimingsConfigSection(String path) {
		try {
			if (settings.getTimings().getConfigurationSection(path).getKeys(false) != null) {
				ArrayList<String> list = new ArrayList<String>();
				for (String line : settings.getTimings().getConfigurationSection(path).getKeys(false)) {
					list.add(line);
				}
				return list;
			} else {
				return null;
			}
		} catch (NullPointerException e) {
			return null;
		}
	}
	
	//Set
	public void setTimingsStringList(String path, ArrayList<String> set) {
		settings.getTimings().set(path, set);	
		settings.saveTimings();		
	}
	
	public void setTimingsIntList(String path, ArrayList<Integer> set) {
		settings.getTimings().set(path, set);	
		settings.saveTimings();
	}
	
}
