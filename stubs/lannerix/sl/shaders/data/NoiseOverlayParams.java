// Stand-in for the author's library: a coloured screen noise for a while (output only).
package lannerix.sl.shaders.data;

import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.shaders.network.STCOverlayShaderPacket;
import net.minecraft.network.FriendlyByteBuf;

/** Duration in ticks; the noise's strength and scale; its colour. */
public record NoiseOverlayParams(int duration, float strength, float scale, RGB color) {
    public STCOverlayShaderPacket toSTCPacket(String id) {
        return new STCOverlayShaderPacket(id, this);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration).writeFloat(strength).writeFloat(scale);
        buf.writeInt(color.r()).writeInt(color.g()).writeInt(color.b());
    }

    public static NoiseOverlayParams decode(FriendlyByteBuf buf) {
        return new NoiseOverlayParams(buf.readInt(), buf.readFloat(), buf.readFloat(), new RGB(buf.readInt(), buf.readInt(), buf.readInt()));
    }
}
