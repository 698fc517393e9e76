package net.fenrolin.netherportalintheend.util;

import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.fenrolin.netherportalintheend.block.ModBlocks;

import org.slf4j.Logger;

/**
 * Measures a frame of IS_FRAME_BLOCK blocks in one vertical plane from a clicked position. All
 * measuring happens in the constructor, so the object is a snapshot: later world changes are not
 * seen by isValid, isPortalIntact or createPortalBlocks.
 */
public class PortalFrameUtil {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Sizes exclude the frame. A 2 by 3 interior needs an outer frame of 4 by 5.
     */
    private static final int MIN_PORTAL_WIDTH = 1; // Inner width
    private static final int MAX_PORTAL_WIDTH = 21; // Inner width
    private static final int MIN_PORTAL_HEIGHT = 3; // Inner height
    private static final int MAX_PORTAL_HEIGHT = 21; // Inner height

    private final LevelAccessor level;
    private final Direction.Axis axis;
    private final Direction rightDir;
    private int numPortalBlocks;
    @Nullable
    private BlockPos bottomLeft;
    private int portalWidth;
    private int portalHeight;

    /**
     * Only Blocks.f_50723_ counts as frame, corners included, so every perimeter block must be
     * that one block.
     */
    private static final Predicate<BlockState> IS_FRAME_BLOCK = state -> state.m_60713_(Blocks.f_50723_);

    public PortalFrameUtil(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        this.level = level;
        this.axis = axis;
        // Right is WEST for an X frame and SOUTH for a Z frame. calculateBottomLeft walks the
        // opposite way, so stepping from bottomLeft along rightDir crosses the whole frame.
        this.rightDir = (axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH);

        LOGGER.info("[PortalFrameUtil] Constructor called with pos: {}, axis: {}", pos, axis);

        // Width needs bottomLeft, and height needs a width in range, so this order is fixed. A
        // failing step leaves both sizes at 0, which isValid rejects.
        this.bottomLeft = calculateBottomLeft(pos.m_7949_(), axis);
        LOGGER.info("[PortalFrameUtil] calculateBottomLeft returned: {}", this.bottomLeft);

        if (this.bottomLeft != null) {
            this.portalWidth = calculateWidth();
            LOGGER.info("[PortalFrameUtil] calculateWidth returned: {}", this.portalWidth);
            if (this.portalWidth >= MIN_PORTAL_WIDTH && this.portalWidth <= MAX_PORTAL_WIDTH) {
                this.portalHeight = calculateHeight();
                LOGGER.info("[PortalFrameUtil] calculateHeight returned: {}", this.portalHeight);
            } else {
                this.portalHeight = 0;
                LOGGER.info("[PortalFrameUtil] Portal width ({}) is invalid. Setting height to 0.", this.portalWidth);
            }
        } else {
            this.portalWidth = 0; // Ensure these are 0 if bottomLeft is null
            this.portalHeight = 0;
            LOGGER.info("[PortalFrameUtil] bottomLeft is null. Setting width and height to 0.");
        }
        LOGGER.info("[PortalFrameUtil] Final dimensions - Width: {}, Height: {}, BottomLeft: {}", this.portalWidth, this.portalHeight, this.bottomLeft);
    }

