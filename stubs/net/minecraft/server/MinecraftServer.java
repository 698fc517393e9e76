// Stand-in for Minecraft 1.20.1's MinecraftServer (see README): holds the Overworld, the Nether and the End.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();

    /**
     * Builds all three levels here, unlike Minecraft, which loads them during server startup.
     */
    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, -64, 384));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, 0, 256));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, 0, 256));
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
