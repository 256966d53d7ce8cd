/*
 * Runs a thrown projectile that can hook one entity, flies back toward its owner after striking
 * something, and lets the owner know about its lifecycle through flags in the owner's persistent
 * data. The shooter constructor sets the existingEntity flag, and m_142687_ clears it. When the
 * projectile hits something, m_5790_ may grab the target. After any hit, m_6532_ stores the
 * current rotation and turns on the synced RETURN flag. From then on, each m_8119_ call steers the
 * projectile toward the owner. Near the owner, it drops the held entity and sets the timeout flag.
 * Grab, return and rotation state live in synced entity data, so both sides read the same values.
 */
package lannerix.cataclysmicarsenal.capability.cataclysm.entities;

import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import com.github.L_Ender.cataclysm.init.ModParticle;
import com.github.L_Ender.cataclysm.init.ModSounds;
import com.github.L_Ender.cataclysm.util.CMDamageTypes;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

import org.jetbrains.annotations.NotNull;

import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistryEntities;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;

public class EmuPlayerCeraunusEntity extends AbstractArrow {

    /**
     * Synced flag that switches m_8119_ from free flight with extra gravity to homing on the
     * owner. It is also written to and read from NBT as "Return".
     */
    private static final EntityDataAccessor<Boolean> RETURN =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Rotation captured on the server when the projectile hits something. m_8119_ reapplies the
     * yaw on every return step, so the projectile keeps its impact heading while it flies back.
     */
    private static final EntityDataAccessor<Float> Y_ROT_OLD =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> X_ROT_OLD =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Network id of the held entity, where -1 means none. It is not saved to NBT, so after loading
     * it falls back to the default set in m_8097_.
     */
    private static final EntityDataAccessor<Integer> GRABBED_ID =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Boolean> HAS_GRABBED_ENTITY =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(EmuPlayerCeraunusEntity.class, EntityDataSerializers.f_135028_);

    //KEY
    private static final String grabTagSkill = "cataclysmic_arsenal.ceraunus.anchor_release_grab_entity";
    private static final String timeOutTagSkill = "cataclysmic_arsenal.ceraunus.anchor_timeout_entity";

    //CASTED
    private static final String existingEntity = "cataclysmic_arsenal.ceraunus.casted_skill_entity";


    /**
     * Reads the flag that the shooter constructor sets on a server player and that m_142687_
     * clears. It returns true while such a projectile exists for that entity.
     */
    public static boolean isInAirCeraunus(Entity entity) {
        return entity.getPersistentData().m_128471_(existingEntity);
    }

    public EmuPlayerCeraunusEntity(EntityType<? extends EmuPlayerCeraunusEntity> type, Level worldIn) {
        super(type, worldIn);
    }

    public EmuPlayerCeraunusEntity(EntityType<EmuPlayerCeraunusEntity> emuCeraunus, double rX, double rY, double rZ,
                                   Level world) {
        this(emuCeraunus, world);
        this.m_6034_(rX, rY, rZ);
    }

    /**
     * Starts at the shooter's horizontal position, 0.1 below the m_20188_ height, and cannot be
     * picked up. The owner flag is written and synced only on the server, and only when the
     * shooter is a ServerPlayer.
     */
    public EmuPlayerCeraunusEntity(Level worldIn, LivingEntity shooter) {
        super(CataclysmicArsenalRegistryEntities.EMU_PLAYER_CERAUNUS.get(), shooter, worldIn);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_());
        this.f_36705_ = Pickup.DISALLOWED;

