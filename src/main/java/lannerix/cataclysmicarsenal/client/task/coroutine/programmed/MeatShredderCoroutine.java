/*
 * Emits blood particles around the held weapon while the meat shredder passive is active in the
 * player's persistent data, unless the config turns the effect off.
 */
package lannerix.cataclysmicarsenal.client.task.coroutine.programmed;

import net.minecraft.world.entity.player.Player;

import lannerix.cataclysmicarsenal.config.MeatShredderConfigFile;
import lannerix.cataclysmicarsenal.system.passives.ShredderPassiveSkill;
import lannerix.sl.epicfight.model.weaponry.ShapeParticleEngine;
import lannerix.sl.library.client.particle.emitters.SimpleParticleEmitter;
import lannerix.sl.library.network.particle.IParticleEmitterPacket;

import yesman.epicfight.particle.EpicFightParticles;

public class MeatShredderCoroutine {
    /**
     * One emitter instance is built at class load and shared across all players and ticks.
     */
    private static final IParticleEmitterPacket BLOOD_EMITTER = new SimpleParticleEmitter(EpicFightParticles.BLOOD.get());

    public static void executeMeatShredderPayload(Player player) {
        if (MeatShredderConfigFile.getDisableMeatShredderWeaponParticle() || !ShredderPassiveSkill.isUpMeatShredderPassive(player.getPersistentData())) {
            return;
        }
        // The emit rate is the configured rate lowered by 0.02, so a configured 0.5 gives 0.48.
        ShapeParticleEngine.generateHandParticles(player, player.m_7655_(), BLOOD_EMITTER, (float) MeatShredderConfigFile.getParticleRateMeatShredderWeaponParticle()-0.02F);
    }
}
