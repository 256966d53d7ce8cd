// Stand-in for the Cataclysm mod: its ring particle, here only the ways a ring can change size.
package com.github.L_Ender.cataclysm.client.particle;

public class RingParticle {
    public enum EnumRingBehavior { SHRINK, GROW, CONSTANT, GROW_THEN_SHRINK }
}
