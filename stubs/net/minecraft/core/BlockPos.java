// Stand-in for Minecraft 1.20.1's BlockPos (see README): moving one returns a new position; only MutableBlockPos changes.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() {
        return m_6625_(1);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_5484_(direction, 1);
    }

    public BlockPos m_5484_(Direction direction, int n) {
        return m_7918_(direction.stepX * n, direction.stepY * n, direction.stepZ * n);
    }

    public BlockPos m_7949_() {
        return new BlockPos(x, y, z);
    }

    public MutableBlockPos m_122032_() {
        return new MutableBlockPos().m_122190_(this);
    }

    /**
     * This stub builds a list of separate positions up front. Minecraft's betweenClosed instead
     * yields one reused mutable position lazily, so code that keeps a position from it must copy
     * it with immutable().
     */
    public static Iterable<BlockPos> m_121940_(BlockPos from, BlockPos to) {
        List<BlockPos> box = new ArrayList<>();
        for (int bx = Math.min(from.x, to.x); bx <= Math.max(from.x, to.x); bx++) {
            for (int by = Math.min(from.y, to.y); by <= Math.max(from.y, to.y); by++) {
                for (int bz = Math.min(from.z, to.z); bz <= Math.max(from.z, to.z); bz++) {
                    box.add(new BlockPos(bx, by, bz));
                }
            }
        }
        return box;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(double x, double y, double z) {
            this();
            m_122169_(x, y, z);
        }

        public MutableBlockPos m_122190_(Vec3i pos) {
            x = pos.x;
            y = pos.y;
            z = pos.z;
            return this;
        }

        public MutableBlockPos m_122169_(double x, double y, double z) {
            this.x = (int) Math.floor(x);
            this.y = (int) Math.floor(y);
            this.z = (int) Math.floor(z);
            return this;
        }

        public MutableBlockPos m_122173_(Direction direction) {
            return m_122175_(direction, 1);
        }

        public MutableBlockPos m_122175_(Direction direction, int n) {
            x += direction.stepX * n;
            y += direction.stepY * n;
            z += direction.stepZ * n;
            return this;
        }
    }
}
