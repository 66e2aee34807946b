/*
 * Lists registered bag type ids to the sender as one comma-separated line. With a namespace
 * argument it shows the ids in that namespace; without one it shows every id outside "minecraft:".
 * Tab completion offers the namespaces of ids matching the typed prefix.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public final class ItemTypesCommand extends SubCommand {
    private final Permission permission = new Permission("itembags.command.itemtypes",
            PermissionDefault.OP);

    private final List<String> aliases;
    private final Registry<BagSettings> itemTypes;

    public ItemTypesCommand(Registry<BagSettings> itemTypes) {
        this.aliases = Lists.newArrayList("itemtypes", "itypes", "itype", "it");
        this.itemTypes = itemTypes;
    }

    @Override
    public final void execute(CommandSender sender, String label, String[] args)
            throws CommandException {
        checkPermission(sender, this.permission);

        if (args.length > 1) {
            fail(Messages.translateWith("command_wrong_usage", this.getUsage(label)));
        }

        // Stays empty with no argument, so the title gets an empty namespace.
        String namespace = "";
        // The argument is lowercased and given a colon, so "ItemBags" selects ids starting with
        // "itembags:". The ids themselves are compared as stored, not lowercased.
        if (args.length != 0) {
            namespace = args[0].toLowerCase() + ':';
        }

        final Set<String> set = Sets.newHashSet();
        for (final String id : this.itemTypes.getAll().keySet()) {
            if (!namespace.isEmpty()) {
                if (id.startsWith(namespace)) {
                    set.add(id);
                }
            } else if (!id.startsWith("minecraft:")) {
                set.add(id);
            }
        }

        // An empty match still sends the title and an empty line; the order of ids is hash order.
        String writtenItemTypes = Joiner.on(", ").join(set);

        sender.sendMessage(Messages.translateWith("command_itemtypes_title", namespace));
        sender.sendMessage(writtenItemTypes);
    }

    @Override
    public final List<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final String getUsage(String label) {
        return Messages.translateWith("command_itemtypes_usage", label, this.aliases.iterator().next());
    }

    @Override
    public final String getDescription() {
        return Messages.translate("command_itemtypes_description");
    }

    @Override
    public final List<String> tabComplete(String[] args) {
        if (args.length == 1) {
            final Set<String> ids = Sets.newHashSet(this.itemTypes.getAll().keySet());
            final Set<String> suggestions = Sets.newHashSet();

            args[0] = args[0].toLowerCase();
            for (String id : ids) {
                id = id.toLowerCase();

                // Offers only the part before the first colon at or after the typed length. "it"
                // gives "itembags" for itembags:normal, but "itembags:" finds no later colon and
                // gives nothing. Ids with no such colon are never offered.
                if (id.startsWith(args[0])) {
                    final int i = id.indexOf(':', args[0].length());
                    if (i != -1) {
                        suggestions.add(id.substring(0, i));
                    }
                }
            }
            return new ArrayList<String>(suggestions);
        }
        return new ArrayList<String>();
    }
}
