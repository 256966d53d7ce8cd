// Stand-in for Epic Fight: the mod's start: its ids, its registries and listeners, and the loading events it fires for other mods.
package yesman.epicfight.main;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.client.forgeevent.WeaponCategoryIconRegisterEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

public class EpicFightMod {
    public static final String MODID = "epicfight";
    /** The icons mods gave their weapon categories. */
    public static final Map<WeaponCategory, ItemStack> CATEGORY_ICONS = new HashMap<>();

    public static ResourceLocation identifier(String path) { return new ResourceLocation(MODID, path); }

    /** What Epic Fight's start does: its registers, and a patch tick for each living entity tick. */
    public static void construct(IEventBus modBus) {
        // Unlike Epic Fight's own start, this never adds the sounds register to the mod bus; only
        // the particles register is added.
        EpicFightParticles.PARTICLES.register(modBus);
        MinecraftForge.EVENT_BUS.addListener(LivingEvent.LivingTickEvent.class, event -> {
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
            if (patch != null) patch.tick();
        });
    }

    /** Loading: animations, then skills (its own guard skills too), weapon presets and category icons; innate skills then lend their animations their properties. */
    public static void load(IEventBus modBus) {
        AnimationManager.AnimationRegistryEvent animations = new AnimationManager.AnimationRegistryEvent();
        animations.newBuilder(MODID, Animations::build);
        modBus.post(animations);
        SkillBuildEvent skills = new SkillBuildEvent(modBus);
        SkillBuildEvent.ModRegistryWorker worker = skills.createRegistryWorker(MODID);
        for (String guard : new String[]{"guard", "impact_guard", "parrying"}) worker.buildExtendable(guard, GuardSkill.createGuardBuilder(GuardSkill::new));
        modBus.post(skills);
        modBus.post(new WeaponCapabilityPresetRegistryEvent(EpicFightCapabilities.PRESETS));
        modBus.post(new WeaponCategoryIconRegisterEvent(CATEGORY_ICONS));
        yesman.epicfight.registry.EpicFightRegistries.SKILLS.values().forEach(skill -> {
            if (skill instanceof WeaponInnateSkill innate) innate.registerPropertiesToAnimation();
        });
    }
}
