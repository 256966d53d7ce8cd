// Stand-in for Minecraft: the attributes living entities have.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only five of vanilla's attributes, with no value ranges clamping.
 */
public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22278_ = new Attribute("generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.1);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 1.0);
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed", 4.0);
}
