/*
 * Runs a timed whirlpool innate skill around the player. executeOnServer sends the cast flag as
 * true and stores a counter of 200 under the whirl key in persistent data. Each ServerThreadSkill
 * call with the cast flag set draws four particle layers and lowers the counter by one, syncing
 * it. It then hits entities in an area on a cadence set by attack speed, applies wetness, and
 * steers entities tagged low_weight into an orbit. Once the counter reaches zero, the next call
 * sends the cast flag as false instead.
 */
package lannerix.cataclysmicarsenal.system.innates;

import com.github.L_Ender.cataclysm.init.ModEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import lannerix.cataclysmicarsenal.system.functions.CeraunusFunctions;
import lannerix.sl.elements.combat.damage.ElementsDamageModifiers;
import lannerix.sl.elements.combat.handlers.ElementsType;
import lannerix.sl.elements.registry.ElementsRegistryDamages;
import lannerix.sl.epicfight.skills.extender.ExtendedInnateSkill;
import lannerix.sl.library.execution.policy.LevelPolicy;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.util.helper.entity.EntityHelper;

import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CeraunusInnateSkill extends ExtendedInnateSkill
{
    /**
     * WHIRL holds the remaining counter as an int and CAST holds the boolean read by
     * getCastParameter. Both keys are also the ones sent through STCFocalTagSyncSender.
     */
    private static final String WHIRL_TAG_INNATE_SKILL = "cataclysmic_arsenal.ceraunus.innate_skill.abyss";
    private static final String CAST_TAG_INNATE_SKILL = "cataclysmic_arsenal.ceraunus.innate_skill.casted";
    public CeraunusInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder)
    {
        super(builder);
    }

    @Override
    public void onRemoved(SkillContainer container)
    {
        // Writing 0 and then removing the key leaves no whirl counter stored at all.
        container.getExecutor().getOriginal().getPersistentData().m_128405_(WHIRL_TAG_INNATE_SKILL,0);
        container.getExecutor().getOriginal().getPersistentData().m_128473_(WHIRL_TAG_INNATE_SKILL);
    }

    @Override
    public boolean canExecute(SkillContainer container)
    {
        if (container.getExecutor().isLogicalClient())
        {
            return super.canExecute(container);
        }
        else
        {
            ItemStack itemstack = container.getExecutor().getOriginal().m_21205_();
            // On the server this checks the main-hand item's innate skill directly. It must be
            // this very instance, and m_20202_() on the player must return null.
            return (EpicFightCapabilities.getItemStackCapability(itemstack).getInnateSkill(container.getExecutor(), itemstack) == this && container.getExecutor().getOriginal().m_20202_() == null);
        }
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args)
    {
        // While a cast is active, executing again does nothing, so the counter cannot be reset to
        // 200 partway through a whirl.
        if(!getCastParameter(container))
        {
            ServerPlayer playerCaster = container.getServerExecutor().getOriginal();
            STCFocalTagSyncSender.sendBoolean(playerCaster,CAST_TAG_INNATE_SKILL,true);
            container.getExecutor().getOriginal().getPersistentData().m_128405_(WHIRL_TAG_INNATE_SKILL,200);
        }
    }

    @Override
    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData)
    {
        if(getCastParameter(container))
        {
            // Each colour channel is a base value plus a random offset, divided by 255, and is
            // shared by all four particle layers drawn in this call.
            float r = (30 + player.m_217043_().m_188503_(40)) / 255f;
            float g = (120 + player.m_217043_().m_188503_(80)) / 255f;
            float b = (180 + player.m_217043_().m_188503_(75)) / 255f;

            // The four layers share colour and the final 0.45 and differ in their three numbers
            // after the colours, from the largest first value down to the smallest.
            CeraunusFunctions.makeWhirlParticle(LevelPolicy.SERVER, r ,g ,b,6.0f, 1.0f, 0.35f, 0.45f, world, player);
            CeraunusFunctions.makeWhirlParticle(LevelPolicy.SERVER, r ,g ,b,4.0f, 1.3f, 0.25f, 0.45f, world, player);
            CeraunusFunctions.makeWhirlParticle(LevelPolicy.SERVER, r ,g ,b,2.0f, 0.9f, 0.15f, 0.45f, world, player);
            CeraunusFunctions.makeWhirlParticle(LevelPolicy.SERVER, r ,g ,b,1.0f, 0.7f, 0.1f, 0.45f, world, player);

            // Trace: the counter starts at 200, and at 1 this call lowers it to 0 and still runs
            // the area pass. The call after sees 0 and only sends the cast flag false.
            if (persistentData.m_128451_(WHIRL_TAG_INNATE_SKILL) >= 1)
            {
                int actuallyCount = persistentData.m_128451_(WHIRL_TAG_INNATE_SKILL);
                actuallyCount--;

                persistentData.m_128405_(WHIRL_TAG_INNATE_SKILL, actuallyCount);
                STCFocalTagSyncSender.sendInt(player,WHIRL_TAG_INNATE_SKILL,actuallyCount);

                final int finalActuallyCount = actuallyCount;
                final LivingEntity actuallyTarget = patchPlayer.getTarget();

                // Calcola la velocità di attacco basata sull'attributo attack_speed
                double whirlPoolTempo = player.m_21133_(Attributes.f_22283_);
                // Calcola quanti tick far passare tra un danno e l'altro (minimo 2 tick)
                int damageTempo = (int)Math.max(2, Math.round(20.0 / whirlPoolTempo));

                // damageTempo spaces out the hits. Attack speed 1.6 gives round(12.5) = 13, so
                // hits land when the counter is a multiple of 13. Speed 4 gives 5, and speed 12
                // gives 2 after the clamp. The callback runs for each entity that EntityHelper
                // selects.
                EntityHelper.executeFunctionOnEntitiesAABB(player, world, 6.0f, 2.0f, EntityHelper.TargetMethod.BOTH, actuallyTarget, (entity ->
                {
                    // Controlla se dovremmo applicare il danno in base al tempo calcolato
                    if (finalActuallyCount % damageTempo == 0)
                    {

                        // Damage is a tenth of the player's f_22281_ attribute value, passed
                        // through the AQUA elemental modifiers, with the player as the source.
                        float modifiedDamage = ElementsDamageModifiers.applyElementalModifiers(entity, (float) player.m_21133_(Attributes.f_22281_) * 0.1f, ElementsType.AQUA);
                        DamageSource damageSource = new DamageSource((entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(ElementsRegistryDamages.AQUA_TICK)), player);
                        entity.m_6469_(damageSource, modifiedDamage);
                    }

                    // Wetness is refreshed to 60 at amplifier 0 on every call, not only on damage
                    // calls, so it lasts while the entity stays in the area.
                    entity.m_7292_(new MobEffectInstance(ModEffect.EFFECTWETNESS.get(), 60, 0, false, true));

                    // Applica l'effetto di spostamento solo agli entità con tag "low_weight"
                    ResourceLocation lowWeightTagId = ResourceLocation.fromNamespaceAndPath("cataclysmic_arsenal", "low_weight");
                    // The tag key is rebuilt for each entity on each call; only entities of types
                    // in cataclysmic_arsenal:low_weight are moved.
                    TagKey<EntityType<?>> lowWeightTag = TagKey.m_203882_(Registries.f_256939_, lowWeightTagId);

                    if (entity.m_6095_().m_204039_(lowWeightTag))
                    {
                        // Calcola la posizione relativa al centro del vortice
                        Vec3 entityPos = entity.m_20182_();
                        Vec3 playerPos = player.m_20182_();

                        // Vettore dal centro del giocatore all'entità
                        Vec3 delta = entityPos.m_82546_(playerPos);

                        // Distanza dal centro
                        double distance = delta.m_82553_();

                        // Calcola la velocità orbitale tangenziale (perpendicolare al vettore dal centro)
                        double baseDesiredRadius = 3.0; // Raggio desiderato per il movimento orbitale
                        // The orbit radius ranges from 3.0 to 5.0 in steps of 0.5. For m_19879_()
                        // = 7, 7 % 5 = 2 gives a radius of 4.0.
                        double personalDesiredRadius = baseDesiredRadius + (entity.m_19879_() % 5) * 0.5; // Leggera variazione per entità
                        double maxRadius = 6.0; // Raggio massimo di effetto
                        double minRadius = 0.5; // Raggio minimo di effetto

                        // Solo se è entro il raggio massimo
                        if (distance < maxRadius && distance > minRadius)
                        {
                            // Velocità orbitale base
                            double orbitSpeed = 0.35;

                            // Adatta la velocità in base alla distanza (più veloce se più vicino al raggio desiderato)
                            double speedMultiplier = 1.0 - Math.abs(distance - personalDesiredRadius) / maxRadius;
                            // Speed falls as distance strays from the personal radius, with a
                            // floor of 0.3. At distance 5 with radius 3 the multiplier is 1 − 2/6
                            // ≈ 0.667, so speed ≈ 0.233. At distance 0.6 with radius 5 the
                            // multiplier is 0.267, which the floor raises to 0.3, giving 0.105.
                            orbitSpeed *= Math.max(0.3, speedMultiplier);

                            // Crea vettore tangenziale (perpendicolare al vettore centro-entità)
                            Vec3 dir = delta.m_82541_();
                            // (−z, 0, x) of the outward direction is perpendicular to it in the
                            // horizontal plane, which gives a sideways push around the player.
                            Vec3 tangent = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82541_().m_82490_(orbitSpeed);

                            // Crea vettore centripeto (verso il centro o verso la distanza desiderata)
                            // Applica più forza se più lontano dal raggio desiderato
                            double radialForce = (personalDesiredRadius - distance) * 0.1;
                            // dir points from the player outward, so a negative force pulls
                            // inward. At distance 5 with radius 3, (3 − 5) × 0.1 = −0.2, already
                            // at the clamp. At distance 1 it is +0.2, pushing outward.
                            radialForce = Math.max(-0.2, Math.min(0.2, radialForce));
                            Vec3 centripetal = dir.m_82490_(radialForce);

                            // Combina i vettori: movimento orbitale + forza per mantenere la distanza
                            Vec3 total = tangent.m_82549_(centripetal);

                            // Mantieni il movimento solo nel piano orizzontale (vista dall'alto)
                            total = new Vec3(total.f_82479_, 0, total.f_82481_);

                            // Aggiungi leggera variazione casuale per movimento più naturale
                            if (Math.random() < 0.1)
                                total = total.m_82520_(0, (Math.random() - 0.5) * 0.1, 0);

                            // Transizione morbida della velocità attuale verso quella desiderata
                            Vec3 moveParameters = entity.m_20184_();
                            // Motion is eased toward the target, keeping 0.7 of the current
                            // velocity and adding 0.3 of the orbit vector.
                            Vec3 newMovement = moveParameters.m_82542_(0.7, 0.7, 0.7).m_82549_(
                                    total.m_82542_(0.3, 0.3, 0.3)
                            );

                            // Entities at exactly 6, or at 0.5 or closer, fall through both
                            // branches and keep their own motion.
                            entity.m_20256_(newMovement);
                        }
                        else if (distance > maxRadius)
                        {
                            // Se troppo lontano, riavvicinati con movimento morbido
                            Vec3 dirToPlayer = playerPos.m_82546_(entityPos).m_82541_();

                            // Attrazione più forte quanto più si è oltre il raggio massimo
                            double attractionStrength = 0.15 * (1.0 - maxRadius / distance);
                            // The pull grows with distance beyond 6: at distance 8, 0.15 × (1 −
                            // 6/8) = 0.0375, of which 0.2 is blended with 0.8 of the current
                            // motion.
                            Vec3 attraction = dirToPlayer.m_82490_(attractionStrength);

                            Vec3 moveParameters = entity.m_20184_();
                            entity.m_20256_(moveParameters.m_82542_(0.8, 0.8, 0.8).m_82549_(
                                    attraction.m_82542_(0.2, 0.2, 0.2)
                            ));
                        }
                    }
                }));
            }
            else STCFocalTagSyncSender.sendBoolean(player, CAST_TAG_INNATE_SKILL, false);
        }
    }



    private boolean getCastParameter(SkillContainer container)
    {
        Player player = container.getExecutor().getOriginal();
        // A cast counts as active only while this persistent boolean is set on the executor.
        return player.getPersistentData().m_128471_(CAST_TAG_INNATE_SKILL);
    }

}
