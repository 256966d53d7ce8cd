// Stand-in for the author's library: an impact frame (the screen split into a dark and a light colour) that fades in, holds and fades out (output only).
package lannerix.sl.shaders.data;

import lannerix.sl.library.util.data.color.RGB;
import lannerix.sl.shaders.network.STCImpactFrameShaderPacket;
import net.minecraft.network.FriendlyByteBuf;

/** Times in ticks, as ColorOverlayParams orders them; the threshold splits dark from light; inverted swaps them. */
public record ColoredImpactFrameParams(int inTime, int outTime, int holdTime, float strength, float contrast, RGB dark, RGB light, float threshold, boolean inverted) {
    public STCImpactFrameShaderPacket toSTCPacket(String id) {
        return new STCImpactFrameShaderPacket(id, this);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(inTime).writeInt(outTime).writeInt(holdTime).writeFloat(strength).writeFloat(contrast);
        buf.writeInt(dark.r()).writeInt(dark.g()).writeInt(dark.b());
        buf.writeInt(light.r()).writeInt(light.g()).writeInt(light.b());
        buf.writeFloat(threshold).writeBoolean(inverted);
    }

    public static ColoredImpactFrameParams decode(FriendlyByteBuf buf) {
        return new ColoredImpactFrameParams(buf.readInt(), buf.readInt(), buf.readInt(), buf.readFloat(), buf.readFloat(),
                new RGB(buf.readInt(), buf.readInt(), buf.readInt()), new RGB(buf.readInt(), buf.readInt(), buf.readInt()),
                buf.readFloat(), buf.readBoolean());
    }
}
