// Stand-in for Blaze3D: the vertex layouts the mod builds with.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex");
}
