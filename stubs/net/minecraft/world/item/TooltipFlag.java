// Stand-in for Minecraft: whether a tooltip is the advanced one (F3+H).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {};
}
