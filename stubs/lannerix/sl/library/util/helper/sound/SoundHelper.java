// Stand-in for the author's library: plays a sound by its id at a player, on the server.
package lannerix.sl.library.util.helper.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundHelper {
    public static void PlaySound(ResourceLocation sound, Player player, ServerLevel level) {
        PlaySound(sound, player, level, 1.0F, 1.0F);
    }

    /** Every player near hears it, the given one too; an id no sound is registered under plays as a plain sound of that id. */
    public static void PlaySound(ResourceLocation sound, Player player, ServerLevel level, float volume, float pitch) {
        SoundEvent event = ForgeRegistries.SOUND_EVENTS.getValue(sound);
        if (event == null) event = SoundEvent.m_262824_(sound);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), event, SoundSource.PLAYERS, volume, pitch);
    }
}
