/*
 * Builds the core for the lite plugin: a recipe-registering core that also adds two listeners and
 * registers one CustomItemType bag setting for each item in the game's item registry.
 */
package me.syrovel.itembags.spigot;

import me.syrovel.obfuscation.Keep;

import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.MinecraftKey;

import org.bukkit.plugin.Plugin;

/**
 * The lite version of Item Bags.
 */
@Keep
public final class ItemBagsPluginLite extends ItemBagsPlugin {

    @Override
    public final ItemBagsCore createCore() {
        return new RecipeRegisteringPlugin() {
            @Override
            public final void initialize(Plugin plugin, ServerFactory factory) {
                // Runs the parent setup before adding listeners and registering bag types.
                super.initialize(plugin, factory);

                this.listeners.add(new BagInteractionListener(plugin));
                this.listeners.add(new ItemBagsListener());

                // Register a bag type for every item in the game registry
                Registry<BagSettings> registry = BagItems.getRegistry();

                for (MinecraftKey key : Item.REGISTRY.keySet()) {
                    // Ids are each registry key's text in lowercase; Registry.register throws
                    // IllegalArgumentException if an id is already taken, so running this twice on
                    // the same registry fails.
                    String id = key.toString().toLowerCase();
                    Item item = Item.REGISTRY.get(key);

                    registry.register(id, new CustomItemType(item));
                }
            }
        };
    }
}
