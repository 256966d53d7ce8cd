// Stand-in for the author's library: the attack speed an Epic Fight attack of a player is about to play at, open to change.
package lannerix.sl.epicfight.events;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class EFPlayerAttackSpeedEvent {
    public static class EFAttackSpeedEvent extends Event {
        private final PlayerPatch<?> playerPatch;
        private final double baseAttackSpeed;
        private double attackSpeed;

        public EFAttackSpeedEvent(PlayerPatch<?> playerPatch, double attackSpeed) {
            this.playerPatch = playerPatch;
            this.baseAttackSpeed = attackSpeed;
            this.attackSpeed = attackSpeed;
        }

        public PlayerPatch<?> getPlayerPatch() { return playerPatch; }

        public double getAttackSpeed() { return attackSpeed; }

        public void setAttackSpeed(double attackSpeed) { this.attackSpeed = attackSpeed; }

        /** As an attribute modifier would: add, add a share of the base, or multiply the whole. */
        public void modifiedAttackSpeed(float amount, AttributeModifier.Operation operation) {
            switch (operation) {
                case ADDITION -> attackSpeed += amount;
                case MULTIPLY_BASE -> attackSpeed += baseAttackSpeed * amount;
                case MULTIPLY_TOTAL -> attackSpeed *= 1.0 + amount;
            }
        }
    }
}
