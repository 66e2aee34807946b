// Stand-in for the Minecraft server (Spigot 1.11): the server itself. It loads plug-in jars, lets players join over
// an in-memory netty channel, runs commands and asynchronous tasks; there is no world, network or game loop.
package org.bukkit;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.common.collect.Lists;

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.NetworkManager;
import net.minecraft.server.v1_11_R1.WorldServer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {
    /** The one world, whose thread is the thread that made the server. */
    public final WorldServer world = new WorldServer(Thread.currentThread());

    private final File pluginFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<JavaPlugin> plugins = Lists.newArrayList();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final ExecutorService asyncTasks = Executors.newCachedThreadPool();

    /**
     * @param pluginFolder the folder that holds each plug-in's data folder
     */
    public Server(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
    }

    /** Loads the plug-in jar (or class folder) by its plugin.yml, registers its commands and calls its onLoad. */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(this.pluginFolder, description.getName()));
        for (String name : description.getCommands().keySet()) {
            this.commands.put(name.toLowerCase(), new PluginCommand());
        }
        this.plugins.add(plugin);
        plugin.onLoad();
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : this.plugins) {
            plugin.setEnabled(true);
        }
    }

    /** Disables the plug-ins and waits for their asynchronous tasks. */
    public void disablePlugins() throws InterruptedException {
        for (JavaPlugin plugin : this.plugins) {
            plugin.setEnabled(false);
        }
        this.asyncTasks.shutdown();
        this.asyncTasks.awaitTermination(30, TimeUnit.SECONDS);
    }

    /** A player joins: its connection is an in-memory channel whose pipeline holds its NetworkManager. */
    public CraftPlayer join(String name) {
        EmbeddedChannel channel = new EmbeddedChannel();
        EntityPlayer player = new EntityPlayer(this.world, name, new NetworkManager(channel));
        channel.pipeline().addLast("packet_handler", player.playerConnection.networkManager);
        this.players.put(name.toLowerCase(), player.getBukkitEntity());
        this.pluginManager.callEvent(new PlayerJoinEvent(player.getBukkitEntity()));
        return player.getBukkitEntity();
    }

    /** Runs a command line (without its slash) for the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = this.commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException ex) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", ex);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    public PluginCommand getPluginCommand(String name) {
        return this.commands.get(name.toLowerCase());
    }

    /** The online player of that name, in any case. */
    public CraftPlayer getPlayer(String name) {
        return this.players.get(name.toLowerCase());
    }

    public Collection<CraftPlayer> getOnlinePlayers() {
        return this.players.values();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this.console;
    }

    public void runTaskAsynchronously(Runnable task) {
        this.asyncTasks.execute(task);
    }
}
