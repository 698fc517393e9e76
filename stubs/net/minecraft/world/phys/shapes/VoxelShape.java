// Stand-in for Minecraft 1.20.1's VoxelShape (see README): one box, in blocks.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    private final double[] bounds; // min x, y, z, then max x, y, z

    public VoxelShape(double... bounds) {
        this.bounds = bounds;
    }

    public double m_83288_(Direction.Axis axis) {
        return bounds[axis.ordinal()];
    }
}
