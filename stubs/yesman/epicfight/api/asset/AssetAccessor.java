// Stand-in for Epic Fight: a handle to a registered asset (an animation or an armature).
package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

public interface AssetAccessor<O> {
    O get();

    ResourceLocation registryName();
}
