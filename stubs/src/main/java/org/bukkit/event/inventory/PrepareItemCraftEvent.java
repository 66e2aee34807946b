// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): a crafting matrix changed and its result was prepared.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
    private final CraftingInventory inventory;
    private final Recipe recipe;

    /**
     * @param recipe the matched recipe, null when none matched
     */
    public PrepareItemCraftEvent(CraftingInventory inventory, Recipe recipe) {
        this.inventory = inventory;
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return this.recipe;
    }

    public CraftingInventory getInventory() {
        return this.inventory;
    }
}
