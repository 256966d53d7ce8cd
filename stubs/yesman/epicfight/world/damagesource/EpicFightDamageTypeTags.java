// Stand-in for Epic Fight: the damage-type tags it marks attacks with.
package yesman.epicfight.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public class EpicFightDamageTypeTags {
    /**
     * A bare ResourceLocation in this stub; Epic Fight uses a damage-type TagKey.
     */
    public static final ResourceLocation WEAPON_INNATE = new ResourceLocation("epicfight", "weapon_innate");
}
