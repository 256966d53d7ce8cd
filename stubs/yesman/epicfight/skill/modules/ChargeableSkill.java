// Stand-in for Epic Fight: a skill charged by holding its key; the player patch counts the held ticks.
package yesman.epicfight.skill.modules;

import net.minecraft.client.KeyMapping;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.SkillContainer;

public interface ChargeableSkill {
    int getAllowedMaxChargingTicks();

    int getMaxChargingTicks();

    int getMinChargingTicks();

    void startHolding(SkillContainer container);

    void resetHolding(SkillContainer container);

    void onStopHolding(SkillContainer container, SPSkillExecutionFeedback feedback);

    KeyMapping getKeyMapping();

    /** Each tick the key is held. */
    default void holdTick(SkillContainer container) {}
}
