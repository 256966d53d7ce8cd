// Stand-in for the author's library: a weapon innate skill with a server tick hook already resolved to the player and its data.
package lannerix.sl.epicfight.skills.extender;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ExtendedInnateSkill extends WeaponInnateSkill {
    public ExtendedInnateSkill(SkillBuilder<? extends WeaponInnateSkill> builder) { super(builder); }

    @Override
    public void updateContainer(SkillContainer container) {
        super.updateContainer(container);
        PlayerPatch<?> patch = container.getExecutor();
        if (!patch.isLogicalClient() && patch.getOriginal() instanceof ServerPlayer player) {
            ServerThreadSkill(container, patch, player, (ServerLevel) player.m_9236_(), player.getPersistentData());
        }
    }

    public void ServerThreadSkill(SkillContainer container, PlayerPatch<?> playerPatch, ServerPlayer player, ServerLevel level, CompoundTag persistentData) {}
}
