/*
 * Draws one burst of electric arcs on the client between a target and a list of nearby living
 * entities, using ids carried in a packet buffer. execute resolves the ids and drops any that are
 * missing or not a LivingEntity. It then hands the list to frameTask, which links each entity to
 * the target and then every pair of entities to each other, once for each enabled arc kind.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.cataclysmicarsenal.system.functions.AstrapeFunctions;
import lannerix.sl.library.execution.policy.LevelPolicy;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class ElectricPropagationTask implements ITickTask {

    public static final TickTaskType<ElectricPropagationTask> TYPE = new TickTaskType<>(TickTaskList.ELECTRIC_PROPAGATION, ElectricPropagationTask::new);


    private final int targetId;
    private final int[] nearbyEntityIds;
    private final boolean allowGroundArc;
    private final boolean allowWaterArc;

    public ElectricPropagationTask(FriendlyByteBuf buf) {
        this.targetId = buf.readInt();
        // The count comes from m_130242_, and exactly that many ints follow before the two flags,
        // so the sender must write them in this order.
        int size = buf.m_130242_();
        this.nearbyEntityIds = new int[size];
        
        for (int i = 0; i < size; i++) {
            nearbyEntityIds[i] = buf.readInt();
        }

        this.allowGroundArc = buf.readBoolean();
        this.allowWaterArc = buf.readBoolean();
    }

    @Override
    public boolean execute() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return false;

        Entity target = level.m_6815_(targetId);
        if (!(target instanceof LivingEntity livingTarget)) return false;
        List<LivingEntity> nearbyEntities = new ArrayList<>();

        for (int entityId : nearbyEntityIds) {
            Entity entity = level.m_6815_(entityId);
            if (entity instanceof LivingEntity livingEntity) {
                nearbyEntities.add(livingEntity);
            }
        }

        frameTask(nearbyEntities, livingTarget, allowGroundArc, allowWaterArc);
        // This always returns false, so the task runs for a single tick.
        return false;
    }

    private static void frameTask(List<LivingEntity> nearbyEntities, LivingEntity target, boolean allowGroundArc, boolean allowWaterArc) {
        // An empty list skips everything, including the colour rolls, so a lone target draws
        // nothing.
        if (nearbyEntities.isEmpty()) return;

        // One colour is drawn per burst from the target's m_217043_(), and every arc in the burst
        // shares it.
        int r = 100 + target.m_217043_().m_188503_(15);
        int g = 200 + target.m_217043_().m_188503_(55);
        int b = 255;

        int segments = 6;

        for (LivingEntity entity : nearbyEntities) {
            if (allowGroundArc)
                AstrapeFunctions.spawnElectricArcOnGround(entity, target, LevelPolicy.CLIENT, segments, 2.0f, r, g, b);

            if (allowWaterArc)
                AstrapeFunctions.spawnElectricArc(entity, target, LevelPolicy.CLIENT, segments, 1.5f, r, g, b);
        }

        // Each unordered pair is visited once because j starts at i + 1. Four nearby entities give
        // six pairs per enabled kind plus four arcs to the target, so twenty arcs in all with both
        // flags on.
        for (int i = 0; i < nearbyEntities.size(); i++) {
            if (allowGroundArc) {
                LivingEntity entityA = nearbyEntities.get(i);
                for (int j = i + 1; j < nearbyEntities.size(); j++) {
                    LivingEntity entityB = nearbyEntities.get(j);
                    AstrapeFunctions.spawnElectricArcOnGround(entityB, entityA, LevelPolicy.CLIENT, segments, 2.0F, r, g, b);
                }
            }

            if (allowWaterArc) {
                LivingEntity entityA = nearbyEntities.get(i);
                for (int j = i + 1; j < nearbyEntities.size(); j++) {
                    LivingEntity entityB = nearbyEntities.get(j);
                    AstrapeFunctions.spawnElectricArc(entityB, entityA, LevelPolicy.CLIENT, segments, 1.5F, r, g, b);
                }
            }
        }
    }
}
