/*
 * Asks the Spigot API for the newest published version of a resource and logs whether it is newer
 * than the running version. The resource id, current version and logger come from the
 * UpdateChecker passed in. run checks the id and opens a POST connection that sends the resource
 * id. It reads one line back as the version and compares dotted numeric segments. Each outcome or
 * failure is logged through translated Messages keys.
 */
package me.syrovel.itembags.spigot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.logging.Level;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Checks SpigotMC for a newer version of the plugin.
 */
public final class UpdateCheckTask extends BukkitRunnable {

    /**
     * The {@link UpdateChecker} instance.
     */
    private UpdateChecker checker;

    /**
     * Constructs a new instance of {@link UpdateCheckTask}.
     *
     * @param checker the update checker instance to run this
     *                task for.
     */
    public UpdateCheckTask(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        // Log when the updater starts.
        this.checker.logger.log(Level.INFO, Messages.translate("updater_start"));

        // Stop the updater if no resource id has been set yet.
        if (this.checker.resourceId == -1) {
            // -1 marks an unset id; it is logged as a bad resource id and no connection is opened.
            this.logBadResourceId(new IllegalStateException(Messages.translate("updater_no_resource_id")));
            return;
        }

        // Gets the current version of the plugin...
        final String currentVersion = this.checker.currentVersion;
        HttpURLConnection connection = null;

        // Request the latest version from Spigot.
        try {
            // On either exception connection stays null, so the rest of run is skipped; a
            // malformed address is only printed to standard error.
            connection = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            logSpigotFailure(ex);
        }

        if (connection != null) {
            // Enable writing the request body
            connection.setDoOutput(true);

            try {
                // The method is set before getOutputStream, which sends the form-encoded key and
                // resource fields as the request body.
                connection.setRequestMethod("POST");

                // Write the api key and resource id.
                connection.getOutputStream().write(("key=YOUR_SPIGOT_API_KEY&resource=" + this.checker.resourceId).getBytes("UTF-8"));

                try {
                    final InputStream inputStream = connection.getInputStream();
                    final BufferedReader input = new BufferedReader(new InputStreamReader(inputStream));
                    // Only the first line of the response is taken as the version.
                    final String newVersion = input.readLine();

                    inputStream.close();

                    // Equal or older versions count as not newer.
                    if (!this.isNewerVersion(currentVersion, newVersion)) {
                        this.checker.logger.log(Level.INFO, Messages.translate("updater_no_new_version_available"));
                        return;
                    }

                    this.checker.logger.log(Level.INFO, Messages.translateWith("updater_new_version_available", newVersion));
                } catch (Exception ex) {
                    // Any failure here, such as a non-numeric segment or a null line from an empty
                    // response, is logged as a bad resource id rather than a Spigot failure.
                    logBadResourceId(ex);
                }
            } catch (IOException ex) {
                // Errors from setting the method or writing the body are reported as Spigot
                // failures; once a connection exists, the finally block disconnects on every path.
                logSpigotFailure(ex);
            } finally {
                connection.disconnect();
            }
        }
    }

    /**
     * Both loggers write at WARNING, passing the exception message and its stack trace, flattened
     * by Arrays.toString, as the message arguments.
     */
    private void logSpigotFailure(Exception ex) {
        this.checker.logger.log(Level.WARNING, Messages.translateWith("updater_spigot_fail", ex.getLocalizedMessage(),
                Arrays.toString(ex.getStackTrace())));
    }

    private void logBadResourceId(Exception ex) {
        this.checker.logger.log(Level.WARNING, Messages.translateWith("updater_bad_resource_id", ex.getLocalizedMessage(),
                Arrays.toString(ex.getStackTrace())));
    }

    /**
     * Segments are compared left to right after dropping any suffix from the first hyphen, and
     * missing segments count as 0; "1.2-SNAPSHOT" against "1.10" gives [1,2] and [1,10], so 10 > 2
     * returns true, while "1.2" against "1.2.0" is equal and returns false.
     */
    private boolean isNewerVersion(String oldVersionCurrent, String newVersionCurrent) {
        String[] oldVersionSplit = stripSuffix(oldVersionCurrent).split("\\.");
        String[] newVersionSplit = stripSuffix(newVersionCurrent).split("\\.");

        int[] oldVersion = new int[Math.max(oldVersionSplit.length, newVersionSplit.length)];
        int[] newVersion = new int[oldVersion.length];

        parseNumbers(oldVersionSplit, oldVersion);
        parseNumbers(newVersionSplit, newVersion);

        for (int i = 0; i < oldVersion.length; ++i) {
            if (newVersion[i] > oldVersion[i]) {
                return true;
            }

            if (newVersion[i] < oldVersion[i]) {
                return false;
            }
        }

        return false;
    }

    private static String stripSuffix(String version) {
        return version.contains("-") ? version.substring(0, version.indexOf('-')) : version;
    }

    /**
     * Integer.parseInt throws NumberFormatException on an empty or non-numeric segment, which
     * run's inner catch handles.
     */
    private static void parseNumbers(String[] segments, int[] result) {
        for (int i = 0; i < segments.length; ++i) {
            result[i] = Integer.parseInt(segments[i]);
        }
    }
}
