/*
 * Runs the plug-in's update check against a local version API that answers from a properties file
 * mapping resource ids to versions. The JVM's http proxy properties route requests to that API,
 * the config asks for resource 1234, and a handler collects each message of the ItemBags logger.
 * The tests compare logged lines with translated messages.
 */
package me.syrovel.itembags.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spigotmc.VersionApi;

class UpdateCheckTest {
    private static final Logger logger = Logger.getLogger("ItemBags");
    /**
     * Filled by the handler and read by the waiting loop and the tests, possibly from different
     * threads.
     */
    private static final List<String> logged = new CopyOnWriteArrayList<>();

    @TempDir
    static Path folder;

    @BeforeAll
    static void start() throws Exception {
        File versions = folder.resolve("versions.properties").toFile();
        Files.write(versions.toPath(), "1234=1.2.0\n5678=1.0.0\n".getBytes(StandardCharsets.UTF_8));
        HttpServer api = VersionApi.start(0, versions);
        // Java's HTTP client sends plain http requests through this proxy, so they reach the local
        // API on the port picked for port 0.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.getAddress().getPort()));

        Files.createDirectories(folder.resolve("ItemBags"));
        Files.write(folder.resolve("ItemBags/config.yml"), "resource-id: 1234\n".getBytes(StandardCharsets.UTF_8));
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        TestServer.start(folder.toFile());
        // Waits at most 100 times 100 ms, ten seconds, for the start to log a second line.
        for (int i = 0; i < 100 && logged.size() < 2; i++) {
            Thread.sleep(100);
        }
    }

    /** Checks for the resource and hands back the last line logged. */
    private static String check(int resourceId) {
        // Runs the task on the test thread, so its answer is the last line logged once it returns.
        new UpdateCheckTask(new UpdateChecker(TestServer.plugin, logger, "1.0.0", resourceId)).run();
        return logged.get(logged.size() - 1);
    }

    @Test
    void theStartLogsANewerPublishedVersion() {
        assertEquals(Messages.translateWith("updater_new_version_available", "1.2.0"), logged.get(1));
    }

    @Test
    void theCheckLogsWhatTheAnswerTells() throws Exception {
        assertEquals(Messages.translate("updater_no_new_version_available"), check(5678));
        // 9999 is not in the file; the answer "Invalid resource" fails number parsing, and that
        // error's message is logged.
        assertEquals(Messages.translateWith("updater_bad_resource_id", "For input string: \"Invalid resource\""), check(9999));
        assertEquals(Messages.translateWith("updater_bad_resource_id", Messages.translate("updater_no_resource_id")), check(-1));

        // The free port is closed on leaving the block, so connections to it are refused; the
        // property stays set for the whole JVM, so this check comes last.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertEquals(Messages.translateWith("updater_spigot_fail", "Connection refused"), check(5678));
    }
}
