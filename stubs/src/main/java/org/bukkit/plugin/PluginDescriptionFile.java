// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: what a plugin.yml says.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final List<String> depend;
	private final List<Command> commands = new ArrayList<Command>();

	public PluginDescriptionFile(Reader reader) {
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(reader);
		// A plugin.yml without name, version or main leaves null here, whereas Bukkit's
		// constructor throws InvalidDescriptionException.
		name = yml.getString("name");
		version = yml.getString("version");
		main = yml.getString("main");
		depend = yml.getStringList("depend");
		ConfigurationSection section = yml.getConfigurationSection("commands");
		if (section != null) {
			for (String command : section.getKeys(false)) {
				String usage = yml.getString("commands." + command + ".usage");
				commands.add(new Command(command, usage == null ? "/<command>" : usage, yml.getStringList("commands." + command + ".aliases")));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public List<String> getDepend() {
		return depend;
	}

	public List<Command> getCommands() {
		return commands;
	}
}
