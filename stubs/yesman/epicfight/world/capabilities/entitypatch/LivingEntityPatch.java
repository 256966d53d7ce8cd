// Stand-in for Epic Fight: the Epic Fight side of a living entity: its armature, its animator, the attacks its animations make and the entities they hit.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.api.utils.math.Vec3f;

public class LivingEntityPatch<T extends LivingEntity> {
    /** The reach of an attack phase that names no collider of its own. */
    private static final Collider DEFAULT_COLLIDER = new MultiOBBCollider(1, 0.5, 0.5, 1.0, 0, 0, -1.0);
    /** Targets one contact window hits unless its phase says otherwise. */
    private static final int DEFAULT_MAX_STRIKES = 3;
    protected final T original;
    protected final Animator animator;
    /**
     * Every entity gets the biped armature here, whereas Epic Fight gives each entity type the
     * armature registered for it.
     */
    private final Armature armature = Armature.biped();
    private final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();

    public LivingEntityPatch(T original) {
        this.original = original;
        this.animator = original.m_9236_().f_46443_ ? new Animator(this) : new ServerAnimator(this);
    }

    public T getOriginal() { return original; }

    public boolean isLogicalClient() { return original.m_9236_().f_46443_; }

    public Armature getArmature() { return armature; }

    public Animator getAnimator() { return animator; }

    public ServerAnimator getServerAnimator() { return (ServerAnimator) animator; }

    /** The model turned to the body's yaw. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // partialTicks is ignored, so only the current body yaw is used; Epic Fight blends the
        // previous and current yaw by partialTicks.
        return OpenMatrix4f.createRotatorDeg(-original.f_20883_, Vec3f.Y_AXIS);
    }

    /**
     * Where a point given in the joint's space (the entity's own space for no joint) is in the
     * world: the model turned with the body and half round (it faces -z), at the entity's position.
     */
    public Vec3 jointPosition(Joint joint, Vec3 offset) {
        OpenMatrix4f toWorld = getModelMatrix(1.0F).mulFront(OpenMatrix4f.createRotatorDeg(180.0F, Vec3f.Y_AXIS)).mulFront(OpenMatrix4f.createTranslation((float) original.m_20185_(), (float) original.m_20186_(), (float) original.m_20189_()));
        if (joint != null) toWorld = toWorld.mulBack(armature.getBindedTransformFor(null, joint));
        return OpenMatrix4f.transform(toWorld, offset);
    }

    public List<LivingEntity> getCurrentlyActuallyHitEntities() { return currentlyActuallyHitEntities; }

    public void removeHurtEntities() { currentlyActuallyHitEntities.clear(); }

    /** The entity this one last hurt. */
    public LivingEntity getTarget() { return original.m_21214_(); }

    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        animator.playAnimation(animation, transitionTime);
    }

    public void stopPlaying(AssetAccessor<? extends StaticAnimation> animation) { animator.stopPlaying(animation); }

    /** One tick of the Epic Fight side. */
    public void tick() { animator.tick(); }

    public void onAnimationStart(AssetAccessor<? extends StaticAnimation> animation) { currentlyActuallyHitEntities.clear(); }

    /**
     * An attack plays at the entity's attack speed over the speed it is made for: its basis attack
     * speed, else the attack speed attribute (so it plays at 1 unless something changes the speed).
     */
    public float getPlaySpeed(StaticAnimation animation) {
        if (!(animation instanceof AttackAnimation)) return 1.0F;
        Float basis = animation.getProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED);
        return (float) (getAttackSpeed() / (basis != null ? basis : original.m_21133_(Attributes.f_22283_)));
    }

    protected double getAttackSpeed() { return original.m_21133_(Attributes.f_22283_); }

    /** On the server, a phase's contact window hits the living entities in its reach, nearest first. */
    public void onAttackState(AttackAnimation animation, int state, AttackAnimation.Phase phase) {
        if (state != 2 || isLogicalClient()) return;
        AABB reach = (phase.collider != null ? phase.collider : weaponCollider()).boxFor(this, phase.joint);
        int strikes = (int) modify(phase.getProperty(AnimationProperty.AttackPhaseProperty.MAX_STRIKES_MODIFIER), DEFAULT_MAX_STRIKES);
        float damage = modify(phase.getProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER), (float) original.m_21133_(Attributes.f_22281_));
        original.m_9236_().m_6443_(LivingEntity.class, reach, target -> target != original && target.m_6084_()).stream()
                .sorted(Comparator.comparingDouble(original::m_20280_)).limit(strikes)
                .forEach(target -> {
                    // Epic Fight's phases hit through the invulnerable time an earlier hurt left.
                    target.f_19802_ = 0;
                    if (!target.m_6469_(new DamageSource("epicfight", original, original), damage)) return;
                    currentlyActuallyHitEntities.add(target);
                    // As Epic Fight hits through the player's vanilla attack: the held item's hurtEnemy runs.
                    if (original instanceof Player player && !player.m_21205_().m_41619_()) player.m_21205_().m_41720_().hurtEnemy(player.m_21205_(), target, player);
                });
    }

    protected Collider weaponCollider() { return DEFAULT_COLLIDER; }

    private static float modify(ValueModifier modifier, float base) { return modifier == null ? base : modifier.getTotalValue(base); }
}