    @Nullable
    private BlockPos calculateBottomLeft(BlockPos clickedPos, Direction.Axis frameAxis) {
        LOGGER.info("[PortalFrameUtil] calculateBottomLeft called with clickedPos: {}, frameAxis: {}", clickedPos, frameAxis);
        BlockPos.MutableBlockPos currentPos = clickedPos.m_122032_();

        // If the block touched is the portal block itself, find the nearest frame block
        if (level.m_8055_(currentPos).m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
            LOGGER.debug("[PortalFrameUtil] CBL - Starting from a portal block. Searching for frame...");
            BlockPos foundFramePos = null;
            // Search along the frame axis in both directions
            Direction positiveDir = Direction.m_122387_(frameAxis, Direction.AxisDirection.POSITIVE);
            Direction negativeDir = positiveDir.m_122424_();

            // Check immediately adjacent blocks and slightly further
            for (int range = 1; range <= Math.max(MAX_PORTAL_WIDTH, MAX_PORTAL_HEIGHT) / 2 + 2; ++range) {
                BlockPos checkPos = clickedPos.m_5484_(positiveDir, range);
                if (IS_FRAME_BLOCK.test(level.m_8055_(checkPos))) {
                    foundFramePos = checkPos;
                    break;
                }
                checkPos = clickedPos.m_5484_(negativeDir, range);
                if (IS_FRAME_BLOCK.test(level.m_8055_(checkPos))) {
                    foundFramePos = checkPos;
                    break;
                }
                 // Also check below for the bottom part of the frame (the top row would lead to a top corner)
                checkPos = clickedPos.m_6625_(range);
                if (IS_FRAME_BLOCK.test(level.m_8055_(checkPos))) {
                    foundFramePos = checkPos;
                    break;
                }
            }
            if (foundFramePos != null) {
                currentPos.m_122190_(foundFramePos);
                LOGGER.info("[PortalFrameUtil] CBL - Found frame block at {} from portal block.", currentPos);
            } else {
                LOGGER.warn("[PortalFrameUtil] CBL - Could not find frame from portal block at {}. Returning null.", clickedPos);
                return null; // Critical if starting from portal block and no frame found nearby
            }
        }

        int initialY = currentPos.m_123342_(); // Store Y before moving down for logging
        // The y above minimum condition stops the walk at the lowest buildable row.
        while (IS_FRAME_BLOCK.test(level.m_8055_(currentPos.m_7495_())) && currentPos.m_123342_() > level.m_141937_()) {
            currentPos.m_122173_(Direction.DOWN);
            LOGGER.trace("[PortalFrameUtil] CBL - Moved down to: {}", currentPos);
            if (currentPos.m_123342_() < level.m_141937_()) { // Check if we went too low
                LOGGER.warn("[PortalFrameUtil] CBL - Too low (at/below min build height {}), currentY: {}. InitialY: {}. Returning null.", level.m_141937_(), currentPos.m_123342_(), initialY);
                return null;
            }
        }
        LOGGER.info("[PortalFrameUtil] CBL - After moving down, currentPos: {}", currentPos);

        // Determine the direction to move left along the frame's axis
        Direction portalOrientationRightDir = (frameAxis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH);
        Direction portalOrientationLeftDir = portalOrientationRightDir.m_122424_();
        LOGGER.info("[PortalFrameUtil] CBL - Moving left with direction: {}", portalOrientationLeftDir);

        int stepsLeft = 0;
        while (IS_FRAME_BLOCK.test(level.m_8055_(currentPos.m_121945_(portalOrientationLeftDir)))) {
            currentPos.m_122173_(portalOrientationLeftDir);
            stepsLeft++;
            LOGGER.trace("[PortalFrameUtil] CBL - Moved left to: {}, steps: {}", currentPos, stepsLeft);
            // The limit is MAX_PORTAL_WIDTH + 2 = 23 steps, the outer width of the largest frame.
            if (stepsLeft > MAX_PORTAL_WIDTH + 2) { // Should not move more than max width + frame
                 LOGGER.warn("[PortalFrameUtil] CBL - Moved too far left ({} steps). Returning null.", stepsLeft);
                return null;
            }
        }
        LOGGER.info("[PortalFrameUtil] CBL - After moving left, currentPos: {}", currentPos);

        // After moving down and left, currentPos should be the bottom-left corner of the frame,
        // which means it's a frame block.
        if (!IS_FRAME_BLOCK.test(level.m_8055_(currentPos))) {
             LOGGER.warn("[PortalFrameUtil] CBL - Final currentPos {} is not a frame block. Returning null.", currentPos);
             return null;
        }
        LOGGER.info("[PortalFrameUtil] calculateBottomLeft returning: {}", currentPos.m_7949_());
        return currentPos.m_7949_();
    }

    /**
     * Turns the run length i from getDistanceUntilEdge into an inner width. i = 1 gives 1, and i
     * from 3 to 23 gives i - 2 (i = 5 gives 3). i = 0, 2 or over 23 gives 0.
     */
    private int calculateWidth() {
        if (bottomLeft == null) {
            LOGGER.warn("[PortalFrameUtil] calculateWidth - bottomLeft is null. Returning 0.");
            return 0;
        }
        LOGGER.info("[PortalFrameUtil] calculateWidth called with bottomLeft: {}, rightDir: {}", bottomLeft, rightDir);
        int i = getDistanceUntilEdge(bottomLeft, rightDir);
        LOGGER.info("[PortalFrameUtil] calculateWidth - getDistanceUntilEdge returned: {}", i);

        // i counts the bottom row of frame blocks including both corners,
        // so an inner width of 1 corresponds to i = 3.
        if ((i < MIN_PORTAL_WIDTH + 2 && i != MIN_PORTAL_WIDTH) || i > MAX_PORTAL_WIDTH + 2) { // Allow i=MIN_PORTAL_WIDTH for single block portal
             LOGGER.warn("[PortalFrameUtil] calculateWidth - Edge distance {} is outside valid range. Returning 0.", i);
            return 0;
        }
        // Width is the distance minus the two frame blocks, but must be at least 1
        int innerWidth = (i == MIN_PORTAL_WIDTH) ? MIN_PORTAL_WIDTH : i - 2;
        LOGGER.info("[PortalFrameUtil] calculateWidth - Calculated innerWidth: {}", innerWidth);
        return innerWidth;
    }

