// Stand-in for Minecraft: a text component: literal text or a translation key with arguments.
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: the literal, or the key with its arguments (no language files are loaded here). */
    String m_6111_();

    Style m_7383_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    /** An empty text. */
    static MutableComponent m_237119_() { return m_237113_(""); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
