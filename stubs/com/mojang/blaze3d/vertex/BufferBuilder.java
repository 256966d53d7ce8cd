// Stand-in for Blaze3D: collects the vertices of one draw (positions and UVs), which its Tesselator records when it ends.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<String> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private String vertex = "";
    private boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.building = true;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        vertex = String.format("(%.1f, %.1f, %.1f)", x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        vertex += String.format(" uv(%.2f, %.2f)", u, v);
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(vertex);
        vertex = "";
    }

    /** Ends the draw: what was built, as one line. */
    String end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return mode + " " + format + " " + vertices;
    }
}
