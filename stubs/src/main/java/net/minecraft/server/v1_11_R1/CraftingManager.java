// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): the crafting recipes; none are there until added.
package net.minecraft.server.v1_11_R1;

import java.util.List;

import com.google.common.collect.Lists;

public class CraftingManager {
    private static final CraftingManager instance = new CraftingManager();

    public final List<IRecipe> recipes = Lists.newArrayList();

    public static CraftingManager getInstance() {
        return instance;
    }
}
