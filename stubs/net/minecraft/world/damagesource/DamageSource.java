// Stand-in for Minecraft: the cause of a hurt, with its kind and the entities behind it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    public String m_19385_() { return msgId; }

    @Nullable
    public Entity m_7640_() { return direct; }

    @Nullable
    public Entity m_7639_() { return causing; }

    @Override
    public String toString() { return "DamageSource(" + msgId + ")"; }
}
