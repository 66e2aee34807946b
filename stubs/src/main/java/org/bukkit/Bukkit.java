// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the static entry to the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftRecipe;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Sets the server, once. */
    public static void setServer(Server server) {
        if (Bukkit.server != null) {
            throw new UnsupportedOperationException("Cannot redefine singleton Server");
        }
        Bukkit.server = server;
    }

    public static ItemFactory getItemFactory() {
        return CraftItemFactory.instance();
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /** Hands the recipe, a CraftRecipe, to the crafting manager. */
    public static boolean addRecipe(Recipe recipe) {
        ((CraftRecipe) recipe).addToCraftingManager();
        // Other recipes fail the cast; Bukkit converts them or returns false.
        return true;
    }
}
