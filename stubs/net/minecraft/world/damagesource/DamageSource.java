// Stand-in for Minecraft: the cause of a hurt, with its kind and the entities behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/**
 * Records a message id, the direct and causing entities and, for a registry reference holder only,
 * its damage type key, which m_276093_ compares.
 */
public class DamageSource {
    private final String msgId;
    private final Entity direct;
    private final Entity causing;
    @Nullable
    private final ResourceKey<DamageType> type;

    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
        this.type = null;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.msgId = type.m_203334_().msgId();
        this.direct = direct;
        this.causing = causing;
        this.type = type instanceof Holder.Reference<DamageType> reference ? reference.m_205785_() : null;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }

    /** Whether it is of that damage type. */
    public boolean m_276093_(ResourceKey<DamageType> key) { return key.equals(type); }

    @Nullable
    public Entity m_7639_() { return causing; }

    @Override
    public String toString() { return "DamageSource(" + msgId + ")"; }
}
