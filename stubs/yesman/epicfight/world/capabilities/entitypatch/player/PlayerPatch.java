// Stand-in for Epic Fight: the Epic Fight side of a player: in Epic Fight (battle) mode or in vanilla mode.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private boolean epicFightMode;

    public PlayerPatch(T original) { super(original); }

    public boolean isEpicFightMode() { return epicFightMode; }

    public boolean isBattleMode() { return epicFightMode; }

    public void toMode(boolean epicFightMode) { this.epicFightMode = epicFightMode; }
}
