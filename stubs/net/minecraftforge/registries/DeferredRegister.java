// Stand-in for Forge's registries: entries of one mod, created when the registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceLocation registryName;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceLocation registryName, String modId) {
        this.registryName = registryName;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry.getRegistryName(), modId);
    }

    /** For a registry known by its name (a mod's own registry). */
    public static <T> DeferredRegister<T> create(ResourceLocation registryName, String modId) {
        return new DeferredRegister<>(registryName, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // No check for a repeated name or a call after the event, unlike Forge, which throws on
        // both; here a repeat fails later in the registry.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        @SuppressWarnings("unchecked") RegistryObject<T> entry = (RegistryObject<T>) object;
        entries.put(entry, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistry().getRegistryName().equals(registryName)) return;
            @SuppressWarnings("unchecked") IForgeRegistry<T> registry = (IForgeRegistry<T>) event.getRegistry();
            entries.forEach((object, supplier) -> {
                T value = supplier.get();
                registry.register(object.getId(), value);
                object.bind(value);
            });
        });
    }
}
