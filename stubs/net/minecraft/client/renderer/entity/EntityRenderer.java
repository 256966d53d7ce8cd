// Stand-in for Minecraft: draws an entity; the stand-in records the texture and place on the client level instead.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract ResourceLocation m_5478_(T entity);

    public void render(T entity, float partialTicks) {
        if (entity.m_9236_() instanceof ClientLevel level) level.drawn.add(m_5478_(entity) + " @ " + entity.m_20318_(partialTicks));
    }
}
