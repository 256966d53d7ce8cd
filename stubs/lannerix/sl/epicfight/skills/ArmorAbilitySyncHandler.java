// Stand-in for the author's library: fires an armour piece's ability once when the piece goes on cooldown, keeping the "played" flag per mode until the cooldown ends.
package lannerix.sl.epicfight.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;

public class ArmorAbilitySyncHandler {
    private final SkillContainer container;
    private final CompoundTag persistentData;

    public ArmorAbilitySyncHandler(SkillContainer container, ServerPlayer player, CompoundTag persistentData) {
        this.container = container;
        this.persistentData = persistentData;
    }

    /**
     * On the first tick of a cooldown the ability fires: in Epic Fight mode onActivate runs (and
     * executedKey is set); outside it the piece's own ability was used, so failKey is set and onFail
     * runs. Each mode keeps its flag (tagEF / tagNoEF) until the cooldown ends, which clears both
     * flags and the keys.
     */
    public void handleAbility(ServerPlayer player, String tagEF, String tagNoEF, SkillDataKey<Boolean> executedKey, Object unused,
                              SkillDataKey<Boolean> failKey, boolean isInCooldown, Runnable onActivate,
                              Object unusedA, Object unusedB, Object unusedC, Runnable onFail) {
        boolean epicFight = container.getExecutor().isEpicFightMode();
        String tag = epicFight ? tagEF : tagNoEF;
        if (isInCooldown) {
            if (persistentData.m_128471_(tag)) return;
            persistentData.m_128379_(tag, true);
            if (epicFight) {
                if (onActivate != null) onActivate.run();
                if (executedKey != null) container.getDataManager().setData(executedKey, true);
            } else {
                if (failKey != null) container.getDataManager().setData(failKey, true);
                if (onFail != null) onFail.run();
            }
        } else if (persistentData.m_128471_(tagEF) || persistentData.m_128471_(tagNoEF)) {
            persistentData.m_128379_(tagEF, false);
            persistentData.m_128379_(tagNoEF, false);
            if (executedKey != null) container.getDataManager().setData(executedKey, false);
            if (failKey != null) container.getDataManager().setData(failKey, false);
        }
    }
}
