// Stand-in for the Cataclysm mod: its damage sources.
package com.github.L_Ender.cataclysm.util;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CMDamageTypes {
    public static DamageSource causeShredderDamage(LivingEntity attacker) { return new DamageSource("shredder", attacker, attacker); }

    public static DamageSource causeStormBringerDamage(Entity projectile, Entity owner) { return new DamageSource("storm_bringer", projectile, owner); }
}
