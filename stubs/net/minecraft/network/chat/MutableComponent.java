// Stand-in for Minecraft: a text component that can be styled.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public String m_6111_() {
        if (literal != null) return literal;
        if (args.length == 0) return key;
        return key + Arrays.stream(args).map(a -> a instanceof Component c ? c.m_6111_() : String.valueOf(a)).collect(Collectors.joining(", ", "[", "]"));
    }

    @Override
    public String toString() { return m_6111_(); }
}
