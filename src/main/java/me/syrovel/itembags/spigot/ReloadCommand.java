/*
 * Runs each registered ThrowingTask for the sender and reports success only when all of them
 * finish. The first task that throws stops the rest; its message and stack trace go to the sender
 * and the console.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;

public final class ReloadCommand extends SubCommand {
    private final Permission permission = new Permission("itembags.command.reload",
            PermissionDefault.OP);

    private final List<String> aliases;
    private final Set<ThrowingTask> reloadables;

    public ReloadCommand(Set<ThrowingTask> reloadables) {
        this.aliases = Lists.newArrayList("reload", "r");
        this.reloadables = reloadables;
    }

    @Override
    public final void execute(CommandSender sender, String label, String[] args)
            throws CommandException {
        checkPermission(sender, this.permission);

        // Any argument is a usage error, and fail throws, so no task runs.
        if (args.length != 0) {
            fail(Messages.translateWith("command_wrong_usage", this.getUsage(label)));
        }

        // Tasks run in the set's iteration order, so which ones ran before a failure depends on
        // that order.
        for (ThrowingTask task : this.reloadables) {
            try {
                task.run();
            } catch (Exception e) {
                sender.sendMessage(Messages.translateWith("command_reload_failure", e.getLocalizedMessage(), Arrays.toString(e.getStackTrace())));
                e.printStackTrace();
                // Returning here skips both the remaining tasks and the success message.
                return;
            }
        }

        sender.sendMessage(Messages.translate("command_reload_success"));
    }

    @Override
    public final List<String> getAliases() {
        return this.aliases;
    }

    @Override
    public final String getUsage(String label) {
        return Messages.translateWith("command_reload_usage", label, this.aliases.iterator().next());
    }

    @Override
    public final String getDescription() {
        return Messages.translate("command_reload_description");
    }
}
