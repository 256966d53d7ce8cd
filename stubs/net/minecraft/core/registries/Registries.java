// Stand-in for Minecraft: the ids of the registries that tags are read for.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceLocation f_256939_ = ResourceLocation.parse("entity_type");
}
