/*
 * Overwrites the Infernal_forge method m_6225_, which takes a UseOnContext, so that it ignores the
 * context and always returns InteractionResult.FAIL.
 */
package lannerix.cataclysmicarsenal.mixins.forge;

import com.github.L_Ender.cataclysm.items.Infernal_forge;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(Infernal_forge.class)
public class InfernalForgeAbilityMixinCommon {

    @Overwrite
    public InteractionResult m_6225_(UseOnContext pContext) {
        return InteractionResult.FAIL;
    }
}
