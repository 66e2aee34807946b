// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a command of a plug-in's plugin.yml.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission test or usage message here, unlike Bukkit's version.
        return this.executor != null && this.executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return this.completer.onTabComplete(sender, this, alias, args);
    }
}
