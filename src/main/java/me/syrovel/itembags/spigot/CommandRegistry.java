/*
 * Routes a command's first argument to a registered SubCommand by case-insensitive alias and hands
 * it the remaining arguments. Every alias maps to a command in commandsByAlias. primaryCommands
 * holds each command once, under its first alias, for help and tab completion. The first command
 * registered becomes the default, which runs when no argument is given.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class CommandRegistry implements CommandExecutor, TabCompleter {
    private final Map<String, SubCommand> commandsByAlias = Maps.newHashMap();
    final Map<String, SubCommand> primaryCommands = Maps.newHashMap();

    private SubCommand defaultCommand;

    public CommandRegistry() {
    }

    /**
     * Registers the {@link SubCommand}.
     *
     * @param command The commands to register
     */
    public final void register(SubCommand command) {
        final List<String> aliases = command.getAliases();
        // Don't register something with no aliases
        if (aliases.isEmpty()) {
            return;
        // Set the default command
        } else if (this.defaultCommand == null) {
            this.defaultCommand = command;
        }

        // Check if the primary alias is already used, if that is the case,
        // the same command is already registered.
        final String primaryAlias = aliases.get(0).toLowerCase();
        // Keys are stored lowercased from the command's own first alias, so the comparison below
        // always matches. Any second command with the same primary alias, in any case, is
        // rejected.
        if (this.primaryCommands.containsKey(primaryAlias)) {
            final SubCommand subCommand = this.primaryCommands.get(primaryAlias);
            final String registeredAlias = subCommand.getAliases().iterator().next().toLowerCase();

            if (primaryAlias.equals(registeredAlias)) {
                throw new IllegalArgumentException("The primary alias is already used. (" + primaryAlias + ")");
            }
        }

        this.primaryCommands.put(primaryAlias, command);
        // The primary alias overwrites any earlier command that claimed it as a secondary alias;
        // secondary aliases below only fill free slots, so the first claim wins.
        this.commandsByAlias.put(primaryAlias, command);

        for (String alias : Iterables.skip(aliases, 1)) {
            alias = alias.toLowerCase();
            if (!this.commandsByAlias.containsKey(alias)) {
                this.commandsByAlias.put(alias, command);
            }
        }
    }

    @Override
    public final boolean onCommand(CommandSender sender, Command command, String label,
                                   String[] args) {
        SubCommand c = null;
        if (args.length != 0) {
            // Lowercases in place so lookup is case-insensitive and the not-found message shows
            // the lowered text.
            args[0] = args[0].toLowerCase();
            c = this.commandsByAlias.get(args[0]);
        } else {
            c = this.defaultCommand;
        }

        // With no registered commands the default is null too, so an empty registry always reports
        // that nothing is available, with or without arguments.
        if (c == null) {
            if (this.defaultCommand == null) {
                sender.sendMessage(Messages.translate("command_no_commands"));
            } else {
                sender.sendMessage(Messages.translateWith("command_not_found", args[0]));
            }
        } else {
            final String[] arguments;
            // The alias itself is dropped: "give Steve bag" runs give with [Steve, bag].
            if (args.length <= 1) {
                arguments = new String[0];
            } else {
                arguments = Arrays.copyOfRange(args, 1, args.length);
            }

            try {
                c.execute(sender, label, arguments);
            } catch (CommandException e) {
                sender.sendMessage(e.getMessage());
            }
        }

        // Always true, so Bukkit never prints the plugin.yml usage; errors reach the sender as
        // messages instead.
        return true;
    }

    @Override
    public final List<String> onTabComplete(CommandSender sender, Command command,
                                            String label, String[] args) {
        if (args.length == 1) {
            // The first argument completes only primary aliases; later ones are delegated to the
            // matching command without the alias.
            return SubCommand.filterByPrefix(this.primaryCommands.keySet(), args[0], true);
        } else if (args.length > 1) {
            final SubCommand subCommand = this.commandsByAlias.get(args[0].toLowerCase());
            if (subCommand != null) {
                return subCommand.tabComplete(Arrays.copyOfRange(args, 1, args.length));
            }
        }
        return Lists.newArrayList();
    }
}
