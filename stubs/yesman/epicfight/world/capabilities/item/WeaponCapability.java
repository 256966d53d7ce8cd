// Stand-in for Epic Fight: a weapon's capability and its builder.
package yesman.epicfight.world.capabilities.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Builds a weapon capability through a chained builder; in this stub, hitSound, swingSound,
 * canBePlacedOffhand and livingMotionModifier only return the builder and drop their arguments,
 * whereas Epic Fight keeps them for the built weapon.
 */
public class WeaponCapability extends CapabilityItem {
    protected final Collider collider;

    protected WeaponCapability(Builder builder) {
        super(builder);
        this.collider = builder.collider;
    }

    public static Builder builder() { return new Builder(); }

    public Collider getWeaponCollider() { return collider; }

    public static class Builder extends CapabilityItem.Builder {
        private Collider collider;

        public Builder category(WeaponCategory category) {
            this.category = category;
            return this;
        }

        public Builder styleProvider(Function<LivingEntityPatch<?>, Styles> styleProvider) {
            this.styleProvider = styleProvider;
            return this;
        }

        public Builder hitSound(SoundEvent sound) { return this; }

        public Builder swingSound(SoundEvent sound) { return this; }

        public Builder passiveSkill(Skill skill) {
            this.passiveSkill = skill;
            return this;
        }

        public Builder collider(Collider collider) {
            this.collider = collider;
            return this;
        }

        public Builder canBePlacedOffhand(boolean offhand) { return this; }

        public Builder newStyleCombo(Styles style, AnimationManager.AnimationAccessor<?>... motions) {
            combos.put(style, List.of(motions));
            return this;
        }

        public Builder innateSkill(Styles style, Function<ItemStack, Skill> skill) {
            innateSkills.put(style, skill);
            return this;
        }

        public Builder livingMotionModifier(Styles style, LivingMotion motion, AnimationManager.AnimationAccessor<?> animation) {
            return this;
        }

        @Override
        public WeaponCapability build() { return new WeaponCapability(this); }
    }
}
