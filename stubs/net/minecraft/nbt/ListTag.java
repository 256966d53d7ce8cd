// Stand-in for Minecraft's NBT: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** The compound at the index, or an empty one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
