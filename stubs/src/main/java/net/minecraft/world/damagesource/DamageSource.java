// Stand-in for Minecraft 1.21.1: a hit's damage type and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity entity;

    public DamageSource(DamageType type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }

    public boolean is(TagKey<DamageType> tag) {
        return tag == DamageTypeTags.BYPASSES_INVULNERABILITY && type.bypassesInvulnerability();
    }
}
