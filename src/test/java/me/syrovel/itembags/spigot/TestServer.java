package me.syrovel.itembags.spigot;

import io.netty.channel.embedded.EmbeddedChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import com.google.common.collect.Lists;

import net.minecraft.server.v1_11_R1.NetworkManager;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutOpenWindow;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in server with the plug-in of target/classes, loaded and enabled as the server's start does,
 * once for each test class.
 */
abstract class TestServer {
    @TempDir
    static Path folder;
    static Server server;
    static JavaPlugin plugin;

    @BeforeAll
    static void startServer() throws Exception {
        start(folder.toFile());
    }

    /**
     * Kept apart from startServer so a class can fill the folder first, as UpdateCheckTest does
     * with ItemBags/config.yml.
     */
    static void start(File folder) throws Exception {
        server = new Server(folder);
        // The path is relative to the working directory, so tests must run from the project root
        // after the main classes are compiled.
        plugin = server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
    }

    /** Runs the command line from the console and hands back what the console was sent. */
    static List<String> run(String commandLine) {
        // Cleared first, so only this command's replies come back.
        server.getConsoleSender().messages.clear();
        server.dispatchCommand(server.getConsoleSender(), commandLine);
        // A copy, so clearing for the next command does not empty what was returned.
        return Lists.newArrayList(server.getConsoleSender().messages);
    }

    /** The player's connection, as the plug-in finds it. */
    static EmbeddedChannel channel(CraftPlayer player) throws Exception {
        Field field = ReflectionHelper.lookup.findField(NetworkManager.class, io.netty.channel.Channel.class, 0);
        field.setAccessible(true);
        return (EmbeddedChannel) field.get(player.getHandle().playerConnection.networkManager);
    }

    /** The last window opened for the player, null if none was. */
    static PacketPlayOutOpenWindow lastWindow(CraftPlayer player) {
        PacketPlayOutOpenWindow window = null;
        for (Packet packet : player.getHandle().playerConnection.sentPackets) {
            if (packet instanceof PacketPlayOutOpenWindow) {
                window = (PacketPlayOutOpenWindow) packet;
            }
        }
        return window;
    }
}
