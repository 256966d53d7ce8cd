// Stand-in for the Cataclysm mod: its sound events.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> MOD_SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cataclysm");

    public static final RegistryObject<SoundEvent> EMP_ACTIVATED = register("emp_activated");
    public static final RegistryObject<SoundEvent> HEAVY_SMASH = register("heavy_smash");
    public static final RegistryObject<SoundEvent> SCYLLA_ROAR = register("scylla_roar");
    public static final RegistryObject<SoundEvent> SHREDDER_START = register("shredder_start");

    private static RegistryObject<SoundEvent> register(String name) {
        return MOD_SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("cataclysm", name)));
    }
}
