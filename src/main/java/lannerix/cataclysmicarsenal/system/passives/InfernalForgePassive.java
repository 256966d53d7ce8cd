/*
 * Passive skill that raises a player's outgoing damage and attack speed according to current
 * health and equipment weight (playerPatch.getWeight), and may chain up to four extra "echo"
 * additions onto a hit's final damage. The hurt hook scales the amount before Forge applies damage
 * reductions, while the damage hook adds echoes to the amount after reductions. onInitiate sets
 * the IS_VALID skill data flag, and ServerThreadSkill checks it before pushing the current echo
 * chances to the player's synced tags for display. onRemoved tells the client the skill is gone
 * and drops the server-side tag.
 */
package lannerix.cataclysmicarsenal.system.passives;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import lannerix.cataclysmicarsenal.config.CataclysmicArsenalConfigFile;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkillDataKeys;
import lannerix.cataclysmicarsenal.registry.CataclysmicArsenalRegistrySkills;
import lannerix.sl.epicfight.events.EFPlayerAttackSpeedEvent;
import lannerix.sl.epicfight.skills.extender.ExtendedPassiveSkill;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnAttackSpeedEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingDamageEFSkillEvent;
import lannerix.sl.epicfight.skills.interfaces.combat.IOnLivingIncomingDamageEFSkillEvent;
import lannerix.sl.library.network.sync.STCFocalTagSyncSender;
import lannerix.sl.library.network.sync.STCUnfocalTagSyncPacket;
import lannerix.sl.library.network.sync.TagSyncSender;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class InfernalForgePassive extends ExtendedPassiveSkill implements IOnLivingDamageEFSkillEvent, IOnLivingIncomingDamageEFSkillEvent, IOnAttackSpeedEFSkillEvent {

    /**
     * Synced boolean tag key: sent as true on initiation, sent as false on removal, and then
     * removed from the server player's persistent data.
     */
    private static final String IsValidTag = "cataclysmic_arsenal.infernal_forge.is_valid";
    /**
     * Keys for the four per-echo chances written by ServerThreadSkill; each holds the matching
     * entry of maxProbabilities times the normalized weight.
     */
    private static final String reverberationEcoOne = "cataclysmic_arsenal.infernal_forge.eco.one_chance";
    private static final String reverberationEcoTwo = "cataclysmic_arsenal.infernal_forge.eco.two_chance";
    private static final String reverberationEcoThree = "cataclysmic_arsenal.infernal_forge.eco.three_chance";
    private static final String reverberationEcoFour = "cataclysmic_arsenal.infernal_forge.eco.four_chance";

    public InfernalForgePassive(SkillBuilder<? extends Skill> builder) {
        super(builder);
    }


    @Override
    public String putCaller() {
        return "cataclysmic_arsenal";
    }

    @Override
    public ResourceLocation putSkill() {
        return CataclysmicArsenalRegistrySkills.INFERNAL_FORGE_PASSIVE.getRegistryName();
    }

    @Override
    public void onLivingIncomingPlayerDealtDamageEvent(LivingHurtEvent event, SkillContainer container) {
        float damageEvent = event.getAmount();
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        float playerMaxHealth = player.m_21233_();
        // The two health checks stack: with max 20, health 12 passes both (10 <= 12 and 5 < 12)
        // for 1.12; health 6 passes only the second for 1.06; health 5 passes neither.
        float playerHealth = player.m_21223_();
        float damageBonus = 1.0F;
        if (playerMaxHealth * 0.5 <= playerHealth) damageBonus += 0.06F;
        if (playerMaxHealth * 0.25 < playerHealth) damageBonus += 0.06F;
        float playerWeight = playerPatch.getWeight();
        // Raising weight to 15 here makes the normalized value exactly 0 for any lighter player.
        if (playerWeight < 15.0F) playerWeight = 15.0F;
        // Weight is mapped from the 15..100 range onto 0..1
        float normalizedWeight = Math.max(0, Math.min((playerWeight - 15.0F) / (100.0F - 15.0F), 1));
        // Weight 57.5 normalizes to 42.5 / 85 = 0.5, giving a 0.0175 bonus; at weight 100 or more
        // the bonus tops out at 0.035.
        float WeightDamageBonus = normalizedWeight * 0.035F;
        System.out.println("Bono de daño por peso: " + WeightDamageBonus * 100 + "%");
        System.out.println("Bono de daño por vida perdida: " + damageBonus * 100 + "%");

        // At a multiplier of 1.0 the amount is left untouched, so the weight bonus is also skipped
        // when health is at or below a quarter of max.
        if (damageBonus != 1.0F) {
            // The weight bonus is added to the health multiplier, not compounded: 20 damage with
            // 1.12 and 0.0175 becomes 20 * 1.1375 = 22.75.
            event.setAmount(damageEvent * (damageBonus + WeightDamageBonus));
        }
    }

    @Override
    public void onDealPlayerDamageEvent(LivingDamageEvent postEvent, SkillContainer container) {
        float damageEvent = postEvent.getAmount();
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        float playerWeight = playerPatch.getWeight();
        if (playerWeight < 15.0F) {
            playerWeight = 15.0F;
        }
        float normalizedWeight = Math.max(0.0f, Math.min((playerWeight - 15.0F) / (100.0F - 15.0F), 1.0f));
        System.out.println("Peso actual: " + playerWeight + " peso normalizado: " + normalizedWeight);
        // The two arrays are paired by index: echo i rolls against maxProbabilities[i] and adds
        // echoDamageScale[i] of the hit.
        float[] maxProbabilities = {0.40f, 0.25f, 0.15f, 0.07f};
        float[] echoDamageScale = {0.25f, 0.15f, 0.07f, 0.04f};

        // Each further echo is only rolled while the previous one succeeded
        for (int i = 0; i < maxProbabilities.length; i++) {
            // At normalized weight 0.5 the chances are 0.2, 0.125, 0.075 and 0.035, so reaching
            // the fourth echo needs all four rolls to pass.
            float chance = maxProbabilities[i] * normalizedWeight;
            float roll = player.m_217043_().m_188501_();
            if (roll <= chance) {
                // Each echo adds its fraction of the final damage of the triggering hit, not of
                // the previous echo, to that hit. A 20 damage hit gives echoes of 5, 3, 1.4 and 0.8.
                float echoDamage = damageEvent * echoDamageScale[i];
                // Adding to the current amount lets the echoes accumulate; a 20 damage hit that
                // passes all four rolls ends at 30.2.
                postEvent.setAmount(postEvent.getAmount() + echoDamage);
            } else {
                break;
            }
        }

    }


    @Override
    public void onAttackSpeed(EFPlayerAttackSpeedEvent.EFAttackSpeedEvent event, SkillContainer container) {
        double attackSpeedEvent = event.getAttackSpeed();
        PlayerPatch<?> playerPatch = container.getExecutor();
        Player player = playerPatch.getOriginal();
        float playerMaxHealth = player.m_21233_();
        float playerHealth = player.m_21223_();
        // Thresholds here are strict and higher than in the damage hook: with max 20, health 16
        // gives 1.15, health 12 gives 1.075, and health 10 leaves the speed unchanged.
        float speedAttackBonus = 1.0F;
        if (playerMaxHealth * 0.5 < playerHealth) speedAttackBonus += 0.075F;
        if (playerMaxHealth * 0.75 < playerHealth) speedAttackBonus += 0.075F;

        if (speedAttackBonus != 1.0F) {
            // The bonus multiplies whatever attack speed the event already carries.
            event.setAttackSpeed(attackSpeedEvent * speedAttackBonus);
        }
    }


    @Override
    public void onInitiate(SkillContainer container) {
        // Returns at once when the level's f_46443_ flag is set, so the data flag and the tag sync
        // happen only where it is clear.
        if (container.getExecutor().getOriginal().m_9236_().f_46443_) return;
        // ServerThreadSkill stops sending chance values while this flag is false.
        container.getDataManager().setDataSync(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get(), true);
        STCFocalTagSyncSender.sendBoolean(container.getServerExecutor().getOriginal(), IsValidTag, true);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        // Cleanup runs only on the side whose level reports false from m_5776_; the cast to
        // ServerPlayer depends on that.
        if (!container.getExecutor().getOriginal().m_9236_().m_5776_()) {
            PlayerPatch<?> patchPlayer = container.getExecutor();
            ServerPlayer player = (ServerPlayer) patchPlayer.getOriginal();
            CompoundTag persistentData = player.getPersistentData();
            // The client is told false before the key is removed from the server copy, so both
            // copies stop reporting the skill.
            STCFocalTagSyncSender.sendBoolean(player, IsValidTag, false);
            persistentData.m_128473_(IsValidTag);
            // The whole persistent data compound is resent only when the config allows unfocal
            // sync.
            if (CataclysmicArsenalConfigFile.isAllowUnFocalSync()) {
                STCUnfocalTagSyncPacket.sendTo(player, persistentData);
            }
        }
    }

    @Override
    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> patchPlayer, ServerPlayer player, ServerLevel world, CompoundTag persistentData) {
        if (!container.getDataManager().getDataValue(CataclysmicArsenalRegistrySkillDataKeys.IS_VALID.get())) return;
        float playerWeight = patchPlayer.getWeight();
        if (playerWeight < 15.0F) playerWeight = 15.0F;
        // Uses the same 15 to 100 normalization as the damage hooks, so the displayed chances
        // match the ones rolled.
        float normalizedWeight = Math.max(0, Math.min((playerWeight - 15.0F) / (100.0F - 15.0F), 1));

        // These four constants repeat maxProbabilities from onDealPlayerDamageEvent and must
        // change together with it.
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.IF_DIFFERENT_STC, player, reverberationEcoOne, 0.40f * normalizedWeight);
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.IF_DIFFERENT_STC, player, reverberationEcoTwo, 0.25f * normalizedWeight);
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.IF_DIFFERENT_STC, player, reverberationEcoThree, 0.15f * normalizedWeight);
        TagSyncSender.sendFloat(TagSyncSender.SyncMethod.IF_DIFFERENT_STC, player, reverberationEcoFour, 0.07f * normalizedWeight);
    }

}
