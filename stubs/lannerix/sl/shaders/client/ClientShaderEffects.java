// Stand-in for the author's library: the screen effects the client was told to show, recorded in order (nothing is drawn).
package lannerix.sl.shaders.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class ClientShaderEffects {
    /** One effect shown: its kind (color_overlay, noise_overlay, impact_frame), id, parameters and the client game time it started at. */
    public record Shown(String kind, String id, Record params, long gameTime) {}

    private static final List<Shown> SHOWN = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel().f_46443_) clear();
        });
    }

    public static synchronized void show(String kind, String id, Record params) {
        long time = Minecraft.m_91087_().f_91073_ == null ? 0 : Minecraft.m_91087_().f_91073_.m_46467_();
        SHOWN.add(new Shown(kind, id, params, time));
    }

    /** Every effect shown on this client since its level was loaded. */
    public static synchronized List<Shown> shown() { return List.copyOf(SHOWN); }

    private static synchronized void clear() { SHOWN.clear(); }
}
