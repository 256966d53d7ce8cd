// Stand-in for Minecraft: the kinds of synced entity values.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final Object f_135028_ = Integer.class;
    public static final Object f_135029_ = Float.class;
    public static final Object f_135035_ = Boolean.class;
}
