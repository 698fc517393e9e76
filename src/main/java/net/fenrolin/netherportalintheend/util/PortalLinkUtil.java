/*
 * Finds or builds the mod's custom portal in a server level. findExistingPortal scans a square of
 * columns around a centre, layer by layer, and reduces the first portal block it meets to the
 * bottom of its vertical run. createNewPortal gets a base position from findSafePortalBase, which
 * tests the desired spot and then diagonal corners at growing radius with isAreaClear. It then
 * clears the area, builds a Blocks.f_50723_ frame, fills the interior with portal blocks, fires
 * updates, plays a sound and returns the interior's centre. Apart from constants, the methods
 * share no state.
 */
package net.fenrolin.netherportalintheend.util;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.block.custom.EndNetherPortalBlock;

import org.slf4j.Logger;

public class PortalLinkUtil {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Serves both as the half-width of the scan square in findExistingPortal (257 columns per
     * side) and as the exclusive limit on corner radius in findSafePortalBase (radii 1 to 127).
     */
    private static final int SEARCH_RADIUS = 128;
    /**
     * These two sizes are used only when createNewPortal receives a width or height of zero or
     * less.
     */
    private static final int PORTAL_BUILT_WIDTH = 3;
    private static final int PORTAL_BUILT_HEIGHT = 4;

