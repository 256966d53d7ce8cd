// Stand-in for the Cataclysm mod: a screen shake around a place (a camera effect, so here it only lasts its time).
package com.github.L_Ender.cataclysm.entity.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ScreenShake_Entity extends Entity {
    private static final EntityType<ScreenShake_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 0f, 0f);
    private final int duration;
    private int age;

    private ScreenShake_Entity(Level level, Vec3 pos, int duration) {
        super(TYPE, level);
        m_146884_(pos);
        this.duration = duration;
    }

    /**
     * radius and magnitude are ignored here, while the mod's own screen shake moves the camera of
     * nearby players.
     */
    public static void ScreenShake(Level level, Vec3 pos, float radius, float magnitude, int duration, int fadeDuration) {
        if (!level.f_46443_) level.m_7967_(new ScreenShake_Entity(level, pos, duration + fadeDuration));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (++age > duration) m_146870_();
    }
}
