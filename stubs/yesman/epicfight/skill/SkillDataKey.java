// Stand-in for Epic Fight: a key of skill data, with its default, present in the containers of the skill classes it lists.
package yesman.epicfight.skill;

import java.util.List;

import yesman.epicfight.api.utils.PacketBufferCodec;

public class SkillDataKey<T> {
    private final PacketBufferCodec<T> codec;
    private final T defaultValue;
    private final boolean syncable;
    private final List<Class<?>> skillClasses;

    private SkillDataKey(PacketBufferCodec<T> codec, T defaultValue, boolean syncable, List<Class<?>> skillClasses) {
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.syncable = syncable;
        this.skillClasses = skillClasses;
    }

    public static <T> SkillDataKey<T> createSkillDataKey(PacketBufferCodec<T> codec, T defaultValue, boolean syncable, Class<?>... skillClasses) {
        return new SkillDataKey<>(codec, defaultValue, syncable, List.of(skillClasses));
    }

    public PacketBufferCodec<T> getCodec() { return codec; }

    public T getDefaultValue() { return defaultValue; }

    /** Whether the server keeps the client's copy in step on every change. */
    public boolean syncable() { return syncable; }

    public boolean belongsTo(Skill skill) { return skillClasses.stream().anyMatch(type -> type.isInstance(skill)); }
}
