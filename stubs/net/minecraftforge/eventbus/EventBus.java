// Stand-in for Forge's event bus: dispatches each posted event to the listeners of its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                    || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Object receiver = statics ? null : target;
            listeners.add(new Listener(target, method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(listener, type, event -> listener.accept((T) event)));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner() == target);
    }

    /** Returns whether the event ended cancelled. */
    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // Listeners run in the order they were added and keep running after the event is
            // cancelled, unlike Forge, which orders them by priority and skips a cancelled event
            // for listeners that do not ask to receive it.
            if (listener.type().isInstance(event)) listener.call().accept(event);
        }
        return event.isCanceled();
    }
}
