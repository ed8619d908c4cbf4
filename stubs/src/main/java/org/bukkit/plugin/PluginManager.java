// Stand-in for the Bukkit API's PluginManager: records listeners' @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public void callEvent(Event event) {
        // Handlers run in registration order, ignoring priority and ignoreCancelled, whereas
        // Bukkit orders calls by priority.
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException ex) {
                    handler.plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), ex);
                }
            }
        }
    }
}
