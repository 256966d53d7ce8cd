// Stand-in for Epic Fight: how long an attack stuns.
package yesman.epicfight.world.damagesource;

public enum StunType {
    NONE, SHORT, LONG, HOLD, KNOCKDOWN
}
