package me.syrovel.itembags.spigot;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Loads message bundles.
 *
 * To be able to insert color into the messages,
 * be aware that you have to use the chat color
 * name...
 *
 * You can insert colors by adding the following into the message;
 *
 * '{aqua}' will be translated into the aqua color
 *
 * The following colours are supported;
 * 1. black
 * 2. dark_blue
 * 3. dark_green
 * 4. dark_aqua
 * 5. dark_red
 * 6. dark_purple
 * 7. gold
 * 8. gray
 * 9. dark_gray
 * 10. blue
 * 11. green
 * 12. aqua
 * 13. red
 * 14. light_purple
 * 15. yellow
 * 16. white
 * 17. obfuscated ( magic )
 * 18. magic ( obfuscated )
 * 19. bold
 * 20. strikethrough
 * 21. underlined ( underline )
 * 22. italic
 * 23. reset
 */
public final class MessageLoader {

    private static final Map<String, String> colors;

    private static void putColor(String name, Object object) {
        colors.put(name.toLowerCase(), object.toString());
    }

    static {
        colors = Maps.newHashMap();
        putColor("black", ChatColor.BLACK);
        putColor("dark_blue", ChatColor.DARK_BLUE);
        putColor("dark_green", ChatColor.DARK_GREEN);
        putColor("dark_aqua", ChatColor.DARK_AQUA);
        putColor("dark_red", ChatColor.DARK_RED);
        putColor("dark_purple", ChatColor.DARK_PURPLE);
        putColor("dark_blue", ChatColor.DARK_BLUE);
        putColor("gold", ChatColor.GOLD);
        putColor("gray", ChatColor.GRAY);
        putColor("dark_gray", ChatColor.DARK_GRAY);
        putColor("blue", ChatColor.BLUE);
        putColor("green", ChatColor.GREEN);
        putColor("aqua", ChatColor.AQUA);
        putColor("red", ChatColor.RED);
        putColor("light_purple", ChatColor.LIGHT_PURPLE);
        putColor("yellow", ChatColor.YELLOW);
        putColor("white", ChatColor.WHITE);
        putColor("obfuscated", ChatColor.MAGIC);
        putColor("magic", ChatColor.MAGIC);
        putColor("bold", ChatColor.BOLD);
        putColor("strikethrough", ChatColor.STRIKETHROUGH);
        putColor("underlined", ChatColor.UNDERLINE);
        putColor("underline", ChatColor.UNDERLINE);
        putColor("italic", ChatColor.ITALIC);
        putColor("reset", ChatColor.RESET);
    }

    /**
     * Loads the message bundle from the file.
     *
     * @param file the file to load from
     * @return the loaded message bundle
     * @throws IOException if the file can't be read
     */
    public static MessageBundle load(File file) throws IOException {
        // Reads UTF-8 lines of the form key=value.
        return parseStream(new FileInputStream(file));
    }

    private static MessageBundle parseStream(InputStream in) throws IOException {
        BufferedReader input = new BufferedReader(new InputStreamReader(in, Charsets.UTF_8));
        Map<String, String> results = Maps.newHashMap();

        String s;

        while ((s = input.readLine()) != null) {
            // Blank lines and lines starting with # are skipped as comments.
            if (s.isEmpty() || s.charAt(0) == '#') {
                continue;
            }

            // Splits at the first '=' only, so values may contain '='; e.g. "a=b=c" gives key "a"
            // and value "b=c".
            String[] parts = Splitter.on('=').limit(2).splitToList(s).toArray(new String[0]);

            // Lines with no '=' or with an empty key are skipped.
            if (parts.length != 2 || parts[0].isEmpty()) {
                continue;
            }

            // The value is rewritten into MessageFormat syntax. Numeric placeholders stay, color
            // names become codes, and other braces are quoted.
            String value = parts[1];
            StringBuilder temp = new StringBuilder();
            int index = 0;
            boolean quote = false;

            // Scans left to right. index is the next unconsumed character and is -1 when done.
            // quote tracks whether the scan is inside a MessageFormat quoted section, where braces
            // are literal.
            while (index != -1) {
                int quoteIndex = value.indexOf('\'', index);
                int braceIndex = value.indexOf('{', index);

                // Braces are processed only while one remains. Inside an open quote with no
                // closing quote later, the rest is copied verbatim.
                if (braceIndex != -1 && (!quote || quoteIndex != -1)) {
                    if (quoteIndex != -1 && (quoteIndex < braceIndex || quote)) {
                        // Copy up to and including the quote and toggle the quoted state
                        temp.append(value.substring(index, quoteIndex + 1));
                        index = quoteIndex + 1;
                        quote = !quote;
                        continue;
                    }

                    int closeIndex;
                    // The close brace is searched from braceIndex + 2, so a placeholder name has
                    // at least one character and "{}" is never a placeholder.
                    if (!quote && (closeIndex = value.indexOf('}', braceIndex + 2)) != -1) {
                        temp.append(value.substring(index, braceIndex));

                        // e.g. "{Aqua}" yields key "aqua", and "{0}" yields "0".
                        String key = value.substring(braceIndex + 1, closeIndex).toLowerCase();
                        String placeholder = "{" + key + "}";

                        try {
                            // Numeric placeholders are kept as message format arguments
                            Integer.parseInt(key);
                            temp.append(placeholder);
                        } catch (NumberFormatException ignored) {
                            // Known color names are replaced by the color code; e.g. "{red}hi"
                            // becomes the red code followed by "hi".
                            if (colors.containsKey(key)) {
                                temp.append(colors.get(key));
                            } else {
                                // Unknown placeholders are quoted to be printed literally
                                temp.append("'" + placeholder + "'");
                            }
                        }

                        index = closeIndex + 1;
                    } else {
                        // A brace without a matching placeholder is printed literally
                        temp.append(value.substring(index, braceIndex)).append("'{'");
                        // Resumes just after the brace, so a later '{' can still start a
                        // placeholder.
                        index = braceIndex + 1;
                    }
                    continue;
                }

                // No brace is left, so the rest is copied verbatim and the scan ends.
                temp.append(value.substring(index));
                index = -1;
            }

            // Keys are stored in lowercase to match MessageBundle lookups. A repeated key keeps
            // its last line.
            results.put(parts[0].toLowerCase(), temp.toString());
        }

        input.close();

        // A file with no usable lines yields a bundle that echoes every key as "@{key}".
        return new MessageBundle(results.isEmpty() ? null : results);
    }
}
