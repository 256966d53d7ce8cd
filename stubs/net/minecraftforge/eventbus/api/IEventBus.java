// Stand-in for Forge's event bus: registers listeners and posts events to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    void unregister(Object target);

    boolean post(Event event);
}
