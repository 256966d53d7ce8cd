// Stand-in for the Cataclysm mod: a block thrown up as debris, falling for its duration.
package com.github.L_Ender.cataclysm.entity.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Counts its age each tick and removes itself once the age passes the given duration; this stub
 * ignores the block state passed in and never stores it.
 */
public class Cm_Falling_Block_Entity extends Entity {
    private static final EntityType<Cm_Falling_Block_Entity> TYPE = new EntityType<>(null, MobCategory.MISC, 1f, 1f);
    private final int duration;
    private int age;

    public Cm_Falling_Block_Entity(Level level, double x, double y, double z, BlockState block, int duration) {
        super(TYPE, level);
        m_6034_(x, y, z);
        this.duration = duration;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_146884_(m_20182_().m_82549_(m_20184_()));
        m_5997_(0, -0.08, 0);
        if (++age > duration) m_146870_();
    }
}
