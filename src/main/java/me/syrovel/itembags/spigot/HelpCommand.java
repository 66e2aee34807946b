/*
 * Lists every registered command to the sender, one translated line per primary alias with its
 * description and usage, between a title and an optional closing line.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public final class HelpCommand extends SubCommand {
    private final Permission permission = new Permission("itembags.command.help",
            PermissionDefault.OP);

    private final List<String> aliases;
    private final CommandRegistry registry;

    public HelpCommand(CommandRegistry registry) {
        this.aliases = Lists.newArrayList("help", "h", "?");
        this.registry = registry;
    }

    @Override
    public final void execute(CommandSender sender, String label, String[] args) throws CommandException {
        checkPermission(sender, this.permission);

        if (args.length != 0) {
            fail(Messages.translateWith("command_wrong_usage", this.getUsage(label)));
        }

        sender.sendMessage(Messages.translate("command_help_gui_title"));
        // Reads the registry's package-private primaryCommands; a hash set gives no fixed order,
        // so commands may not appear in registration order.
        for (final SubCommand subCommand : Sets.newHashSet(this.registry.primaryCommands.values())) {
            // The alias shown is the command's own first alias as written, not the lowercased map
            // key.
            final String primaryAlias = subCommand.getAliases().get(0);
            sender.sendMessage(Messages.translateWith("command_help_gui_command",
                    label, primaryAlias, subCommand.getDescription(), subCommand.getUsage(label)));
        }

        final String end = Messages.translate("command_help_gui_end");
        // An empty translation for the end line sends nothing rather than a blank message.
        if (!end.isEmpty()) {
            sender.sendMessage(end);
        }
    }

    @Override
    public final List<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final String getUsage(String label) {
        return Messages.translateWith("command_help_usage", label, this.aliases.iterator().next());
    }

    @Override
    public final String getDescription() {
        return Messages.translate("command_help_description");
    }
}