    private int calculateHeight() {
        if (bottomLeft == null || portalWidth == 0) {
             LOGGER.warn("[PortalFrameUtil] calculateHeight - bottomLeft ({}) or portalWidth ({}) is invalid. Returning 0.", bottomLeft, portalWidth);
            return 0;
        }
        LOGGER.info("[PortalFrameUtil] calculateHeight called with bottomLeft: {}, portalWidth: {}", bottomLeft, portalWidth);
        int determinedHeight = 0;
        // yOffset runs 0 to 23, so pillars taller than the largest frame still end the loop.
        for (int yOffset = 0; yOffset <= MAX_PORTAL_HEIGHT + 2; ++yOffset) { // Check up to max inner height + 2 for frame
            BlockPos leftPillarPos = bottomLeft.m_6630_(yOffset);
            // Calculate right pillar position based on portalWidth (inner width)
            BlockPos rightPillarPos = bottomLeft.m_5484_(rightDir, portalWidth + 1).m_6630_(yOffset);
            LOGGER.trace("[PortalFrameUtil] CH - Checking height offset: {}, Left: {}, Right: {}", yOffset, level.m_8055_(leftPillarPos).m_60734_(), level.m_8055_(rightPillarPos).m_60734_());

            boolean leftFrameOk = IS_FRAME_BLOCK.test(level.m_8055_(leftPillarPos));
            boolean rightFrameOk = IS_FRAME_BLOCK.test(level.m_8055_(rightPillarPos));

            if (!leftFrameOk || !rightFrameOk) {
                // yOffset is the first height above bottomLeft where a pillar is missing.
                determinedHeight = yOffset -2; // Subtract bottom and top frame for current yOffset before break.
                LOGGER.info("[PortalFrameUtil] CH - Pillar break at yOffset: {}. LeftOK: {}, RightOK: {}. Calculated inner height: {}", yOffset, leftFrameOk, rightFrameOk, determinedHeight);
                break;
            }
            // Pillars still whole at yOffset 22 cap the height at 21. A break at 23 also gives 21,
            // and no break at all keeps 21.
            if (yOffset == MAX_PORTAL_HEIGHT + 1) { // Pillars reach the maximum frame height
                 determinedHeight = MAX_PORTAL_HEIGHT; // Mark as reaching max
                 LOGGER.info("[PortalFrameUtil] CH - Pillar is at least {} blocks tall (outer). Max inner height {} reached/exceeded.", MAX_PORTAL_HEIGHT + 2, MAX_PORTAL_HEIGHT);
            }
        }
        // A portal needs at least 3 inner height (which means 5 frame blocks tall: bottom, 3 inner, top)
        if (determinedHeight < MIN_PORTAL_HEIGHT || determinedHeight > MAX_PORTAL_HEIGHT) {
            LOGGER.warn("[PortalFrameUtil] CH - Determined height {} is outside valid range ({}-{}). Returning 0.", determinedHeight, MIN_PORTAL_HEIGHT, MAX_PORTAL_HEIGHT);
            return 0;
        }
        
        LOGGER.info("[PortalFrameUtil] CH - Preliminary height: {}", determinedHeight);

        // Check the top and bottom pieces of the frame
        for (int i = 0; i < portalWidth + 2; ++i) {
            BlockPos bottomFramePos = bottomLeft.m_5484_(rightDir, i);
            if (!IS_FRAME_BLOCK.test(level.m_8055_(bottomFramePos))) {
                LOGGER.warn("[PortalFrameUtil] CH - Bottom frame missing at relative X/Z: {}. Pos: {}. Block: {}. Returning 0.", i, bottomFramePos, level.m_8055_(bottomFramePos).m_60734_());
                return 0;
            }
            BlockPos topFramePos = bottomLeft.m_5484_(rightDir, i).m_6630_(determinedHeight + 1); // Top frame is determinedHeight + 1 above bottomLeft (which is bottom frame)
             if (!IS_FRAME_BLOCK.test(level.m_8055_(topFramePos))) {
                LOGGER.warn("[PortalFrameUtil] CH - Top frame missing at relative X/Z: {}. Pos: {}. Block: {}. Returning 0.", i, topFramePos, level.m_8055_(topFramePos).m_60734_());
                return 0;
            }
        }
        LOGGER.info("[PortalFrameUtil] CH - Top and bottom frame pieces verified.");

        // Check for obstructions inside and count current portal blocks
        this.numPortalBlocks = 0;
        for (int x = 0; x < portalWidth; ++x) { // Iterate inner width
            for (int y = 0; y < determinedHeight; ++y) { // Iterate inner height
                BlockPos innerPos = bottomLeft.m_5484_(rightDir, x + 1).m_6630_(y + 1); // bottomLeft is frame, so inner starts at 0,0 relative to inner
                BlockState blockState = level.m_8055_(innerPos);
                if (!isEmpty(blockState) && !blockState.m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
                    LOGGER.warn("[PortalFrameUtil] CH - Obstruction inside frame at {}. Block: {}. Returning 0.", innerPos, blockState.m_60734_());
                    return 0; // Contains obstructions
                }
                if (blockState.m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
                    this.numPortalBlocks++;
                }
            }
        }
        LOGGER.info("[PortalFrameUtil] calculateHeight returning: {}, numPortalBlocks: {}", determinedHeight, this.numPortalBlocks);
        return determinedHeight;
    }

