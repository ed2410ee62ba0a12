// Stand-in for Forge 47 (not the real class): a bus of static @SubscribeEvent listeners.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Method> listeners = new CopyOnWriteArrayList<>();

    /** Registers each static @SubscribeEvent method of the class; its one parameter names the event. */
    public void register(Class<?> type) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == 1) {
                listeners.add(m);
            }
        }
    }

    /** Hands the event to each listener of its type until one cancels it; tells whether one did. */
    public boolean post(Event event) {
        for (Method m : listeners) {
            if (event.isCanceled()) break;
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Listener " + m + " failed", e.getCause() != null ? e.getCause() : e);
            }
        }
        return event.isCanceled();
    }
}
