// Stand-in for Epic Fight: its armatures.
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.model.armature.HumanoidArmature;

public class Armatures {
    private static final HumanoidArmature BIPED_ARMATURE = new HumanoidArmature();

    public static final AssetAccessor<HumanoidArmature> BIPED = new AssetAccessor<>() {
        @Override public HumanoidArmature get() { return BIPED_ARMATURE; }

        @Override public ResourceLocation registryName() { return new ResourceLocation("epicfight", "entity/biped"); }
    };
}