    /**
     * Counts consecutive frame blocks from pos along direction, pos included. A run of n blocks (1
     * to 23) returns n. It returns 0 if pos is not frame or the run reaches 24 blocks.
     */
    private int getDistanceUntilEdge(BlockPos pos, Direction direction) {
        LOGGER.info("[PortalFrameUtil] getDistanceUntilEdge called with pos: {}, direction: {}", pos, direction);
        // pos is assumed to be the frame block to measure from (e.g. bottomLeft)
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (int i = 0; i <= MAX_PORTAL_WIDTH + 2; ++i) { // Max i relative to pos where far edge could be
            mutablePos.m_122190_(pos).m_122175_(direction, i);
            BlockState currentBlock = level.m_8055_(mutablePos);
            LOGGER.trace("[PortalFrameUtil] GDE - Checking pos: {}, block: {}, i: {}", mutablePos, currentBlock.m_60734_(), i);
            if (!IS_FRAME_BLOCK.test(currentBlock)) {
                // This means pos[i] is not a frame. This is the edge if i > 0.
                // If i = 0, pos itself wasn't a frame block or the one we expect to be.
                if (i > 0 && IS_FRAME_BLOCK.test(level.m_8055_(mutablePos.m_122173_(direction.m_122424_())))) {
                    LOGGER.info("[PortalFrameUtil] GDE - Edge found at distance: {}", i);
                    return i; // Number of consecutive frame blocks starting at pos
                } else {
                    LOGGER.warn("[PortalFrameUtil] GDE - Edge not formed by frame blocks, or started on non-frame. Current i: {}. Returning 0.", i);
                    return 0; // Edge not formed by frame blocks, or started on non-frame
                }
            }
        }
        LOGGER.warn("[PortalFrameUtil] GDE - Went beyond max width without finding an edge. Returning 0.");
        return 0; // Went beyond max width without finding an edge
    }

