// Stand-in for the author's library: runs a function on the living entities in a box around a caster, chosen by a target method.
package lannerix.sl.library.util.helper.entity;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityHelper {
    /**
     * BOTH: hostile mobs (the monster category) and the given target; ALL: every living entity;
     * ALL_NO_PLAYER: every living entity but players. The caster is never chosen.
     */
    public enum TargetMethod {
        BOTH, ALL, ALL_NO_PLAYER
    }

    public static void executeFunctionOnEntitiesAABB(Player caster, Level level, float radius, TargetMethod method, @Nullable LivingEntity target, Consumer<LivingEntity> function) {
        executeFunctionOnEntitiesAABB(caster, level, radius, radius, method, target, function);
    }

    /** The box is the caster's, grown by radiusXZ sideways and radiusY up and down. */
    public static void executeFunctionOnEntitiesAABB(Player caster, Level level, float radiusXZ, float radiusY, TargetMethod method, @Nullable LivingEntity target, Consumer<LivingEntity> function) {
        run(caster, level, caster.m_20191_().m_82377_(radiusXZ, radiusY, radiusXZ), method, target, null, function);
    }

    /** As executeFunctionOnEntitiesAABB, but the given target is left out instead of being chosen. */
    public static void executeFunctionOnEntitiesExcluderAABB(Player caster, Level level, float radius, TargetMethod method, @Nullable LivingEntity target, Consumer<LivingEntity> function) {
        run(caster, level, caster.m_20191_().m_82400_(radius), method, null, target, function);
    }

    /** The entities are chosen first, then the function runs on each that is still alive. */
    private static void run(Player caster, Level level, AABB box, TargetMethod method, @Nullable LivingEntity target, @Nullable LivingEntity excluded, Consumer<LivingEntity> function) {
        List<LivingEntity> chosen = level.m_6443_(LivingEntity.class, box, entity -> entity != caster && entity != excluded && entity.m_6084_() && matches(entity, method, target));
        for (LivingEntity entity : chosen) {
            if (entity.m_6084_()) function.accept(entity);
        }
    }

    private static boolean matches(LivingEntity entity, TargetMethod method, @Nullable LivingEntity target) {
        return switch (method) {
            case ALL -> true;
            case ALL_NO_PLAYER -> !(entity instanceof Player);
            case BOTH -> entity == target || entity.m_6095_().m_20674_() == MobCategory.MONSTER;
        };
    }
}
