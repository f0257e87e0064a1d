// Stand-in for Minecraft 1.21.1: an entity type: its factory and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * A null factory here makes create throw a NullPointerException, unlike Minecraft, where the
     * player type's create returns null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>(null, "player", 0.6F, 1.8F);

    private final EntityFactory<T> factory;
    private final String name;
    private final float width, height;

    private EntityType(EntityFactory<T> factory, String name, float width, float height) {
        this.factory = factory;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public T create(Level level) { return factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.getKey(this);
        return id != null ? id.toString() : "minecraft:" + name;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) { return this; }
        /**
         * The spawn category, tracking range and fire immunity are ignored in this stub, unlike
         * Minecraft, where fireImmune makes the type immune to fire damage.
         */
        public Builder<T> fireImmune() { return this; }

        public EntityType<T> build(String name) { return new EntityType<>(factory, name, width, height); }
    }
}
