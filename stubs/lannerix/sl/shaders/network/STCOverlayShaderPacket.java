// Stand-in for the author's library: a packet that shows a colour or noise overlay on a client (recorded, not drawn).
package lannerix.sl.shaders.network;

import lannerix.sl.shaders.client.ClientShaderEffects;
import lannerix.sl.shaders.data.ColorOverlayParams;
import lannerix.sl.shaders.data.NoiseOverlayParams;
import net.minecraft.network.FriendlyByteBuf;

/** The overlay's id and its parameters (a ColorOverlayParams or a NoiseOverlayParams). */
public record STCOverlayShaderPacket(String id, Record params) {
    public STCOverlayShaderPacket(FriendlyByteBuf buf) {
        this(buf.m_130277_(), buf.readBoolean() ? ColorOverlayParams.decode(buf) : NoiseOverlayParams.decode(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(id);
        if (params instanceof ColorOverlayParams color) color.encode(buf.writeBoolean(true));
        else ((NoiseOverlayParams) params).encode(buf.writeBoolean(false));
    }

    public void handle() {
        ClientShaderEffects.show(params instanceof ColorOverlayParams ? "color_overlay" : "noise_overlay", id, params);
    }
}
