// Stand-in for Minecraft: a hostile mob (the host's zombies and endermen are these).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    public Monster(EntityType<? extends Mob> type, Level level) { super(type, level); }
}
