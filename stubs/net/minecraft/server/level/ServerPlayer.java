// Stand-in for Minecraft 1.20.1's ServerPlayer (see README): a player that teleportTo puts into another level.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, boolean creative) {
        super(level, creative);
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        m_7678_(x, y, z, yRot, xRot);
    }
}
