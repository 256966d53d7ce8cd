// Stand-in for the author's library: a backported item data component, kept as a string under its id in the stack's NBT.
package lannerix.sl.library.util.backport;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class DataComponentType<T> {
    private final String id;
    private final Function<T, String> encoder;
    private final Function<String, T> decoder;
    private final T defaultValue;

    public DataComponentType(String id, Function<T, String> encoder, Function<String, T> decoder, T defaultValue) {
        this.id = id;
        this.encoder = encoder;
        this.decoder = decoder;
        this.defaultValue = defaultValue;
    }

    public T get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(id) ? decoder.apply(tag.m_128461_(id)) : defaultValue;
    }

    /** A null value removes the component. */
    public void set(ItemStack stack, T value) {
        if (value == null) stack.m_41784_().m_128473_(id);
        else stack.m_41784_().m_128359_(id, encoder.apply(value));
    }
}
