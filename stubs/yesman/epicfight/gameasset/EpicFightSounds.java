// Stand-in for Epic Fight: its sounds.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EpicFightSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "epicfight");

    public static final RegistryObject<SoundEvent> BLADE_HIT = SOUNDS.register("entity.hit.blade", () -> SoundEvent.m_262824_(new ResourceLocation("epicfight", "entity.hit.blade")));
    public static final RegistryObject<SoundEvent> GROUND_SLAM = SOUNDS.register("sfx.ground_slam", () -> SoundEvent.m_262824_(new ResourceLocation("epicfight", "sfx.ground_slam")));
    public static final RegistryObject<SoundEvent> WHOOSH_BIG = SOUNDS.register("entity.weapon.whoosh_big", () -> SoundEvent.m_262824_(new ResourceLocation("epicfight", "entity.weapon.whoosh_big")));
}
