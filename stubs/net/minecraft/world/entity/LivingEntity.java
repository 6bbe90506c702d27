// Stand-in for the host: Minecraft's living entity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class LivingEntity extends Entity {
    protected LivingEntity(ServerLevel level, String typeName) {
        super(level, typeName);
    }
}
