// Stand-in for the author's library: emits particles at points around one of a player's Epic Fight joints (output only).
package lannerix.sl.epicfight.model;

import java.util.List;

import lannerix.sl.library.network.particle.IParticleEmitterPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class JointModelParticleEngine {
    /**
     * Each offset, scaled per axis by spread and turned with the body, is placed around the joint;
     * it emits the rate given, rounded, and at least once, each particle moving at velocity plus a
     * random part of the given power.
     */
    public static void generateParticles(Player player, String jointName, List<Vec3> offsets, double power, Vec3 spread, Vec3 velocity, IParticleEmitterPacket emitter, float rate) {
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        Joint joint = patch == null ? null : patch.getArmature().searchJointByName(jointName);
        if (joint == null) return;
        OpenMatrix4f turn = patch.getModelMatrix(1.0F).mulFront(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS));
        OpenMatrix4f toWorld = turn.mulFront(OpenMatrix4f.createTranslation((float) player.m_20185_(), (float) player.m_20186_(), (float) player.m_20189_()));
        Vec3 jointPos = OpenMatrix4f.transform(toWorld.mulBack(patch.getArmature().getBindedTransformFor(new Pose(), joint)), Vec3.f_82478_);
        int perPoint = Math.max(1, Math.round(rate));
        for (Vec3 offset : offsets) {
            Vec3 turned = OpenMatrix4f.transform(turn, offset.m_82542_(spread.f_82479_, spread.f_82480_, spread.f_82481_));
            for (int i = 0; i < perPoint; i++) {
                Vec3 jitter = new Vec3(player.m_217043_().m_188583_(), player.m_217043_().m_188583_(), player.m_217043_().m_188583_()).m_82490_(power * 0.01);
                emitter.emit(player.m_9236_(), jointPos.m_82549_(turned), velocity.m_82549_(jitter));
            }
        }
    }
}
