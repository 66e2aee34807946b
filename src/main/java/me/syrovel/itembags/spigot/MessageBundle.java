package me.syrovel.itembags.spigot;

import com.google.common.collect.Maps;

import java.text.MessageFormat;
import java.util.Map;

public final class MessageBundle {

    /**
     * The supported message formats.
     */
    private final Map<String, MessageFormat> formats;

    /**
     * A null map leaves formats null. Every lookup then falls back to the key placeholder.
     */
    public MessageBundle(Map<String, String> messages) {
        if (messages != null) {
            this.formats = Maps.newHashMap();
            for (Map.Entry<String, String> entry : messages.entrySet()) {
                this.formats.put(entry.getKey(), new MessageFormat(entry.getValue()));
            }
        } else {
            this.formats = null;
        }
    }

    /**
     * Gets a message format based on the provided key,
     * and the provided arguments.
     *
     * If the format isn't defined it will return the key
     * wrapped in "@{" and "}".
     *
     * @param key the key
     * @param args the arguments
     * @return the message
     */
    public final String format(String key, Object... args) {
        // Keys are matched in lowercase, as MessageLoader stores them; e.g. format("Bag.Full")
        // with no entry returns "@{bag.full}".
        final String finalKey = key.toLowerCase();

        if (this.formats != null && this.formats.containsKey(finalKey)) {
            MessageFormat format = this.formats.get(finalKey);
            return format.format(args);
        }

        return "@{" + finalKey + "}";
    }
}
