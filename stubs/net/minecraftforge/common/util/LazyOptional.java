// Stand-in for Forge: a capability value that may be absent.
package net.minecraftforge.common.util;

import java.util.function.Consumer;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    /**
     * Takes the value; Forge's takes a supplier, resolved lazily.
     */
    public static <T> LazyOptional<T> of(T value) { return new LazyOptional<>(value); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public void ifPresent(Consumer<? super T> consumer) { if (value != null) consumer.accept(value); }
}
