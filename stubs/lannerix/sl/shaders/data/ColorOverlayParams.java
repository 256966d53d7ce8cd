// Stand-in for the author's library: a full-screen colour tint that fades in, holds and fades out (output only).
package lannerix.sl.shaders.data;

import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.shaders.network.STCOverlayShaderPacket;
import net.minecraft.network.FriendlyByteBuf;

/** Times in ticks; strength is the tint's opacity at full. */
public record ColorOverlayParams(int inTime, int outTime, int holdTime, float strength, RGB color) {
    public STCOverlayShaderPacket toSTCPacket(String id) {
        return new STCOverlayShaderPacket(id, this);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(inTime).writeInt(outTime).writeInt(holdTime).writeFloat(strength);
        buf.writeInt(color.r()).writeInt(color.g()).writeInt(color.b());
    }

    public static ColorOverlayParams decode(FriendlyByteBuf buf) {
        return new ColorOverlayParams(buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), new RGB(buf.readInt(), buf.readInt(), buf.readInt()));
    }
}
