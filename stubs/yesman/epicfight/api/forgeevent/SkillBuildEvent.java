// Stand-in for Epic Fight: fired on the mod bus when skills are built; each mod builds its skills through its registry worker, and may extend other skills' builders in SkillCreateEvent.
package yesman.epicfight.api.forgeevent;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import yesman.epicfight.registry.EpicFightRegistries;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent extends Event {
    private final IEventBus modBus;

    public SkillBuildEvent(IEventBus modBus) { this.modBus = modBus; }

    public ModRegistryWorker createRegistryWorker(String modid) { return new ModRegistryWorker(modid, modBus); }

    public static class ModRegistryWorker {
        private final String modid;
        private final IEventBus modBus;

        ModRegistryWorker(String modid, IEventBus modBus) {
            this.modid = modid;
            this.modBus = modBus;
        }

        /** Builds the skill under modid:name and registers it. */
        public <T extends Skill> T build(String name, Function<ResourceLocation, T> factory) {
            ResourceLocation key = new ResourceLocation(modid, name);
            T skill = factory.apply(key);
            EpicFightRegistries.SKILLS.register(key, skill);
            return skill;
        }

        /** Builds from a builder that other mods may first extend in SkillCreateEvent. */
        public <T extends Skill, B extends SkillBuilder<T>> T buildExtendable(String name, B builder) {
            ResourceLocation key = new ResourceLocation(modid, name);
            modBus.post(new SkillCreateEvent<>(key, builder));
            return build(name, builder::build);
        }

        public static class SkillCreateEvent<B extends SkillBuilder<?>> extends Event {
            private final ResourceLocation registryName;
            private final B builder;

            SkillCreateEvent(ResourceLocation registryName, B builder) {
                this.registryName = registryName;
                this.builder = builder;
            }

            public ResourceLocation getRegistryName() { return registryName; }

            public B getSkillBuilder() { return builder; }
        }
    }
}
