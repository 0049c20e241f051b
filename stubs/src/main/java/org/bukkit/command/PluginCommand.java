// Stand-in for Bukkit's PluginCommand: a command of plugin.yml, with its aliases and executor.
package org.bukkit.command;

import java.util.List;

public class PluginCommand {
    private final String name;
    private final List<String> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
