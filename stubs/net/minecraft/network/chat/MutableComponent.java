// Stand-in for Minecraft: a text component that can be styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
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

    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.m_131157_(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    /** Adds the text after this one (it keeps its own style). */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style m_7383_() { return style; }

    /**
     * Without a translation the game shows the bare key; this stub appends its arguments in
     * brackets.
     */
    @Override
    public String m_6111_() {
        StringBuilder text = new StringBuilder();
        if (literal != null) text.append(literal);
        else if (args.length == 0) text.append(key);
        else text.append(key).append(Arrays.stream(args).map(a -> a instanceof Component c ? c.m_6111_() : String.valueOf(a)).collect(Collectors.joining(", ", "[", "]")));
        for (Component sibling : siblings) text.append(sibling.m_6111_());
        return text.toString();
    }

    /**
     * The game's toString shows the structure (literal{…}, siblings, style), not this plain text.
     */
    @Override
    public String toString() { return m_6111_(); }
}
