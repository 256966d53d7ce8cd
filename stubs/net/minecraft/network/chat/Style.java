// Stand-in for Minecraft: a text style (here its colour and its styles such as bold).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style f_131099_ = new Style(null);

    public Style(Integer color) { this(color, Set.of()); }

    public Style m_178520_(int color) { return new Style(color, formats); }

    /** Bold on (true) or off. */
    public Style m_131136_(Boolean bold) {
        if (Boolean.TRUE.equals(bold)) return m_131157_(ChatFormatting.BOLD);
        Set<ChatFormatting> less = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        less.remove(ChatFormatting.BOLD);
        return new Style(color, Set.copyOf(less));
    }

    /** A colour sets the colour, a style is added, RESET clears both. */
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return f_131099_;
        if (format.m_126664_()) return new Style(format.m_126665_(), formats);
        Set<ChatFormatting> more = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        more.add(format);
        return new Style(color, Set.copyOf(more));
    }
}
