package me.syrovel.itembags.spigot;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/**
 * Base for subcommands dispatched by CommandRegistry. The first alias is the primary one and must
 * be unique across commands.
 */
public abstract class SubCommand {

    /**
     * Executes the command.
     *
     * @param sender The player/command sender
     * @param label The command label (alias)
     * @param args The command arguments
     * @throws CommandException If anything goes wrong in executing the command.
     */
    public abstract void execute(CommandSender sender, String label,
                                 String[] args) throws CommandException;

    /**
     * Returns a list of suggestions for the completion of arguments, given a
     * set of arguments specifying the current state of the command (and
     * arguments to the command).
     *
     * @param args The command arguments
     * @return A list of possible completions
     */
    public List<String> tabComplete(String[] args) {
        // By default there are no completions.
        return Lists.newArrayList();
    }

    /**
     * Gets the command aliases.
     */
    public abstract List<String> getAliases();

    /**
     * Gets the usage of this command.
     */
    public abstract String getUsage(String label);

    /**
     * Gets the description of this command.
     */
    public abstract String getDescription();

    /**
     * A null permission means no check. The thrown CommandException is sent to the sender by
     * CommandRegistry.
     */
    public static void checkPermission(CommandSender sender, Permission permission) throws CommandException {
        if (permission != null && !sender.hasPermission(permission)) {
            throw new CommandException(Messages.translate("command_no_permission"));
        }
    }

    /**
     * This always throws. Callers rely on that to stop execute, even though the compiler sees a
     * void call.
     */
    public static void fail(String message) {
        throw new CommandException(message);
    }

    /**
     * Values are compared lower-cased when ignoreCase is set but returned in their own case. An
     * empty filter matches everything.
     */
    public static List<String> filterByPrefix(Collection<String> all, String filter, final boolean ignoreCase) {
        final String prefix = ignoreCase ? filter.toLowerCase() : filter;

        return Lists.newArrayList(Collections2.filter(all, new Predicate<String>() {
            @Override
            public boolean apply(String value) {
                if (ignoreCase) {
                    value = value.toLowerCase();
                }
                return value.startsWith(prefix);
            }
        }));
    }
}