    public static Optional<BlockPos> findExistingPortal(ServerLevel level, BlockPos searchCenter) {
        // Height is the outer loop, so the first hit returned is on the earliest layer scanned.
        // Each layer costs 257 × 257 = 66,049 block reads, and a miss pays that for every layer.
        for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
            for (int xOffset = -SEARCH_RADIUS; xOffset <= SEARCH_RADIUS; xOffset++) {
                for (int zOffset = -SEARCH_RADIUS; zOffset <= SEARCH_RADIUS; zOffset++) {
                    BlockPos currentPos = searchCenter.m_7918_(xOffset, y - searchCenter.m_123342_(), zOffset);
                    if (level.m_8055_(currentPos).m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
                        return Optional.of(findPortalBottom(level, currentPos));
                    }
                }
            }
        }
        return Optional.empty();
    }

    private static BlockPos findPortalBottom(ServerLevel level, BlockPos portalBlockPos) {
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos().m_122190_(portalBlockPos);
        // Steps DOWN one block per pass while the next block is still a portal block, so the
        // result is the lowest block of the contiguous run above the hit.
        while (level.m_8055_(mutable.m_7495_()).m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
            mutable.m_122173_(Direction.DOWN);
        }
        return mutable.m_7949_();
    }

    public static Optional<BlockPos> createNewPortal(ServerLevel level, BlockPos desiredPos, Direction.Axis axis, int portalWidth, int portalHeight) {
        LOGGER.info("Creating new portal with dimensions: {}x{}", portalWidth, portalHeight);
        // The caller's raw width and height are checked here, before the fallback sizes below are
        // applied.
        BlockPos portalBlockBasePos = findSafePortalBase(level, desiredPos, axis, portalWidth, portalHeight);
        if (portalBlockBasePos == null) {
            LOGGER.warn("Could not find a safe base for new portal at/near {} for axis {}", desiredPos, axis);
            return Optional.empty();
        }

        int currentPortalWidth = portalWidth > 0 ? portalWidth : PORTAL_BUILT_WIDTH;
        int currentPortalHeight = portalHeight > 0 ? portalHeight : PORTAL_BUILT_HEIGHT;
        LOGGER.info("Building portal with dimensions: {}x{} at {}", currentPortalWidth, currentPortalHeight, portalBlockBasePos);

        // Clear the portal area first
        for (int w = -1; w <= currentPortalWidth; w++) {
            // With w running from -1 to width, this covers both side columns, the interior and the
            // top row. For 3 × 4 that is 5 × 5 = 25 positions. The bottom row at -1 is left to the
            // frame step.
            for (int h = 0; h <= currentPortalHeight; h++) {
                BlockPos posToClear;
                if (axis == Direction.Axis.X) {
                    posToClear = portalBlockBasePos.m_7918_(w, h, 0);
                } else {
                    posToClear = portalBlockBasePos.m_7918_(0, h, w);
                }
                level.m_7731_(posToClear, Blocks.f_50016_.m_49966_(), 3);
            }
        }

        // Build the bottom of the frame
        for (int w = -1; w <= currentPortalWidth; w++) {
            // The bottom row sits one below the base and runs from -1 to width, so it also lies
            // under both side columns. That is 5 blocks for width 3.
            BlockPos framePos = portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? w : 0, -1, axis == Direction.Axis.Z ? w : 0);
            level.m_7731_(framePos, Blocks.f_50723_.m_49966_(), 3);
        }

        // Build the sides
        for (int h = 0; h < currentPortalHeight; h++) {
            // Side columns cover heights 0 to height-1 only, because the corner blocks come from
            // the bottom and top rows.
            level.m_7731_(portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? -1 : 0, h, axis == Direction.Axis.Z ? -1 : 0), Blocks.f_50723_.m_49966_(), 3);
            level.m_7731_(portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? currentPortalWidth : 0, h, axis == Direction.Axis.Z ? currentPortalWidth : 0), Blocks.f_50723_.m_49966_(), 3);
        }

        // Build the top
        for (int w = -1; w <= currentPortalWidth; w++) {
            level.m_7731_(portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? w : 0, currentPortalHeight, axis == Direction.Axis.Z ? w : 0), Blocks.f_50723_.m_49966_(), 3);
        }

        // Fill interior with our custom portal block.
        Direction.Axis visualAxis = (axis == Direction.Axis.X) ? Direction.Axis.Z : Direction.Axis.X;
        // The block's AXIS property takes the opposite horizontal axis: a frame along X gives Z,
        // and any other axis gives X.
        BlockState portalBlockState = ModBlocks.END_NETHER_PORTAL_BLOCK.get().m_49966_().m_61124_(EndNetherPortalBlock.AXIS, visualAxis);
        LOGGER.info("Filling portal with portal blocks. Frame axis: {}, Visual axis: {}", axis, visualAxis);

        // First place all blocks without triggering updates
        for (int w = 0; w < currentPortalWidth; w++) {
            for (int h = 0; h < currentPortalHeight; h++) {
                BlockPos portalBlockPos = portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? w : 0, h, axis == Direction.Axis.Z ? w : 0);
                level.m_7731_(portalBlockPos, portalBlockState, 18); // Flag 18: Send to clients but don't trigger updates
            }
        }

        // Then trigger updates for all blocks at once
        for (int w = 0; w < currentPortalWidth; w++) {
            for (int h = 0; h < currentPortalHeight; h++) {
                BlockPos portalBlockPos = portalBlockBasePos.m_7918_(axis == Direction.Axis.X ? w : 0, h, axis == Direction.Axis.Z ? w : 0);
                // Runs only after every interior block is in place, so no update sees a partly
                // filled frame.
                level.m_46586_(portalBlockPos, ModBlocks.END_NETHER_PORTAL_BLOCK.get(), portalBlockPos);
            }
        }

        // Integer halves pick the middle interior block. For width 3 and height 4 the offsets are
        // 1 along the frame axis and 2 up.
        BlockPos centerPos = portalBlockBasePos.m_7918_(
                axis == Direction.Axis.X ? currentPortalWidth / 2 : 0,
                currentPortalHeight / 2,
                axis == Direction.Axis.Z ? currentPortalWidth / 2 : 0
        );
        // The +0.5 offsets put the sound in the middle of the centre block rather than at its
        // corner.
        level.m_6263_(null, centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5, SoundEvents.f_12288_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
        return Optional.of(centerPos);
    }

    private static BlockPos findSafePortalBase(ServerLevel level, BlockPos desiredPos, Direction.Axis axis, int portalWidth, int portalHeight) {
        // The desired position is tried first and returned unchanged if it passes.
        if (isAreaClear(level, desiredPos, axis, portalWidth, portalHeight)) {
            return desiredPos;
        }

        // Try the four diagonal corners at a growing radius for a clear spot
        for (int radius = 1; radius < SEARCH_RADIUS; radius++) {
            // Only the four diagonal points at the same height are tried. At radius 2 they are
            // (±2, 0, ±2), so straight-line offsets such as (2, 0, 0) are never tested.
            BlockPos[] corners = {
                    desiredPos.m_7918_(radius, 0, radius),
                    desiredPos.m_7918_(-radius, 0, radius),
                    desiredPos.m_7918_(radius, 0, -radius),
                    desiredPos.m_7918_(-radius, 0, -radius)
            };
            for (BlockPos corner : corners) {
                if (isAreaClear(level, corner, axis, portalWidth, portalHeight)) {
                    return corner.m_7949_();
                }
            }
        }

        // Reached after all 127 radii × 4 corners fail. createNewPortal turns this into an empty
        // Optional.
        return null;
    }

    private static boolean isAreaClear(ServerLevel level, BlockPos center, Direction.Axis axis, int width, int height) {
        // Check the blocks under the frame
        for (int w = -1; w <= width; w++) {
            // The row under the frame, from -1 to width, is rejected if any of its blocks is
            // Blocks.f_49991_.
            BlockPos basePos = center.m_7918_(axis == Direction.Axis.X ? w : 0, -1, axis == Direction.Axis.Z ? w : 0);
            BlockState baseState = level.m_8055_(basePos);
            if (baseState.m_60713_(Blocks.f_49991_)) {
                return false;
            }
        }

        // Check the portal area
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                BlockPos checkPos = center.m_7918_(axis == Direction.Axis.X ? w : 0, h, axis == Direction.Axis.Z ? w : 0);
                BlockState blockState = level.m_8055_(checkPos);
                if (blockState.m_60713_(Blocks.f_49991_)) {
                    return false;
                }
                // An interior cell passes if m_60795_ holds for it or isReplaceableBlock accepts
                // it. Anything else rejects the whole area.
                if (!blockState.m_60795_() && !isReplaceableBlock(blockState)) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isReplaceableBlock(BlockState state) {
        // True when m_247087_ holds for the state or its block is Blocks.f_50016_.
        return state.m_247087_() || state.m_60713_(Blocks.f_50016_);
    }
}
