// Stand-in for Minecraft 1.20.1's Player (see README): creative or survival.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final boolean creative;

    public Player(Level level, boolean creative) {
        super(null, level);
        this.creative = creative;
    }

    public boolean m_7500_() {
        return creative;
    }
}
