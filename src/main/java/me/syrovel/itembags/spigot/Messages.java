package me.syrovel.itembags.spigot;

import me.syrovel.obfuscation.Keep;

/**
 * Used to translate messages.
 */
public class Messages {

    /**
     * Both methods delegate to this bundle. Unknown keys come back as "@{key}" rather than
     * throwing.
     */
    @Keep
    private static final MessageBundle factory = null;

    /**
     * Translates the provided key into a message.
     *
     * @param key the key to translate
     * @return the translated message
     */
    public static String translate(String key) {
        return factory.format(key);
    }

    /**
     * Translates the provided key into a message
     * based on the provided arguments.
     *
     * @param key the key to translate
     * @param args the arguments
     * @return the translated message
     */
    public static String translateWith(String key, Object... args) {
        return factory.format(key, args);
    }
}
