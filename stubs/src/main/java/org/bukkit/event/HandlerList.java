// Stand-in for the Minecraft server (Spigot 1.11, Bukkit API): the registered handler methods of all listeners.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class HandlerList {
    /**
     * Bukkit keeps a separate handler list for each event class; this stub holds the handlers of
     * every event type in one static list.
     */
    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private HandlerList() {
    }

    /** Registers the listener's @EventHandler methods. */
    public static void register(Listener listener) {
        // Only public methods are found here, unlike Bukkit, which also registers handler methods
        // the listener class declares as non-public.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation.priority()));
            }
        }
    }

    /** Removes the listener's handlers. */
    public static void unregisterAll(Listener listener) {
        for (Handler handler : handlers) {
            if (handler.listener == listener) {
                handlers.remove(handler);
            }
        }
    }

    /** Calls the handlers of the event's type by priority; a handler's failure is logged. */
    public static void call(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : handlers) {
                if (handler.priority == priority && handler.method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        handler.method.invoke(handler.listener, event);
                    } catch (IllegalAccessException | InvocationTargetException ex) {
                        Logger.getLogger("Minecraft").log(Level.SEVERE,
                                "Could not pass event " + event.getClass().getSimpleName(), ex);
                    }
                }
            }
        }
    }

    private static final class Handler {
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Handler(Listener listener, Method method, EventPriority priority) {
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }
}
