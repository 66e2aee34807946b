// Stand-in for SpigotMC's version API (POST http://www.spigotmc.org/api/general.php, key=...&resource=<id>), which
// can't be reached here: an HTTP server on a loopback port that answers with the latest version of the resource, read
// from a properties file of <resource id>=<version> lines at each request. An id it doesn't know gets an error text,
// as the real API gives for a bad id. Point a plug-in's plain-http request at it with the JVM's proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>). Run: java -cp <stand-in jar> org.spigotmc.VersionApi <port> <file>
package org.spigotmc;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class VersionApi {

    private VersionApi() {
    }

    /** Starts the API on the loopback port (0 for any free one). */
    public static HttpServer start(int port, File versionsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/general.php", exchange -> {
            String resource = "";
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (pair.startsWith("resource=")) {
                        resource = pair.substring("resource=".length());
                    }
                }
            }
            Properties versions = new Properties();
            try (Reader reader = Files.newBufferedReader(versionsFile.toPath(), StandardCharsets.UTF_8)) {
                versions.load(reader);
            }
            byte[] answer = versions.getProperty(resource, "Invalid resource").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("SpigotMC version API stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
