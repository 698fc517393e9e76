/*
 * Picks a height for a teleport at a given x and z and returns those coordinates unchanged with
 * that height. findSafeY scans the column downward twice. The first pass needs a solid block under
 * the spot and two open, non-f_49991_ blocks at and above it. The fallback starts from a solid
 * block and checks the two above. If both passes fail, a fixed height chosen by dimension is
 * returned.
 */
package net.fenrolin.netherportalintheend.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TeleportUtil {

    public static Vec3 calculateSafeTeleportPosition(ServerLevel destinationLevel, double x, double z) {
        double destY = findSafeY(destinationLevel, x, z);
        return new Vec3(x, destY, z);
    }

    private static double findSafeY(ServerLevel level, double x, double z) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(x, 0, z);
        int startY = level.m_141928_() - 1;

        // In the dimension equal to Level.f_46429_, the scan starts no higher than 120.
        if (level.m_46472_() == Level.f_46429_) {
            startY = Math.min(startY, 120);
        }

        // Primary search
        for (int y = startY; y > level.m_141937_() + 1; y--) {
            // The loop stops at bound+1 so the block read below y never goes past the level's
            // lower bound.
            mutablePos.m_122169_(x, y, z);
            BlockState blockBelow = level.m_8055_(mutablePos.m_7495_());
            BlockState blockAt = level.m_8055_(mutablePos);
            BlockState blockAbove = level.m_8055_(mutablePos.m_7494_());

            if (blockBelow.m_60804_(level, mutablePos.m_7495_()) && !blockAt.m_60804_(level, mutablePos) && !blockAbove.m_60804_(level, mutablePos.m_7494_())
                    && !blockAt.m_60713_(Blocks.f_49991_) && !blockAbove.m_60713_(Blocks.f_49991_)) {
                // The +0.5 is added to the open block's y.
                return y + 0.5D;
            }
        }

        // Fallback search
        for (int y = startY; y > level.m_141937_(); y--) {
            mutablePos.m_122169_(x, y, z);
            // Here y is the solid block itself, so the result is 1.5 above it. For example, solid
            // at 70 gives 71.5.
            if (level.m_8055_(mutablePos).m_60804_(level, mutablePos)) {
                BlockState blockAbove = level.m_8055_(mutablePos.m_7494_());
                BlockState blockTwoAbove = level.m_8055_(mutablePos.m_6630_(2));
                if (!blockAbove.m_60804_(level, mutablePos.m_7494_()) && !blockTwoAbove.m_60804_(level, mutablePos.m_6630_(2))
                        && !blockAbove.m_60713_(Blocks.f_49991_) && !blockTwoAbove.m_60713_(Blocks.f_49991_)) {
                    return y + 1.5D;
                }
            }
        }

        // Constant heights: 65 for the dimension equal to Level.f_46430_, 35 for any other.
        if (level.m_46472_() == Level.f_46430_) return 65.0D;
        return 35.0D;
    }
}
