// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): who holds a permission by default.
package org.bukkit.permissions;

public enum PermissionDefault {
    OP
}
