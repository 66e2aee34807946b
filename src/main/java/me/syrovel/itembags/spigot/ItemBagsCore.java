package me.syrovel.itembags.spigot;

import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import me.syrovel.itembags.common.bag.Bags;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import sun.misc.Unsafe;

/**
 * The core of Item Bags: sets up the item bag services, the
 * listeners, the commands and the update check.
 */
public class ItemBagsCore {
    private static final String MESSAGES_FILE = "messages.lang";

    /**
     * Set by initialize and null before it runs.
     */
    private static ItemBagsCore instance;

    /**
     * The listeners that are registered when the plugin is enabled.
     */
    protected final List<Listener> listeners = Lists.newArrayList();

    /**
     * Set in initialize. enable and RecipeRegisteringPlugin read it, so initialize must run first.
     */
    NormalBag normalBag;
    private File messagesFile;

    /**
     * (Re)loads the messages file into {@link Messages}.
     */
    private final ThrowingTask messagesLoader = new ThrowingTask() {
        @Override
        public void run() throws Exception {
            // Also runs on reload, replacing the Messages factory with a fresh load of the file.
            inject(Messages.class, MessageLoader.load(ItemBagsCore.this.messagesFile));
        }
    };

    /**
     * @return the initialized core
     */
    public static ItemBagsCore getInstance() {
        return instance;
    }

    /**
     * @return the {@link BagInteractionListener} among the listeners, null if there is none
     */
    public final BagInteractionListener getListener() {
        for (Listener listener : this.listeners) {
            if (listener instanceof BagInteractionListener) {
                return (BagInteractionListener) listener;
            }
        }
        return null;
    }

    /**
     * Loads the messages and sets up the item bag services and the normal bag.
     *
     * @param plugin the plugin
     * @param factory the factory of the server specific services
     */
    public void initialize(Plugin plugin, ServerFactory factory) {
        instance = this;

        this.messagesFile = new File(plugin.getDataFolder(), MESSAGES_FILE);
        // The bundled default is copied only when the file is missing, so edits to an existing
        // file are kept.
        if (!this.messagesFile.exists()) {
            plugin.saveResource(MESSAGES_FILE, false);
        }
        try {
            this.messagesLoader.run();
        } catch (Exception e) {
            // A failing first load stops initialization, since there is no fallback message set.
            throw Throwables.propagate(e);
        }

        // The registry is still empty when the bag service is created. Bags registered afterwards
        // are seen through this same object.
        final Registry<BagSettings> registry = new Registry<>();
        inject(BagItems.class, factory.createBagService(registry));
        inject(ItemBags.class, factory.createItemBagFactory());
        inject(BagRecipes.class, factory.createRecipeFactory());
        inject(Bags.class, new BagInventoryProvider());

        this.normalBag = new NormalBag();
        // bags:normal is the id the give command and the tests look up.
        registry.register("bags:normal", this.normalBag);
    }

    /**
     * Registers the listeners and the itembags command and starts the update check.
     *
     * @param plugin the plugin
     */
    public void enable(Plugin plugin) {
        // The list starts empty, so only listeners added before enable get registered.
        for (Listener listener : this.listeners) {
            plugin.getServer().getPluginManager().registerEvents(listener, plugin);
        }

        final CommandRegistry commands = new CommandRegistry();
        commands.register(new HelpCommand(commands));
        commands.register(new GiveCommand(BagItems.getRegistry()));
        commands.register(new ItemTypesCommand(BagItems.getRegistry()));
        // The messages first, the bag name is translated with them
        final Set<ThrowingTask> reloadables = Sets.newLinkedHashSet();
        reloadables.add(this.messagesLoader);
        reloadables.add(this.normalBag);
        commands.register(new ReloadCommand(reloadables));

        final PluginCommand command = ((JavaPlugin) plugin).getCommand("itembags");
        command.setExecutor(commands);
        command.setTabCompleter(commands);

        // Writes the default config if it is missing, so "resource-id" can be read. A missing key
        // reads as 0.
        plugin.saveDefaultConfig();
        // Runs asynchronously, so the network request does not hold up the server thread.
        new UpdateCheckTask(new UpdateChecker(plugin, plugin.getLogger(), plugin.getDescription().getVersion(),
                plugin.getConfig().getInt("resource-id"))).runTaskAsynchronously(plugin);
    }

    /**
     * Unregisters the listeners.
     */
    public void unregisterListeners() {
        for (Listener listener : this.listeners) {
            HandlerList.unregisterAll(listener);
        }
    }

    /**
     * Sets the static final factory field of the class.
     */
    private static void inject(Class<?> owner, Object factory) {
        try {
            // The instance sits in the private static field theUnsafe, so it has to be read
            // reflectively.
            final Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            final Unsafe unsafe = (Unsafe) unsafeField.get(null);
            // Each owner class must declare a static field named exactly "factory". Otherwise the
            // NoSuchFieldException is rethrown unchecked.
            final Field field = owner.getDeclaredField("factory");
            // Initialize the class first, so it doesn't reset the field afterwards
            Class.forName(owner.getName(), true, owner.getClassLoader());
            // A direct memory store can write a static final field, which Field.set refuses to do.
            // The volatile store makes the new value visible to other threads.
            unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), factory);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }
}
