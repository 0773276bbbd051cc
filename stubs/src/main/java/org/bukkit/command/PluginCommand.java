// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if(!executor.onCommand(sender, this, label, args)) {
			// Sends the usage verbatim; Bukkit replaces <command> with the label.
			sender.sendMessage(getUsage());
		}
		return true;
	}
}