    /**
     * States passing m_60795_, Blocks.f_50083_ and portal blocks are all accepted, so a partly
     * filled frame can be lit again.
     */
    private boolean isEmpty(BlockState blockState) {
        return blockState.m_60795_() || blockState.m_60713_(Blocks.f_50083_) || blockState.m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get());
    }

    /**
     * Re-checks only the stored sizes and never reads the world again.
     */
    public boolean isValid() {
        boolean valid = this.bottomLeft != null && this.portalWidth >= MIN_PORTAL_WIDTH && this.portalWidth <= MAX_PORTAL_WIDTH && this.portalHeight >= MIN_PORTAL_HEIGHT && this.portalHeight <= MAX_PORTAL_HEIGHT;
        LOGGER.info("[PortalFrameUtil] isValid() check: bottomLeft={}, portalWidth={}, portalHeight={}. Result: {}", this.bottomLeft, this.portalWidth, this.portalHeight, valid);
        return valid;
    }

    /**
     * Fills the inclusive box from one step right and up of bottomLeft to portalWidth right and
     * portalHeight up. A 2 by 3 interior gets 6 blocks. Whatever is now in those cells is
     * replaced, and zero sizes are not guarded, so call this only after isValid.
     */
    public void createPortalBlocks() {
        if (this.bottomLeft == null) {
            LOGGER.error("[PortalFrameUtil] createPortalBlocks called with null bottomLeft!");
            return;
        }
        LOGGER.info("[PortalFrameUtil] createPortalBlocks called. BottomLeft: {}, Width: {}, Height: {}, Axis: {}", this.bottomLeft, this.portalWidth, this.portalHeight, this.axis);
        // Determine the axis the portal blocks should use based on the frame's primary axis
        // If the frame is primarily along the X-axis (north-south facing portal), blocks should be Z-axis.
        // If the frame is primarily along the Z-axis (east-west facing portal), blocks should be X-axis.
        Direction.Axis visualAxis = this.axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        LOGGER.info("[PortalFrameUtil] Frame axis: {}, Setting portal block visual axis to: {}", this.axis, visualAxis);

        BlockState blockstate = ModBlocks.END_NETHER_PORTAL_BLOCK.get().m_49966_()
                               .m_61124_(BlockStateProperties.f_61364_, visualAxis);

        BlockPos.m_121940_(this.bottomLeft.m_5484_(this.rightDir, 1).m_6630_(1), // Start inside the frame
                       this.bottomLeft.m_5484_(this.rightDir, this.portalWidth).m_6630_(this.portalHeight) // End inside the frame
        ).forEach(blockPos -> {
            LOGGER.trace("[PortalFrameUtil] Placing portal block at: {}", blockPos);
            this.level.m_7731_(blockPos, blockstate, 18);
        });
    }

    /**
     * Checks if the portal frame is valid and was completely filled with portal blocks when measured.
     */
    public boolean isPortalIntact() {
        // Every interior cell must have been a portal block when measured; a 2 by 3 interior needs
        // 6.
        boolean intact = isValid() && this.numPortalBlocks == this.portalWidth * this.portalHeight;
        LOGGER.info("[PortalFrameUtil] isPortalIntact check: isValid={}, numPortalBlocks={}, expectedBlocks={}. Result: {}", isValid(), this.numPortalBlocks, this.portalWidth * this.portalHeight, intact);
        return intact;
    }

    /**
     * Builds up to two full measurements. The other axis is tried only when the first is invalid,
     * so a frame valid on both axes reports the given one.
     */
    public static Optional<PortalFrameUtil> findPortalFrame(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        LOGGER.info("[PortalFrameUtil] findPortalFrame called with initial pos: {}, axis: {}", pos, axis);
        // Try with the initially proposed axis
        PortalFrameUtil frame = new PortalFrameUtil(level, pos, axis);
        if (frame.isValid()) {
            LOGGER.info("[PortalFrameUtil] findPortalFrame - Valid frame found on first axis ({}) attempt.", axis);
            return Optional.of(frame);
        }
        LOGGER.info("[PortalFrameUtil] findPortalFrame - No valid frame on first axis ({}) attempt. Trying other axis.", axis);

        // If not valid, try with the other axis (X <-> Z)
        Direction.Axis otherAxis = (axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        LOGGER.info("[PortalFrameUtil] findPortalFrame - Attempting other axis: {}", otherAxis);
        PortalFrameUtil frameOtherAxis = new PortalFrameUtil(level, pos, otherAxis);
        if (frameOtherAxis.isValid()) {
            LOGGER.info("[PortalFrameUtil] findPortalFrame - Valid frame found on second axis ({}) attempt.", otherAxis);
            return Optional.of(frameOtherAxis);
        }

        LOGGER.warn("[PortalFrameUtil] findPortalFrame - No valid frame found on either axis. Returning empty.");
        return Optional.empty(); // No valid frame found after trying both axes
    }

    // Getters for portal dimensions
    public BlockPos getBottomLeft() {
        return bottomLeft;
    }

    public int getPortalWidth() {
        return portalWidth;
    }

    public int getPortalHeight() {
        return portalHeight;
    }

    public Direction.Axis getAxis() {
        return axis;
    }
}
