/*
 * Adds armor codex data on the client to each Ignitium_Armor piece, choosing every value by the
 * piece's ArmorItem type read through m_266204_. The tooltip, name, slot and passives depend on
 * TheIncineratorHub.getPassive(). When it is false the tooltip is untouched, the name and slot are
 * null and the passive list is empty. Only the helmet has active skills, which also show the hub's
 * Ignis orb count and a value from the helmet ability key binding. Only the helmet has a nonzero
 * correction factor, and that one does not depend on the passive.
 */
package lannerix.cataclysmicarsenal.mixins.incinerator;

import com.github.L_Ender.cataclysm.init.ModKeybind;
import com.github.L_Ender.cataclysm.items.Ignitium_Armor;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lannerix.cataclysmicarsenal.client.overlays.TheIncineratorHub;
import lannerix.sl.codex.data.CodexEntryData;
import lannerix.sl.codex.interfaces.armor.IArmorCodex;

@Mixin(Ignitium_Armor.class)
public class IgnitiumArmorCodexMixinClient implements IArmorCodex {

    /**
     * Injected at TAIL so each case can clear the lines the item already added and leave only that
     * piece's styled name; with the passive off nothing changes.
     */
    @Inject(
            method = "appendHoverText",
            at = @At("TAIL")
    )
    private void onAppendHoverText(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn, CallbackInfo ci) {
        if (TheIncineratorHub.getPassive())
        {
            // The mixin class is not an ArmorItem to the compiler, so this is cast through Object
            // to call the target's ArmorItem method; every member here does the same.
            switch ((((ArmorItem) (Object) this).m_266204_())) {
                case HELMET -> {
                    tooltip.clear();
                    tooltip.add(
                            Component.m_237115_("item.cataclysm.ignitium_helmet")
                                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                    );
                }
                case CHESTPLATE -> {
                    tooltip.clear();
                    tooltip.add(
                            Component.m_237115_("item.cataclysm.ignitium_chestplate")
                                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                    );
                }
                case LEGGINGS -> {
                    tooltip.clear();
                    tooltip.add(
                            Component.m_237115_("item.cataclysm.ignitium_leggings")
                                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                    );
                }
                case BOOTS -> {
                    tooltip.clear();
                    tooltip.add(
                            Component.m_237115_("item.cataclysm.ignitium_boots")
                                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)
                    );
                }
            }

        }
    }

    @Override
    public Component getName() {
        // Each type maps to its own item translation key with the same dark purple bold style as
        // the tooltip name above, so codex and tooltip show the same text.
        if (TheIncineratorHub.getPassive())
        {
            switch ((((ArmorItem) (Object) this).m_266204_())) {
                case HELMET -> { return Component.m_237115_("item.cataclysm.ignitium_helmet").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD); }
                case CHESTPLATE -> { return Component.m_237115_("item.cataclysm.ignitium_chestplate").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD); }
                case LEGGINGS -> { return Component.m_237115_("item.cataclysm.ignitium_leggings").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD); }
                case BOOTS -> { return Component.m_237115_("item.cataclysm.ignitium_boots").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD); }
            }
        }

        // Null when the passive is off, unlike the Blazing_Grips codex, which returns a component
        // in that case.
        return null;
    }

    /**
     * The description is null for every piece and in every state.
     */
    @Override public Component getDescription() { return null; }

    @Override
    public EquipmentSlot getArmorSlot() {
        // The slot follows the type, helmet to HEAD, chestplate to CHEST, leggings to LEGS and
        // boots to FEET, but only while the passive is on.
        if (TheIncineratorHub.getPassive())
        {
            switch ((((ArmorItem) (Object) this).m_266204_())) {
                case HELMET -> { return EquipmentSlot.HEAD; }
                case CHESTPLATE -> { return EquipmentSlot.CHEST; }
                case LEGGINGS -> { return EquipmentSlot.LEGS; }
                case BOOTS -> { return EquipmentSlot.FEET; }
            }
        }

        // Null outside the passive even though the piece's type is still known.
        return null;
    }

    @Override
    public List<CodexEntryData> getPassives() {
        if (TheIncineratorHub.getPassive())
        {
            switch (((ArmorItem) (Object) this).m_266204_())
            {
                case HELMET -> { return List.of(new CodexEntryData(
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.helmet.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.helmet.passive.desc").m_130940_(ChatFormatting.GREEN)
                )); }
                case CHESTPLATE -> { return List.of(new CodexEntryData(
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.chestplate.passive.desc").m_130940_(ChatFormatting.GREEN)
                )); }
                // The leggings are the only piece with two passive entries; the helmet, chestplate
                // and boots have one each.
                case LEGGINGS -> { return List.of(new CodexEntryData(
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.leggings.passive.one").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.leggings.passive.one.desc").m_130940_(ChatFormatting.GREEN)),

                        new CodexEntryData(
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.leggings.passive.two").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.leggings.passive.two.desc").m_130940_(ChatFormatting.GREEN)
                )); }
                case BOOTS -> { return List.of(new CodexEntryData(
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.boots.passive").m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.boots.passive.desc").m_130940_(ChatFormatting.GREEN)
                )); }
            }
        }

        // Empty when the passive is off.
        return List.of();
    }

    @Override
    public List<CodexEntryData> getSkills() {
        // Because && stops early, requireNonNull runs only when the passive is on, and it throws
        // NullPointerException if the type is null.
        if (TheIncineratorHub.getPassive() && Objects.requireNonNull(((ArmorItem) (Object) this).m_266204_()) == ArmorItem.Type.HELMET) {
            // Built from the current getIgnisOrbs() value, so the count shown is whatever the hub
            // holds when the codex asks. It gets its own style from Style.f_131099_ with 0xBBBBBB
            // before being passed into the info line.
            MutableComponent coloredOrbs = Component.m_237113_(String.valueOf(TheIncineratorHub.getIgnisOrbs()))
                    .m_130948_(Style.f_131099_.m_178520_(0xBBBBBB));
            // The first entry passes the key binding's m_90863_() value into its translation. The
            // second has an empty title and feeds the orb component into a dark gray italic info
            // line under the skill.
            return List.of(new CodexEntryData(
                    Component.m_237115_("skill.cataclysmic_arsenal.the_incinerator_passive.helmet.active").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD),
                    Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_passive.helmet.active.desc", ModKeybind.HELMET_KEY_ABILITY.m_90863_()).m_130940_(ChatFormatting.DARK_GREEN)
            ),
                    new CodexEntryData(
                            Component.m_237113_(""),
                            Component.m_237110_("skill.cataclysmic_arsenal.the_incinerator_passive.helmet.active.desc_info", coloredOrbs).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                    )
            );
        }
        // Non-helmet pieces, and the helmet with the passive off, have no active skills.
        return List.of();
    }

    @Override
    public int getCorrectionFactor() {
        // Returns 14 for helmets and 0 for every other piece, checked without the passive flag,
        // unlike the other members.
        if (((ArmorItem) (Object) this).m_266204_() == ArmorItem.Type.HELMET) return 14;
        return 0;
    }
}