        if (!worldIn.f_46443_ && shooter instanceof ServerPlayer sp) {
            STCFocalTagSyncSender.sendBoolean(sp, existingEntity, true);
            sp.getPersistentData().m_128379_(existingEntity, true);
        }
    }

    @Override
    protected void m_8097_() {
        // Defaults use -1 as the "no entity" id, which getGrabbedEntity and getSyncedOwner depend
        // on.
        super.m_8097_();
        this.f_19804_.m_135372_(RETURN, false);
        this.f_19804_.m_135372_(Y_ROT_OLD, 0f);
        this.f_19804_.m_135372_(X_ROT_OLD, 0f);
        this.f_19804_.m_135372_(GRABBED_ID, -1);
        this.f_19804_.m_135372_(HAS_GRABBED_ENTITY, false);
        this.f_19804_.m_135372_(OWNER_ID, -1);
    }

    // --- Sync Owner ---
    public void setSyncedOwner(LivingEntity owner) {
        // Keeps the base owner and a synced id in step. A null owner stores -1.
        this.m_5602_(owner);
        this.f_19804_.m_135381_(OWNER_ID, owner != null ? owner.m_19879_() : -1);
    }

    public LivingEntity getSyncedOwner() {
        // Any id that does not resolve to a LivingEntity, including the -1 default, yields null.
        int id = this.f_19804_.m_135370_(OWNER_ID);
        Entity e = this.m_9236_().m_6815_(id);
        return e instanceof LivingEntity living ? living : null;
    }

    public boolean getReturn() {
        return this.f_19804_.m_135370_(RETURN);
    }

    public void setReturn(boolean returning) {
        this.f_19804_.m_135381_(RETURN, returning);
    }

    public float getYRotOld() {
        return this.f_19804_.m_135370_(Y_ROT_OLD);
    }

    public void setYRotOld(float rot) {
        this.f_19804_.m_135381_(Y_ROT_OLD, rot);
    }

    public float getXRotOld() {
        return this.f_19804_.m_135370_(X_ROT_OLD);
    }

    public void setXRotOld(float rot) {
        this.f_19804_.m_135381_(X_ROT_OLD, rot);
    }

    public boolean hasGrabbedEntity() {
        return this.f_19804_.m_135370_(HAS_GRABBED_ENTITY);
    }

    public void setHasGrabbedEntity(boolean hasGrabbed) {
        this.f_19804_.m_135381_(HAS_GRABBED_ENTITY, hasGrabbed);
    }

    // SaveData ---
    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        this.setReturn(tag.m_128471_("Return"));
        this.setHasGrabbedEntity(tag.m_128471_("HasGrabbedEntity"));
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // Only the two flags are written. The rotations, the grabbed id and the owner id are not
        // written.
        super.m_7380_(tag);
        tag.m_128379_("Return", this.getReturn());
        tag.m_128379_("HasGrabbedEntity", this.hasGrabbedEntity());
    }

    // --- Grab Entity ---
    public @Nullable Entity getGrabbedEntity() {
        int id = this.f_19804_.m_135370_(GRABBED_ID);
        // Negative ids skip the level lookup and return null right away.
        return id >= 0 ? this.m_9236_().m_6815_(id) : null;
    }

    public void setGrabbedEntity(@Nullable Entity e) {
        this.f_19804_.m_135381_(GRABBED_ID, e != null ? e.m_19879_() : -1);
        // The boolean is derived from the argument, so the id and HAS_GRABBED_ENTITY always change
        // together here.
        this.setHasGrabbedEntity(e != null);
    }

    // --- Tick ---
    @Override
    public void m_8119_() {
        super.m_8119_();

        Entity ownerEntity = this.m_19749_();

        // Move grabbed entity with projectile
        Entity grabbedEntity = this.getGrabbedEntity();
        if (grabbedEntity != null && grabbedEntity.m_6084_()) {
            // The held entity is kept 1.5 blocks ahead along the unit velocity and given 80% of
            // the projectile's speed. For example, a velocity of (2, 0, 0) places it 1.5 ahead on
            // x with velocity (1.6, 0, 0).
            Vec3 offset = this.m_20184_().m_82541_().m_82490_(1.5);
            grabbedEntity.m_6034_(
                    this.m_20185_() + offset.f_82479_,
                    this.m_20186_() + offset.f_82480_,
                    this.m_20189_() + offset.f_82481_
            );
            grabbedEntity.m_20256_(this.m_20184_().m_82490_(0.8));
        }

        if (ownerEntity instanceof LivingEntity owner) {
            // When m_36797_ is false, 0.08 is taken off the vertical velocity on every call, on
            // top of whatever super.m_8119_ applies.
            if (!this.m_36797_()) {
                Vec3 motion = this.m_20184_();
                double gravity = 0.08;
                this.m_20334_(motion.f_82479_, motion.f_82480_ - gravity, motion.f_82481_);
            }

            if (this.getReturn()) {
                // An owner that is gone, not m_6084_, or a server player for whom m_5833_ is true
                // ends the flight, and nothing is handed back.
                if (!this.isAcceptableReturnOwner()) {
                    this.m_146870_();
                    return;
                }

                this.m_36790_(true);
                Vec3 toOwner = owner.m_146892_().m_82546_(this.m_20182_());
                // Moves the vertical position toward the owner's m_146892_ point by 4.5% of the
                // gap per call. For example, an owner 10 blocks higher lifts the projectile by
                // 0.45.
                this.m_6034_(this.m_20185_(), this.m_20186_() + (toOwner.f_82480_ * 0.015 * 3), this.m_20189_());
                this.m_146922_(this.getYRotOld());
                // The client copies the new y into f_19791_ right after moving. Only the server
                // checks arrival.
                if (this.m_9236_().f_46443_) this.f_19791_ = this.m_20186_();
                else if (this.m_20270_(owner) < 2.0f) {

                    // Arrival within 2 blocks drops any held entity in front of the owner, then
                    // flags and syncs the timeout for the owner before removal.
                    if (grabbedEntity != null) this.releaseGrabbedEntity();

                    Objects.requireNonNull(this.m_19749_()).getPersistentData().m_128379_(timeOutTagSkill, true);
                    STCFocalTagSyncSender.sendBoolean((ServerPlayer) owner, timeOutTagSkill, true);
                    this.m_146870_();
                }

                // The new velocity is 95% of the old one plus 0.2 toward the owner. This blend
                // still runs in the same call in which the projectile is removed.
                double returnSpeed = 0.2;
                this.m_20256_(this.m_20184_().m_82490_(0.95)
                        .m_82549_(toOwner.m_82541_().m_82490_(returnSpeed)));
            }
        } else {
            // A null or non-living owner removes the projectile on every call.
            this.m_146870_();
        }
    }
    @Override
    public void m_142687_(@NotNull RemovalReason reason) {
        Entity owner = this.m_19749_();
        // Clears the owner flag only if it is still set, so the sync packet is not sent twice.
        // This runs before super.m_142687_.
        if(!this.m_9236_().f_46443_ && owner instanceof ServerPlayer sp &&
                owner.getPersistentData().m_128471_(existingEntity)) {
            STCFocalTagSyncSender.sendBoolean(sp, existingEntity, false);
            sp.getPersistentData().m_128379_(existingEntity, false);
        }
        super.m_142687_(reason);
    }

    private boolean isAcceptableReturnOwner() {
        Entity entity = this.m_19749_();
        return entity != null && entity.m_6084_()
                && (!(entity instanceof ServerPlayer) || !entity.m_5833_());

    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult hitResult) {

        Entity entity = hitResult.m_82443_();
        Entity ownerEntity = this.m_19749_();

        // grab first
        boolean isGrab = false;
        // Grabbing is decided before damage, because a successful grab cuts damage to 75% of
        // m_36789_. For example, a base of 8 deals 6 to a grabbed target and 8 otherwise.
        if (canGrabEntity(entity)) {
            this.grabEntity(entity);
            isGrab = true;
        }

        // If there is no owner, the projectile itself is given as the second entity of the damage
        // source.
        DamageSource damagesource = CMDamageTypes.causeStormBringerDamage(this, ownerEntity == null ? this : ownerEntity);

        float damage;
        if (isGrab) {
            damage = (float) this.m_36789_() * 0.75F;
        } else {
            damage = (float) this.m_36789_();
        }

        if (entity.m_6469_(damagesource, damage)) {
            // Entities of type f_20566_ that take damage return here, before knockback, m_7761_
            // and the hit sound.
            if (entity.m_6095_() == EntityType.f_20566_) return;

            if (entity instanceof LivingEntity livingEntity) {
                this.doKnockback(livingEntity, damagesource);
                this.m_7761_(livingEntity);
                // The pitch is 1.2 divided by 0.9 plus 0.2 times a random draw, so it varies a
                // little around 1.2.
                this.m_5496_(this.m_36784_(), 0.1F, 1.2F / (this.f_19796_.m_188501_() * 0.2F + 0.9F));
            }
        }
    }

    private boolean canGrabEntity(Entity entity) {
        // The owner, any target while an entity is already held, and players refused by
        // canInteractPlayer are never grabbed. Other entities must have a type in the
        // cataclysmic_arsenal:is_grabbed_entity tag.
        if (entity == this.m_19749_()) return false;
        if (hasGrabbedEntity()) return false;
        if (entity instanceof Player player) return this.canInteractPlayer(player);

        ResourceLocation validEntityTag = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "is_grabbed_entity");
        TagKey<EntityType<?>> validTag = TagKey.m_203882_(Registries.f_256939_, validEntityTag);

        return entity.m_6095_().m_204039_(validTag);
    }

    public boolean canInteractPlayer(Player other) {

        // Without a server, or when m_129799_ is false, players are refused. Otherwise the answer
        // comes from the owning player's m_7099_ check against the other player. Owners that are
        // not players always refuse.
        if (this.m_9236_().m_7654_() == null) return false;
        if (!Objects.requireNonNull(this.m_9236_().m_7654_()).m_129799_()) return false;
        if (this.m_19749_() instanceof Player ownerPlayer) return ownerPlayer.m_7099_(other);
        return false;
    }

    // --- Grab Entity ---
    private void grabEntity(Entity entity) {
        this.setGrabbedEntity(entity);
        // Passes true to m_36790_, and releaseGrabbedEntity passes false, so that state stays
        // paired with holding an entity.
        this.m_36790_(true);

        this.m_5496_(ModSounds.HEAVY_SMASH.get(), 1.0f, 1.0f);

        if (this.m_9236_().f_46443_) {
            // Ten sparks, each offset by up to 0.5 horizontally and up to 1 upward, are spawned
            // only on the client.
            for (int i = 0; i < 10; i++) {
                this.m_9236_().m_7106_(ModParticle.SPARK.get(),
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5),
                        this.m_20186_() + this.f_19796_.m_188500_(),
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5),
                        (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        this.f_19796_.m_188500_() * 0.1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.1);
            }
        }
    }

    private void releaseGrabbedEntity() {
        Entity grabbedEntity = this.getGrabbedEntity();
        Entity owner = this.m_19749_();

        // The grab-release flag is written to any owner's persistent data. The packet is sent only
        // when the owner is a ServerPlayer.
        if (owner != null) {
            // Only server-side players can receive the sync packet
            if (owner instanceof ServerPlayer serverOwner) {
                STCFocalTagSyncSender.sendBoolean(serverOwner, grabTagSkill, true);
            }
            owner.getPersistentData().m_128379_(grabTagSkill, true);
        }

        if (grabbedEntity != null && owner instanceof LivingEntity livingOwner) {
            // Sets the held entity one block along the owner's horizontal look and at half the
            // owner's m_20206_ above m_20186_, with zero velocity. The vertical look component is
            // ignored.
            Vec3 look = livingOwner.m_20154_().m_82541_();

            double distance = 1.0;
            double posX = livingOwner.m_20185_() + look.f_82479_ * distance;
            double posY = livingOwner.m_20186_() + livingOwner.m_20206_() * 0.5;
            double posZ = livingOwner.m_20189_() + look.f_82481_ * distance;

            grabbedEntity.m_6034_(posX, posY, posZ);
            grabbedEntity.m_20256_(Vec3.f_82478_);

            if (grabbedEntity instanceof LivingEntity livingTarget) {
                // Both 20-tick effects use amplifiers 5 and 1 and are applied only to living
                // targets.
                livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 5, false, false, true));
                livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 1, false, false, true));
            }
        }

        this.setGrabbedEntity(null);
        this.m_36790_(false);
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult blockHitResult) {
        super.m_8060_(blockHitResult);
        // A block hit drops any held entity in front of the owner before the sparks.
        if (this.hasGrabbedEntity()) this.releaseGrabbedEntity();


        // The velocity is drawn once, so every spark from one block hit moves the same way. Each
        // client spawns five or six of them.
        double dx = this.f_19796_.m_188583_() * 0.1;
        double dy = this.f_19796_.m_188583_() * 0.02;
        double dz = this.f_19796_.m_188583_() * 0.1;

        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 5 + this.f_19796_.m_188503_(2); i++) {
                this.m_9236_().m_7106_(ModParticle.SPARK.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), dx, dy, dz);
            }
        }
    }
    @Override
    protected void m_6532_(@NotNull HitResult result) {
        super.m_6532_(result);

        // Rotation is stored and RETURN is set only on the server. The synced data then carries
        // both to clients, which read them in m_8119_.
        if (!this.m_9236_().f_46443_) {
            this.setXRotOld(this.m_146909_());
            this.setYRotOld(this.m_146908_());

            // Arguments passed to the library's ScreenShake call at the impact position.
            ScreenShake_Entity.ScreenShake(this.m_9236_(), this.m_20182_(), 25f, 0.03f, 0, 20);
            this.setReturn(true);
        }
    }

    @Override
    protected @NotNull ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected boolean m_142470_(@NotNull Player player) {
        return false;
    }

    @Override
    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    protected float m_6882_() {
        return 0.95f;
    }

    protected void doKnockback(LivingEntity entity, DamageSource damageSource) {
        // Resistance scales from the m_21133_ value of f_22278_, which is treated as out of 3 and
        // clamped at 0. A value of 0 gives a horizontal push of 0.9, 1.5 gives 0.45, and 3 or more
        // gives none.
        double knockbackStrength = 1.5;
        double resistance = Math.max(0, 1.0 - entity.m_21133_(Attributes.f_22278_) / 3.0);
        Vec3 vec3 = this.m_20184_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(knockbackStrength * 0.6 * resistance);
        // A zero vector, from full resistance or from purely vertical motion, skips the m_5997_
        // call entirely.
        if (vec3.m_82556_() > 0.0) {
            entity.m_5997_(vec3.f_82479_, 0.1, vec3.f_82481_);
        }
    }

    @Override
    public Entity changeDimension(@NotNull ServerLevel server, @NotNull ITeleporter teleporter) {
        return null;
    }

    @Override
    protected @NotNull SoundEvent m_7239_() {
        return ModSounds.HEAVY_SMASH.get();
    }
}
