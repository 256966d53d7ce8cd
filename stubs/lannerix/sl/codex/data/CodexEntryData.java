// Stand-in for the author's library: one codex entry (a title and its description; an empty title continues the entry before it).
package lannerix.sl.codex.data;

import net.minecraft.network.chat.Component;

public record CodexEntryData(Component title, Component description) {
}
