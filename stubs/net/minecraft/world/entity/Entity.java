// Stand-in for Minecraft: an entity with an id, a level, a position, motion, rotation, synced data, Forge's persistent data, fire, water and the sneak and sprint states.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public double f_19790_, f_19791_, f_19792_;
    /** Set when the motion was changed on the server and should reach the client. */
    public boolean f_19864_;
    /** Ticks left in which a hurt lands only by what it exceeds the last one (Minecraft's invulnerable time). */
    public int f_19802_;
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private RemovalReason removalReason;
    private final UUID uuid = UUID.randomUUID();
    private int remainingFireTicks;
    private boolean shiftKeyDown, sprinting;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() {}

    protected void m_7378_(CompoundTag tag) {}

    protected void m_7380_(CompoundTag tag) {}

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public CompoundTag getPersistentData() { return persistentData; }

    public UUID m_20148_() { return uuid; }

    public DamageSources m_269291_() { return new DamageSources(level.m_9598_()); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** The height at that share of the entity's height above its feet. */
    public double m_20227_(double scale) { return y + m_20206_() * scale; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** Moves there at once. */
    public void m_6021_(double x, double y, double z) { m_20343_(x, y, z); }

    /** What it rides: nothing (the stand-in has no riding). */
    @Nullable
    public Entity m_20202_() { return null; }

    /** Places the entity there without interpolation from where it was. */
    public void m_20343_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
    }

    public Vec3 m_20318_(float partialTicks) {
        return new Vec3(Mth.m_14139_(partialTicks, f_19790_, x), Mth.m_14139_(partialTicks, f_19791_, y), Mth.m_14139_(partialTicks, f_19792_, z));
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw), sinYaw = Mth.m_14031_(yaw), cosPitch = Mth.m_14089_(pitch), sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public float m_20205_() { return type.m_20678_(); }

    public float m_20206_() { return type.m_20679_(); }

    public float m_20192_() { return m_20206_() * 0.85f; }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public RandomSource m_217043_() { return f_19796_; }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_5833_() { return false; }

    /** Sets it burning for that many ticks (0 puts it out). */
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }

    public boolean m_6060_() { return remainingFireTicks > 0; }

    /** In water: a water block where any part of its body is. */
    public boolean m_20069_() {
        int top = Mth.m_14107_(y + m_20206_() - 1.0E-3);
        for (int by = Mth.m_14107_(y); by <= top; by++) {
            if (level.m_8055_(new BlockPos(Mth.m_14107_(x), by, Mth.m_14107_(z))).m_60734_() == Blocks.f_49990_) return true;
        }
        return false;
    }

    /** In water or a bubble column (there are no bubble columns here). */
    public boolean m_20072_() { return m_20069_(); }

    /** Swimming: sprinting in water. */
    public boolean m_6069_() { return sprinting && m_20069_(); }

    /** Shown swimming: whenever it swims. */
    public boolean m_6067_() { return m_6069_(); }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always NEUTRAL here; Minecraft uses the entity's own sound source and skips silent
        // entities.
        level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /**
     * One tick: the last position becomes the old position, the invulnerable time counts down; water or rain puts out fire, and on
     * the server a burning entity takes 1 fire damage every 20 ticks.
     */
    public void m_8119_() {
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        if (f_19802_ > 0) f_19802_--;
        if (remainingFireTicks > 0 && (m_20069_() || level.m_46758_(m_20183_()) || level.m_46758_(m_20183_().m_7494_()))) remainingFireTicks = 0;
        if (remainingFireTicks > 0 && !level.f_46443_) {
            if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0f);
            remainingFireTicks--;
        }
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "#" + id + m_20182_(); }
}
