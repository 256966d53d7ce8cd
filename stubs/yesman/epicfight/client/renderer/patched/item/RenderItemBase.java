// Stand-in for Epic Fight: the renderer of an item held by a patched entity; while the holder's attack is in its contact window it draws the swing trail trailInfo() describes (recorded on the client level).
package yesman.epicfight.client.renderer.patched.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderItemBase {
    /** The trail of an item with no trail of its own: white, along the blade of the right hand's tool. */
    public TrailInfo trailInfo() {
        return new TrailInfo(new Vec3(0.0, 0.0, -0.2), new Vec3(0.0, 0.0, -1.6), "Tool_R", EpicFightParticles.SWING_TRAIL.get(), 0.0F, 1.0F, 0.1F,
                1.0F, 1.0F, 1.0F, 7, 4, 1, -1, -1, ResourceLocation.parse("epicfight:textures/particle/swing_trail.png"), InteractionHand.MAIN_HAND);
    }

    /** One frame of the item in the hand: the trail is drawn while an attack phase of that hand is in contact. */
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> patch, InteractionHand hand, float partialTicks) {
        AnimationPlayer player = patch.getAnimator().animationPlayer;
        if (stack.m_41619_() || player.isEmpty() || !(player.getRealAnimation().get() instanceof AttackAnimation attack)) return;
        float time = player.getElapsedTime();
        if (attack.getState(time) != 2 || attack.getPhaseByTime(time).hand != hand) return;
        TrailInfo trail = trailInfo();
        LivingEntity entity = patch.getOriginal();
        if (trail.hand() == hand && entity.m_9236_() instanceof ClientLevel level) {
            // This only records a note; Epic Fight's renderer also draws the held item, which this
            // stub never does.
            level.drawn.add("swing trail " + trail.texturePath() + " on " + trail.joint() + " @ " + entity.m_20318_(partialTicks));
        }
    }
}
