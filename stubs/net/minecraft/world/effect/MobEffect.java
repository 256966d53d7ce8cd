// Stand-in for Minecraft: a status effect type.
package net.minecraft.world.effect;

/**
 * Holds a category and colour, printed by its registry id.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    @Override
    public String toString() {
        var id = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
