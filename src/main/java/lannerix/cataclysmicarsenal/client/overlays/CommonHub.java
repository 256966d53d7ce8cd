/*
 * Builds coloured chat Components in three kinds: from literalInfo, from translatableKey, and from
 * the fixed seconds and max_life keys with one argument. Each kind has two overloads, one using
 * the built-in colour 13395558 and one taking the caller's hexColor. The pairs are otherwise
 * identical.
 */
package lannerix.cataclysmicarsenal.client.overlays;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class CommonHub {
    public static Component getColoredLiteral(String literalInfo) {
        return Component.m_237113_(literalInfo).m_130948_(Style.f_131099_.m_178520_(13395558));
    }

    public static Component getColoredLiteral(String literalInfo, int hexColor) {
        return Component.m_237113_(literalInfo).m_130948_(Style.f_131099_.m_178520_(hexColor));
    }

    public static Component getColoredTranslatable(String translatableKey) {
        return Component.m_237115_(translatableKey).m_130948_(Style.f_131099_.m_178520_(13395558));
    }

    public static Component getColoredTranslatable(String translatableKey, int hexColor) {
        return Component.m_237115_(translatableKey).m_130948_(Style.f_131099_.m_178520_(hexColor));
    }

    public static Component getColoredSeconds(int seconds) {
        // seconds is passed as the argument of the key skill.cataclysmic_arsenal.seconds rather
        // than being joined into the text.
        return Component.m_237110_("skill.cataclysmic_arsenal.seconds", seconds).m_130948_(Style.f_131099_.m_178520_(13395558));
    }

    public static Component getColoredSeconds(int seconds, int hexColor) {
        return Component.m_237110_("skill.cataclysmic_arsenal.seconds", seconds).m_130948_(Style.f_131099_.m_178520_(hexColor));
    }

    public static Component getColoredMaxHealLife(String heal) {
        // heal is a String, so the caller formats the number before it fills
        // skill.cataclysmic_arsenal.max_life.
        return Component.m_237110_("skill.cataclysmic_arsenal.max_life", heal).m_130948_(Style.f_131099_.m_178520_(13395558));
    }

    public static Component getColoredMaxHealLife(String heal, int hexColor) {
        return Component.m_237110_("skill.cataclysmic_arsenal.max_life", heal).m_130948_(Style.f_131099_.m_178520_(hexColor));
    }
}
