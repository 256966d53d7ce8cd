// Stand-in for Minecraft: an entity type: its size, how to create it, and which data tags hold it.
package net.minecraft.world.entity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds a factory, category and size for each type, and answers tag checks by reading the tag's
 * JSON file from the classpath once per tag, then caching its ids in a shared map.
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new ConcurrentHashMap<>();

    public static final EntityType<Mob> f_20501_ = new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20566_ = new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6f, 2.9f);
    public static final EntityType<Mob> f_20460_ = new EntityType<>(Mob::new, MobCategory.MISC, 1.4f, 2.7f);
    public static final EntityType<Entity> f_20532_ = new EntityType<>(null, MobCategory.MISC, 0.6f, 1.8f);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public MobCategory m_20674_() { return category; }

    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    /** Whether the tag's data file (data/ns/tags/entity_types/path.json) lists this type's id. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id != null && TAGS.computeIfAbsent(tag.location(), EntityType::readTag).contains(id);
    }

    private static Set<ResourceLocation> readTag(ResourceLocation tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String path = "data/" + tag.m_135827_() + "/tags/entity_types/" + tag.m_135815_() + ".json";
        try (InputStream in = EntityType.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return ids;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            // Each entry is parsed as a plain id, so a nested "#tag" reference is not expanded,
            // unlike Minecraft's loaded tags, which include nested tags' members.
            for (JsonElement value : json.getAsJsonArray("values")) ids.add(ResourceLocation.parse(value.getAsString()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return ids;
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
