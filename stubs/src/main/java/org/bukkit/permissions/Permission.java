// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a permission; with no permission plug-in, only its
// default decides who holds it.
package org.bukkit.permissions;

public class Permission {
    private final PermissionDefault defaultValue;

    public Permission(String name, PermissionDefault defaultValue) {
        this.defaultValue = defaultValue;
    }

    public PermissionDefault getDefault() {
        return this.defaultValue;
    }
}
