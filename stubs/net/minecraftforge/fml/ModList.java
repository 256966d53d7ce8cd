// Stand-in for Forge's mod list: answers which mods are present in this run.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * A fixed set, unlike Forge, which lists the mods actually loaded.
     */
    private final Set<String> loaded = new CopyOnWriteArraySet<>(Set.of("forge", "minecraft", "epicfight", "cataclysm", "curios"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** The host marks the mod it loads (its id from mods.toml). */
    public void setLoaded(String modId) { loaded.add(modId); }
}
