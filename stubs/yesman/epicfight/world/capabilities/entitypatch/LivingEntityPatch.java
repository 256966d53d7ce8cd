// Stand-in for Epic Fight: the Epic Fight side of a living entity: its armature and the entities its current attack hit.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;

public class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;
    private final Armature armature = Armature.biped();
    private final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();

    public LivingEntityPatch(T original) { this.original = original; }

    public T getOriginal() { return original; }

    public Armature getArmature() { return armature; }

    /** The model turned to the body's yaw. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return OpenMatrix4f.createRotatorDeg(-original.f_20883_, Vec3f.Y_AXIS);
    }

    public List<LivingEntity> getCurrentlyActuallyHitEntities() { return currentlyActuallyHitEntities; }
}
