/*
 * Base plugin that checks server compatibility when loaded. It then builds the core through the
 * subclass's createCore and initializes it, passing itself for both arguments. On enable it
 * enables the core and registers the listener; on disable it unregisters the core's listeners. It
 * also acts as the core's ServerFactory, handing out new factory and service objects. If either
 * load check fails, the core stays null and enable and disable do nothing.
 */
package me.syrovel.itembags.spigot;

import java.util.logging.Level;

import net.minecraft.server.v1_11_R1.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The {@link JavaPlugin} that loads and enables the {@link ItemBagsCore} core.
 */
public abstract class ItemBagsPlugin extends JavaPlugin implements ServerFactory {

    private ItemBagsCore core;

    @Override
    public final ItemBagFactory createItemBagFactory() {
        return new BagViewHandler();
    }

    @Override
    public final BagRecipeFactory createRecipeFactory() {
        return new BagRecipeFactory();
    }

    @Override
    public final BagService createBagService(Registry<BagSettings> settings) {
        return new BagFactory(settings);
    }

    /**
     * @return A new instance of {@link ItemBagsCore}
     */
    public abstract ItemBagsCore createCore();

    @Override
    public void onLoad() {
        try {
            // Probes the apple item meta class for an unhandledTags field; a missing field throws
            // here and stops loading.
            Bukkit.getItemFactory().getItemMeta(Material.APPLE).getClass().getDeclaredField("unhandledTags");
        } catch (Exception e) {
            this.getLogger().log(Level.WARNING, "Plugin could not be loaded, this spigot version is not supported.");
            this.getLogger().log(Level.WARNING, "Item meta classes are missing the [unhandledTags] field.");
            this.setEnabled(false);
            return;
        }

        try {
            // Touching MinecraftServer fails with NoClassDefFoundError or ClassNotFoundException
            // when the running server lacks this versioned server class.
            Class.forName(MinecraftServer.class.getName());
        } catch(ClassNotFoundException | NoClassDefFoundError ex) {
            this.getLogger().log(Level.WARNING, "Plugin could not be loaded, the server version is not compatible with the plugin version!");
            this.setEnabled(false);
            return;
        }

        this.core = this.createCore();
        this.core.initialize(this, this);
    }

    @Override
    public void onEnable() {
        // The core is null only when onLoad bailed out, so a refused server gets no listeners.
        if (this.core != null) {
            this.core.enable(this);
            new ItemBagsListener(this);
        }
    }

    @Override
    public void onDisable() {
        if (this.core != null) {
            this.core.unregisterListeners();
        }
    }

}
