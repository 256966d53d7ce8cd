// Stand-in for Forge's event bus: the base event, with cancelling.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Nothing sets this here, so it stays false; Forge's event offers setCanceled.
     */
    private boolean canceled;

    public boolean isCanceled() { return canceled; }
}
