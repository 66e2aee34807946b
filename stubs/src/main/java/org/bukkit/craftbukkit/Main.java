// Stand-in for the Minecraft server (Spigot 1.11): its start. Loads each plug-in jar named on the command line, enables
// them, lets each other name join as a player, runs each line of standard input as a console command, and at the end
// of input disables the plug-ins. Data folders go to ./plugins.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.common.collect.Lists;

import org.bukkit.Server;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        List<String> players = Lists.newArrayList();
        for (String arg : args) {
            if (arg.endsWith(".jar")) {
                server.loadPlugin(new File(arg));
            } else {
                players.add(arg);
            }
        }
        server.enablePlugins();
        for (String name : players) {
            server.join(name);
            System.out.println(name + " joined the game");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            line = line.trim();
            if (!line.isEmpty()) {
                System.out.println("> " + line);
                server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
                server.world.runTasks();
            }
        }
        server.disablePlugins();
    }
}
