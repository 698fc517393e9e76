// Stand-in for Minecraft 1.20.1's ServerLevel (see README): a level of a server, with the entities added to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minBuildHeight, int height) {
        super(dimension, minBuildHeight, height, false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public Iterable<Entity> m_8583_() {
        return entities;
    }
}
