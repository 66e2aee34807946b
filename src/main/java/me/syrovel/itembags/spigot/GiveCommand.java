/*
 * Gives a named online player a number of bags of a registered type, defaulting to one, and
 * reports how many fit. The bags go into the player's inventory in stacks no larger than the
 * type's maximum stack size. It stops at the first stack that does not fully fit. Tab completion
 * suggests online player names, then type ids cut at the next namespace colon.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public final class GiveCommand extends SubCommand {
    private final Permission permission = new Permission("itembags.command.give",
            PermissionDefault.OP);

    private final List<String> aliases;
    private final Registry<BagSettings> itemTypes;

    public GiveCommand(Registry<BagSettings> itemTypes) {
        this.aliases = Lists.newArrayList("give", "g");
        this.itemTypes = itemTypes;
    }

    @Override
    public final void execute(CommandSender sender, String label, String[] args)
            throws CommandException {
        checkPermission(sender, this.permission);

        // fail throws, so each failed check here ends the command before later arguments are read.
        if (args.length != 2 && args.length != 3) {
            fail(Messages.translateWith("command_wrong_usage", this.getUsage(label)));
        }

        final Player player = Bukkit.getPlayer(args[0]);
        if (player == null) {
            fail(Messages.translateWith("command_player_not_found", args[0]));
        }

        final Optional<BagSettings> optional = this.itemTypes.get2(args[1]);
        if (!optional.isPresent()) {
            fail(Messages.translateWith("command_give_no_item_type", args[1]));
        }

        int amount = 1;
        if (args.length > 2) {
            try {
                amount = Integer.parseInt(args[2]);
            } catch (NumberFormatException e) {
                fail(Messages.translateWith("command_not_number", args[2]));
            }
        }

        final PlayerInventory inventory = player.getInventory();
        final BagSettings settings = optional.get();

        final int maxStackSize = settings.getMaxStackSize();
        int remainingAmount = amount;
        // Example with stack size 1 and amount 5 when only three slots are free: three stacks go
        // in and the fourth comes back as leftover 1. Remaining becomes 1 + 1 = 2, and the report
        // says 3.
        while (remainingAmount > 0) {

            int count = remainingAmount;
            if (count > maxStackSize) {
                count = maxStackSize;
            }
            remainingAmount -= count;

            // addItem returns what did not fit, keyed by position in its argument list; an empty
            // map means the whole stack was placed.
            final Map<Integer, ItemStack> map = inventory.addItem(BagItems.createBagWithAmount(settings, count).getItem());
            if (map.isEmpty()) {
                continue;
            }

            // Leftovers are added back to the count still owed, then the loop stops rather than
            // trying further stacks.
            for (final ItemStack stack : map.values()) {
                remainingAmount += stack.getAmount();
            }
            break;
        }
        // A zero or negative amount skips the loop and is reported as given.
        if (remainingAmount > 0) {
            amount -= remainingAmount;
        }

        sender.sendMessage(Messages.translateWith("command_give_success", player.getName(), args[1], amount));
    }

    @Override
    public final List<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final String getUsage(String label) {
        return Messages.translateWith("command_give_usage", label, this.aliases.iterator().next());
    }

    @Override
    public final String getDescription() {
        return Messages.translate("command_give_description");
    }

    @Override
    public final List<String> tabComplete(String[] args) {
        if (args.length == 1) {
            return SubCommand.filterByPrefix(Collections2.transform(Bukkit.getOnlinePlayers(), new Function<Player, String>() {
                @Override
                public String apply(Player input) {
                    return input.getName();
                }
            }), args[0], true);
        } else if (args.length == 2) {
            final Set<String> ids = Sets.newHashSet(this.itemTypes.getAll().keySet());
            final Set<String> suggestions = Sets.newHashSet();

            args[1] = args[1].toLowerCase();
            for (String id : ids) {
                id = id.toLowerCase();
                // Completes one namespace at a time. With ids itembags:normal and itembags:big,
                // "item" gives "itembags:". "itembags:n" finds no later colon and gives the full
                // id. The set removes repeats.
                if (id.startsWith(args[1])) {
                    int i = id.indexOf(':', args[1].length());
                    if (i != -1) {
                        suggestions.add(id.substring(0, i) + ':');
                    } else {
                        suggestions.add(id);
                    }
                }
            }

            return new ArrayList<String>(suggestions);
        }
        return new ArrayList<String>();
    }
}
