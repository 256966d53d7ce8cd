// Stand-in for Minecraft: a world side: a flat world of blocks (solid below y 64), its entities, game time, weather, biome, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    /** The top of the flat world's ground. */
    public static final int GROUND = 64;
    public final boolean f_46443_;
    /** Every sound played here, as "id @ position". */
    public final List<String> sounds = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final MinecraftServer server;
    private long gameTime;
    private float rainLevel;
    /** The one biome of the flat world: plains (temperature 0.8, with rain) unless the host sets another. */
    private Holder<Biome> biome = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.parse("plains")), new Biome(0.8f, true), java.util.Set.of());

    protected Level(boolean clientSide, MinecraftServer server) {
        this.f_46443_ = clientSide;
        this.server = server;
    }

    public boolean m_5776_() { return f_46443_; }

    @Nullable
    public MinecraftServer m_7654_() { return server; }

    public RandomSource m_213780_() { return f_46441_; }

    public RegistryAccess m_9598_() { return RegistryAccess.WORLD; }

    /** Sets how hard it rains, 0 to 1 (the host's weather). */
    public void m_46734_(float rainLevel) { this.rainLevel = Math.max(0f, Math.min(1f, rainLevel)); }

    public boolean m_46471_() { return rainLevel > 0.2f; }

    /** Whether no block stands above the position, up to the build limit. */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < 320; y++) {
            if (!m_46859_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return false;
        }
        return true;
    }

    /** Rain falls there: it rains, the sky is open above, and the biome is warm enough for rain. */
    public boolean m_46758_(BlockPos pos) {
        if (!m_46471_() || !m_45527_(pos)) return false;
        Biome climate = m_204166_(pos).m_203334_();
        return climate.m_264473_() && climate.m_198906_(pos);
    }

    /**
     * One biome everywhere; the position is ignored.
     */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    /** Host side: sets the world's biome (a holder, with the biome tags it is in). */
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }

    public long m_46467_() { return gameTime; }

    public int m_141937_() { return -64; }

    /**
     * Unset positions: solid from y -64 to 63, air elsewhere.
     */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < GROUND && pos.m_123342_() >= m_141937_() ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** Host side: sets a block. */
    public void setBlock(BlockPos pos, BlockState state) { placed.put(pos, state); }

    /** Host side: the top of the highest solid block at or below y. */
    public double floorBelow(double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, Math.ceil(y) - 1, z);
        while (pos.m_123342_() >= m_141937_() && m_46859_(pos)) pos = pos.m_7495_();
        return pos.m_123342_() + 1;
    }

    /** Marches along the ray to the first solid block. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        Vec3 step = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(step.m_82553_() / 0.05));
        BlockPos last = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = from.m_82549_(step.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (!m_46859_(pos)) {
                // Face from the first changed axis, y then x then z; the hit point is the sample
                // inside the block.
                Direction face = pos.m_123342_() < last.m_123342_() ? Direction.UP : pos.m_123342_() > last.m_123342_() ? Direction.DOWN
                        : pos.m_123341_() != last.m_123341_() ? (pos.m_123341_() < last.m_123341_() ? Direction.EAST : Direction.WEST)
                        : (pos.m_123343_() < last.m_123343_() ? Direction.SOUTH : Direction.NORTH);
                return new BlockHitResult(point, face, pos, false);
            }
            last = pos;
        }
        // A miss always reports UP, unlike Minecraft's nearest direction.
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    @Nullable
    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && !e.m_213877_() && e.m_20191_().m_82381_(box)).toList();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** Host side: hurts every living entity but the excepted one within the radius; returns how many were hurt. */
    public int hurtAround(Vec3 center, double radius, @Nullable Entity except, DamageSource source, float amount) {
        int hurt = 0;
        for (LivingEntity target : m_45976_(LivingEntity.class, new AABB(center.f_82479_, center.f_82480_, center.f_82481_, center.f_82479_, center.f_82480_, center.f_82481_).m_82400_(radius))) {
            if (target != except && target.m_20182_().m_82554_(center) <= radius + target.m_20205_() && target.m_6469_(source, amount)) hurt++;
        }
        return hurt;
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {}

    /**
     * Only records the sound; except, volume and pitch are ignored.
     */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.m_11660_() + " @ " + new Vec3(x, y, z));
    }

    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** Host side: one tick of every entity; removed ones leave the level. */
    public void tickEntities() { tickEntities(entity -> true); }

    /** Host side: as tickEntities, but only the entities that tick on their own (not those the host moves). */
    public void tickEntities(Predicate<Entity> ticking) {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && ticking.test(entity)) entity.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }

    public List<Entity> entities() { return entities; }
}
