// Stand-in for the author's library: a packet that shows an impact frame on a client (recorded, not drawn).
package lannerix.sl.shaders.network;

import lannerix.sl.shaders.client.ClientShaderEffects;
import lannerix.sl.shaders.data.ColoredImpactFrameParams;
import net.minecraft.network.FriendlyByteBuf;

public record STCImpactFrameShaderPacket(String id, ColoredImpactFrameParams params) {
    public STCImpactFrameShaderPacket(FriendlyByteBuf buf) {
        this(buf.m_130277_(), ColoredImpactFrameParams.decode(buf));
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(id);
        params.encode(buf);
    }

    public void handle() {
        ClientShaderEffects.show("impact_frame", id, params);
    }
}
