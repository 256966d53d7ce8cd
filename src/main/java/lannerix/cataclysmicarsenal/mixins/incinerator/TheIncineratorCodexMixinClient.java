/*
 * Gives The Incinerator its codex entries and a trimmed tooltip by implementing
 * IRenderableItemCodex and IInnateSkillCodex on the item class. Most output depends on
 * ClientPatchPlayerHelper.isInCombatMode(). In combat mode the tooltip shrinks to the item name
 * and the description, skills and passives are filled. Outside it those are left untouched or
 * empty, and transferInnateSkill reports false. Skills and passives also read the Inner Flame flag
 * and the thematic level from TheIncineratorHub, so their figures are rebuilt from that state on
 * every call, while the name and render parameters stay fixed.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.The_Incinerator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.client.overlays.CommonHub;
import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.cataclysmicarsenal.config.TheIncineratorConfigFile;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.renderable.IRenderableItemCodex;
import lannerix.sl.codex.interfaces.renderable.epicfight.IInnateSkillCodex;
import lannerix.sl.codex.utilities.math.SimplyRotations;
import lannerix.sl.epicfight.util.helper.patch.ClientPatchPlayerHelper;

@Mixin(The_Incinerator.class)
public class TheIncineratorCodexMixinClient implements IRenderableItemCodex, IInnateSkillCodex {

    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void overrideTooltip(
            ItemStack stack, Level worldIn, List<Component> tooltip,
            TooltipFlag flagIn, CallbackInfo ci
    ) {
        // Runs at TAIL, after the item's own lines are added, so clear() removes them and leaves
        // only the name; outside combat mode the tooltip is not changed.
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            tooltip.clear();
            tooltip.add(Component.m_237115_("item.cataclysm.the_incinerator")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        }
    }

    @Override
    public Component getName() {
        return Component.m_237115_("item.cataclysm.the_incinerator")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD);
    }

    @Override
    public Component getDescription() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            return Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator.desc")
                    .m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC);
        }
        return Component.m_237119_();
    }

    @Override
    public Vec3 getScaleParam() {
        // Uniform scale of 11 on each axis, used together with the shift of -10 on y from
        // getTranslateParam.
        return new Vec3(11.0f, 11.0f, 11.0f);
    }

    @Override
    public Vec3 getTranslateParam() {
        return new Vec3(0.0f, -10.0f, 0.0f);
    }

    @Override
    public float getRotation() {
        return SimplyRotations.UP.toFloat();
    }

    @Override
    public CodexItemType getItemType() {
        return CodexItemType.WEAPON;
    }

    @Override
    public List<CodexEntryData> getSkills() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            boolean innerFlame = TheIncineratorHub.getInInnerFlame();
            // Inner Flame shows 70% of the configured cooldown, and both branches divide by 20 and
            // truncate. A cooldown of 200 gives 200 * 0.7 / 20 = 7 with Inner Flame and 200 / 20 =
            // 10 without; 250 gives 8.75, cut to 8, with Inner Flame.
            Component cdTime = innerFlame ? CommonHub.getColoredSeconds((int) (TheIncineratorConfigFile.getTheIncineratorCooldown() * 0.7f / 20.0f)) : CommonHub.getColoredSeconds(TheIncineratorConfigFile.getTheIncineratorCooldown() / 20);
            // Inner Flame passes 75 instead of 60 to getColoredSeconds.
            Component imbueTime = innerFlame ? CommonHub.getColoredSeconds(75) : CommonHub.getColoredSeconds(60);

            // The description takes two key arguments, both through m_90863_: the KEY_ABILITY
            // binding and the f_92095_ mapping reached from Minecraft.m_91087_().
            CodexEntryData active = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_active")
                            .m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                    Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_active.desc", ModKeybind.KEY_ABILITY.m_90863_(), Minecraft.m_91087_().f_91066_.f_92095_.m_90863_())
                            .m_130940_(ChatFormatting.DARK_GREEN)
            );
            // Both timings go into the extension text, cooldown first and imbue time second.
            CodexEntryData active_ext = new CodexEntryData(
                    Component.m_237113_(""),
                    Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_active.desc_ext", cdTime, imbueTime)
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );
            return List.of(active, active_ext);
        }
        return List.of();
    }

    @Override
    public List<CodexEntryData> getPassives() {
        if (ClientPatchPlayerHelper.isInCombatMode()) {
            // The environment checks below read this player's position and level, so a null player
            // returns an empty list before any entry is built.
            Player player = Minecraft.m_91087_().f_91074_;

            if(player == null)
                return List.of();

            // A mutable list, because several entries are added only under conditions; the order
            // of the add calls is the display order.
            List<CodexEntryData> passives = new ArrayList<>();

            CodexEntryData passiveOne = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.one")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.one.desc")
                            .m_130940_(ChatFormatting.GREEN)
            );
            passives.add(passiveOne);

            boolean innerFlame = TheIncineratorHub.getInInnerFlame();
            if(innerFlame) {
                CodexEntryData passiveOneSkillBonus = new CodexEntryData(
                        Component.m_237113_(""),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.one.skill_bonus")
                                .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC)
                );
                passives.add(passiveOneSkillBonus);
            }
            
            // Shared by the heat bonus and the damage bonus below; a value of zero or less hides
            // both.
            int ignitiumPieces = TheIncineratorHub.getThematicLevel();

            if(ignitiumPieces > 0) {
                // The bonus grows by 5 per level: a level of 4 passes 4 * 5.0 = 20.0 as the
                // argument.
                CodexEntryData passiveOneArmorHeatBonus = new CodexEntryData(
                        Component.m_237113_(""),
                        Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_passive.one.armor.heat_buff", ignitiumPieces * 5.0d)
                                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                );
                passives.add(passiveOneArmorHeatBonus);
            }

            boolean inWater = player.m_20069_();
            boolean inRain = player.m_9236_().m_46758_(player.m_20183_());
            boolean swimming = player.m_6069_();
            boolean isSnows = player.m_9236_().m_204166_(player.m_20183_()).m_203334_().m_198904_(player.m_20183_());
            float environmentPenalty = 0.0f;

            // Environmental heat penalties are reduced while Inner Flame is active
            if(!innerFlame) {
                // Water and swimming count once together, and the conditions add independently:
                // swimming in rain gives 25 + 15 = 40, and snow with rain gives 10 + 15 = 25.
                if (inWater || swimming) {
                    environmentPenalty += 25.0f;
                }
                if (isSnows) {
                    environmentPenalty += 10.0f;
                }
                if (inRain) {
                    environmentPenalty += 15.0f;
                }
            } else {
                // The same swim-in-rain case under Inner Flame gives 10 + 6 = 16.
                if (inWater || swimming) {
                    environmentPenalty += 10.0f;
                }
                if (isSnows) {
                    environmentPenalty += 4.0f;
                }
                if (inRain) {
                    environmentPenalty += 6.0f;
                }
            }

            // A zero total, with no water, snow or rain, leaves the penalty line out.
            if(environmentPenalty > 0.0f) {
                CodexEntryData passiveOneEnvironmentPenalty = new CodexEntryData(
                        Component.m_237113_(""),
                        Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_passive.one.environment.heat_debuff", environmentPenalty)
                                .m_130940_(ChatFormatting.LIGHT_PURPLE)
                );
                passives.add(passiveOneEnvironmentPenalty);
            }

            // Always added, closing the first passive's group after its optional bonus and penalty
            // lines.
            CodexEntryData passiveOneDescExt = new CodexEntryData(
                    Component.m_237113_(""),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.one.desc_ext")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );
            passives.add(passiveOneDescExt);

            // The second passive starts after the first one's extension, so its damage line stays
            // grouped under it.
            CodexEntryData passiveTwo = new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.two")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.two.desc")
                            .m_130940_(ChatFormatting.GREEN)
            );
            passives.add(passiveTwo);

            if(ignitiumPieces > 0) {
                // 1.25 per level: a level of 4 passes 5.0.
                CodexEntryData incineratorAttackDamage = new CodexEntryData(
                        Component.m_237113_(""),
                        Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_passive.two.armor.damage_buff", ignitiumPieces * 1.25d)
                                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                );
                passives.add(incineratorAttackDamage);
            }

            return passives;
        }
        return List.of();
    }

    @Override
    public boolean transferInnateSkill() {
        // Follows combat mode, the same switch that gates the other codex content in this class.
        return ClientPatchPlayerHelper.isInCombatMode();
    }
}
