// Stand-in for Forge: the physical side this game runs as (the host is a client with an integrated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed; Forge sets it to the side the game was launched as.
     */
    public static final Dist dist = Dist.CLIENT;
}
