/*
 * Client task that spawns one roar particle beside an entity, using an entity id, a height and
 * three numbers read from a packet buffer. The constructor decodes the buffer into final fields.
 * execute looks the entity up in the current client level, and roarParticle places the particle
 * from the entity's body rotation. Each branch of execute returns false.
 */
package lannerix.cataclysmicarsenal.client.task.ticks;

import com.github.L_Ender.cataclysm.client.particle.Options.RoarParticleOptions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import lannerix.cataclysmicarsenal.client.task.TickTaskList;
import lannerix.sl.library.execution.task.ITickTask;
import lannerix.sl.library.execution.task.TickTaskType;

public class RoarTask implements ITickTask {

    public static final TickTaskType<RoarTask> TYPE =
            new TickTaskType<>(TickTaskList.ROAR, RoarTask::new);

    private final int targetId;
    private final float y;
    private final float start;
    private final float inc;
    private final float end;

    /**
     * Fields are read in a fixed order, an int id and then four floats; the writer of the buffer
     * must use the same order and types, or every later field is misread.
     */
    public RoarTask(FriendlyByteBuf buf) {

        this.targetId = buf.readInt();
        this.y = buf.readFloat();
        this.start = buf.readFloat();
        this.inc = buf.readFloat();
        this.end = buf.readFloat();
    }

    @Override
    public boolean execute() {

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return false;

        // If the id maps to no entity, or to one that is not a LivingEntity, nothing spawns.
        Entity caster = level.m_6815_(targetId);
        if (caster instanceof LivingEntity livingCaster) {
            roarParticle(livingCaster, y, start, inc, end);
            return false;
        }
        return false;
    }

    private void roarParticle(LivingEntity caster, float y, float start, float inc, float end) {
        Level level = caster.m_9236_();

        // Offset the particle from the entity based on its body rotation
        float yawCos = Mth.m_14089_(caster.f_20883_ * ((float)Math.PI / 180F));
        float yawSin = Mth.m_14031_(caster.f_20883_ * ((float)Math.PI / 180F));
        // Worked example: body yaw 0 gives theta 1.0 radian, so with distance -0.4 the particle
        // sits about 0.22 back on X and 0.34 back on Z from the entity.
        double theta = caster.f_20883_ * (Math.PI / 180F);
        theta += 1.0;
        double vecX = Math.cos(theta);
        double vecZ = Math.sin(theta);
        double yDistance = 0.0D;
        double distance = -0.4f;

        level.m_7106_(new RoarParticleOptions(20, 99, 194, 224, 0.4f, start, inc, end), caster.m_20185_() + (distance * vecX) + (yawCos * yDistance), caster.m_20186_() + y, caster.m_20189_() + (distance * vecZ) + (yawSin * yDistance), 0.0D,0.0D,0.0D);
    }
}
