// Stand-in for the author's library: emits particles along the blade of the item in a player's hand (output only).
package lannerix.sl.epicfight.model.weaponry;

import lannerix.sl.epicfight.model.JointModelCordReader;
import lannerix.sl.library.network.particle.IParticleEmitterPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ShapeParticleEngine {
    /** Where the blade starts and ends along its tool joint (model -z), in blocks. */
    private static final double BLADE_START = 0.25, BLADE_END = 1.25;

    /**
     * The rate is the mean number of particles a call: its whole part always, its fraction as a
     * chance of one more; each at a random point of the blade of the hand's tool joint (Tool_R
     * for the main hand, Tool_L for the off hand), still. An empty hand emits nothing.
     */
    public static void generateHandParticles(Player player, InteractionHand hand, IParticleEmitterPacket emitter, float rate) {
        if (player.m_21120_(hand).m_41619_()) return;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        Joint joint = patch == null ? null : patch.getArmature().searchJointByName(hand == InteractionHand.MAIN_HAND ? "Tool_R" : "Tool_L");
        if (joint == null) return;
        int count = (int) rate + (player.m_217043_().m_188501_() < rate - (int) rate ? 1 : 0);
        for (int i = 0; i < count; i++) {
            double along = BLADE_START + player.m_217043_().m_188500_() * (BLADE_END - BLADE_START);
            Vec3 point = JointModelCordReader.getModelWorldPosition(patch, joint, 1.0F, new Vec3(0.0, 0.0, -along));
            emitter.emit(player.m_9236_(), point, Vec3.f_82478_);
        }
    }
}
