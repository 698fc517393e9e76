package net.fenrolin.netherportalintheend.block.custom;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.fenrolin.netherportalintheend.util.PortalFrameUtil;
import net.fenrolin.netherportalintheend.util.PortalLinkUtil;
import net.fenrolin.netherportalintheend.util.TeleportUtil;

import org.slf4j.Logger;

/**
 * Represents the custom "End Nether Portal" block that teleports entities between the End and the Nether.
 * It handles entity teleportation logic, portal frame validation upon block updates, sound effects,
 * and block shape variations based on its visual axis.
 */
public class EndNetherPortalBlock extends Block {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Property to define the axis the portal visually aligns with. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_; // Matches vanilla
    /** Teleportation cooldown in ticks after using an End Nether Portal. */
    public static final int END_NETHER_PORTAL_COOLDOWN_TICKS = 80;

    /** Voxel shape for when the portal is aligned along the X-axis (occupying a thin slice in Z). */
    protected static final VoxelShape X_AXIS_AABB = Block.m_49796_(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D);
    /** Voxel shape for when the portal is aligned along the Z-axis (occupying a thin slice in X). */
    protected static final VoxelShape Z_AXIS_AABB = Block.m_49796_(6.0D, 0.0D, 0.0D, 10.0D, 16.0D, 16.0D);

    /**
     * Constructs an EndNetherPortalBlock.
     * @param properties Block properties, similar to vanilla Nether Portal.
     */
    public EndNetherPortalBlock(BlockBehaviour.Properties properties) {
        // The default AXIS is X, so a portal placed without an explicit state uses X_AXIS_AABB and
        // a Z frame construction axis.
        super(properties);
        // Default axis state is X
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
    }

    /**
     * Determines the collision shape of the portal block based on its AXIS state.
     * @param state The BlockState of this portal.
     * @param level The world instance.
     * @param pos The position of the block.
     * @param context The collision context (unused in this implementation).
     * @return A VoxelShape representing the block's hitbox.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Any axis other than Z, including Y, gets the X shape. Both shapes are a full block cut
        // to a 4-pixel slab centred at 6 to 10.
        return state.m_61143_(AXIS) == Direction.Axis.Z ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    /**
     * Plays a random ambient portal sound periodically at the block's location.
     * Similar to vanilla Nether Portal behavior.
     * @param state The BlockState.
     * @param level The ServerLevel instance.
     * @param pos The position of the block.
     * @param random A random source.
     */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // There is a 1 in 200 chance per call. With a random value in [0,1), the pitch falls
        // between 0.8 and 1.2.
        if (random.m_188503_(200) == 0) {
            level.m_6263_(null,
                    pos.m_123341_() + 0.5D,
                    pos.m_123342_() + 0.5D,
                    pos.m_123343_() + 0.5D,
                    SoundEvents.f_12286_,
                    SoundSource.BLOCKS,
                    0.5F,
                    random.m_188501_() * 0.4F + 0.8F);
        }
    }

    /**
     * Handles updates to the block's shape when neighboring blocks change.
     * Specifically, it checks if the portal frame around this block is still valid.
     * If the frame is broken, this portal block turns to air.
     *
     * @param state The current BlockState.
     * @param facing The direction of the neighbor that was updated relative to this block.
     * @param facingState The new BlockState of the neighbor.
     * @param level The LevelAccessor (could be the world or a dummy block accessor).
     * @param currentPos The position of this portal block.
     * @param facingPos The position of the neighbor that updated.
     * @return The new BlockState for this portal block (either itself or air).
     */
    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        Direction.Axis portalBlockVisualAxis = state.m_61143_(AXIS);
        // The frame construction axis is perpendicular to the visual axis.
        Direction.Axis frameConstructionAxis = (portalBlockVisualAxis == Direction.Axis.X) ? Direction.Axis.Z : Direction.Axis.X;

        LOGGER.trace("[EndNetherPortalBlock] updateShape at {} for state {}, facing {}, facingState {}. Frame construction axis: {}",
                currentPos, state, facing, facingState.m_60734_(), frameConstructionAxis);

        Optional<PortalFrameUtil> frame = PortalFrameUtil.findPortalFrame(level, currentPos, frameConstructionAxis);

        // Air is returned both when no frame is found and when a frame is found but broken.
        if (frame.isPresent() && frame.get().isPortalIntact()) {
            LOGGER.trace("[EndNetherPortalBlock] updateShape for {} at {}: Portal still intact.", state, currentPos);
            return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
        } else {
            LOGGER.debug("[EndNetherPortalBlock] updateShape for {} at {}: Portal not intact. Turning to air.", state, currentPos);
            return Blocks.f_50016_.m_49966_(); // Turn to air
        }
    }

    /**
     * Called when an entity collides with this portal block.
     * If the collision occurs, valid, and the entity is not in a cooldown period,
     * this method handles teleporting the entity to the corresponding dimension.
     *
     * @param state The BlockState of this portal.
     * @param level The world the entity is in.
     * @param pos The position of the portal block.
     * @param entity The entity colliding with the portal.
     */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.f_46443_ && entity.m_6072_()) {
            // An entity still on cooldown is ignored, so the 80 ticks set on arrival stop it
            // bouncing straight back through the destination portal.
            if (entity.m_287157_() > 0) {
                return;
            }

            if (!entity.m_20159_() && !entity.m_20160_()) {
                ServerLevel originLevel = (ServerLevel) entity.m_9236_();
                ResourceKey<Level> destinationDimensionKey;

                // Only the two listed dimensions swap. Collisions anywhere else return before any
                // sound or cooldown.
                if (originLevel.m_46472_() == Level.f_46430_) {
                    destinationDimensionKey = Level.f_46429_;
                } else if (originLevel.m_46472_() == Level.f_46429_) {
                    destinationDimensionKey = Level.f_46430_;
                } else {
                    return;
                }

                Direction.Axis portalBlockVisualAxis = state.m_61143_(AXIS);
                Direction.Axis frameConstructionAxis = (portalBlockVisualAxis == Direction.Axis.X) ? Direction.Axis.Z : Direction.Axis.X;
                LOGGER.info("Portal block visual axis: {}, Frame construction axis: {}", portalBlockVisualAxis, frameConstructionAxis);

                // The lookup can return null, so the code stops before scanning the frame or
                // touching the destination.
                ServerLevel destinationLevel = originLevel.m_7654_().m_129880_(destinationDimensionKey);
                if (destinationLevel == null) {
                    LOGGER.error("Destination dimension {} not found!", destinationDimensionKey.m_135782_());
                    return;
                }

                // This builds the frame from the colliding block position instead of searching for
                // it. Its validity therefore depends on pos being inside the frame.
                PortalFrameUtil portalFrame = new PortalFrameUtil(originLevel, pos, frameConstructionAxis);

                if (portalFrame.isValid()) {
                    int portalWidth = portalFrame.getPortalWidth();
                    int portalHeight = portalFrame.getPortalHeight();
                    LOGGER.info("Detected source portal dimensions: {}x{}", portalWidth, portalHeight);

                    BlockPos entityPos = entity.m_20183_();
                    // The entity's own coordinates are used unchanged in the destination, with no
                    // scaling between dimensions. The same applies to the x and z passed to
                    // calculateSafeTeleportPosition.
                    Optional<BlockPos> existingPortalPos = PortalLinkUtil.findExistingPortal(destinationLevel, entityPos);

                    Vec3 teleportPos;
                    if (existingPortalPos.isPresent()) {
                        BlockPos portalBottom = existingPortalPos.get();
                        // An existing portal gets a +0.5 vertical offset, while a new portal at
                        // 253 gets +1.0, so the arrival height differs by half a block.
                        teleportPos = new Vec3(portalBottom.m_123341_() + 0.5, portalBottom.m_123342_() + 0.5, portalBottom.m_123343_() + 0.5);
                        LOGGER.info("Found existing portal at {} in dimension {}, teleporting entity.", portalBottom, destinationDimensionKey.m_135782_());
                    } else {
                        LOGGER.info("No existing portal found in dimension {}, attempting to create a new one with dimensions {}x{}.",
                                destinationDimensionKey.m_135782_(), portalWidth, portalHeight);

                        // Create new portal
                        Vec3 targetCoords = TeleportUtil.calculateSafeTeleportPosition(destinationLevel, entity.m_20185_(), entity.m_20189_());
                        // The int cast truncates toward zero, so x = -3.7 becomes -3, not the
                        // block -4 that contains it. Negative coordinates shift by one block.
                        BlockPos creationPos = new BlockPos((int)targetCoords.f_82479_, (int)targetCoords.f_82480_, (int)targetCoords.f_82481_);
                        Optional<BlockPos> newPortalPos = PortalLinkUtil.createNewPortal(destinationLevel, creationPos, frameConstructionAxis, portalWidth, portalHeight);

                        if (newPortalPos.isPresent()) {
                            BlockPos newPortalCenter = newPortalPos.get();
                            teleportPos = new Vec3(newPortalCenter.m_123341_() + 0.5, newPortalCenter.m_123342_() + 1.0, newPortalCenter.m_123343_() + 0.5);
                            LOGGER.info("Created new portal at {} in dimension {}, teleporting entity.", newPortalCenter, destinationDimensionKey.m_135782_());
                        } else {
                            LOGGER.error("Failed to create a new portal in dimension {}. Teleporting to calculated safe spot.", destinationDimensionKey.m_135782_());
                            // This uses the same arguments as targetCoords, so the entity lands
                            // where the portal creation was attempted.
                            teleportPos = TeleportUtil.calculateSafeTeleportPosition(destinationLevel, entity.m_20185_(), entity.m_20189_());
                            LOGGER.warn("Teleporting entity to {} in dimension {} without a portal due to creation failure.", teleportPos, destinationDimensionKey.m_135782_());
                        }
                    }

                    // This sound plays at the origin portal before the entity leaves.
                    level.m_5594_(null, pos, SoundEvents.f_12287_, SoundSource.PLAYERS, 0.3F, 1.0F);

                    if (entity instanceof ServerPlayer serverPlayer) {
                        // The cooldown is set before the player changes dimension, so it is
                        // already active on arrival.
                        serverPlayer.m_287199_(END_NETHER_PORTAL_COOLDOWN_TICKS);
                        serverPlayer.m_8999_(destinationLevel, teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_,
                                serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    } else {
                        entity.m_287199_(END_NETHER_PORTAL_COOLDOWN_TICKS);
                        // Non-players are not moved. A new entity of the same type is created in
                        // the destination and given the original's saved data. If creation returns
                        // null, the original stays put, but its cooldown is already set, so it
                        // will not retry for 80 ticks.
                        Entity newEntity = entity.m_6095_().m_20615_(destinationLevel);
                        if (newEntity != null) {
                            newEntity.m_20258_(entity.m_20240_(new CompoundTag()));
                            newEntity.m_7678_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_, entity.m_146908_(), entity.m_146909_());
                            // The cooldown is set again after the data copy, so the copy carries
                            // the full 80 ticks whatever the copied data held.
                            newEntity.m_287199_(END_NETHER_PORTAL_COOLDOWN_TICKS);
                            destinationLevel.m_7967_(newEntity);
                            // The original is removed only after the copy has been added to the
                            // destination.
                            entity.m_142467_(Entity.RemovalReason.CHANGED_DIMENSION);
                        }
                    }
                } else {
                    LOGGER.warn("Portal frame is not valid for teleportation");
                }
                // This sound plays on every eligible collision, including when the frame is
                // invalid.
                level.m_5594_(null, pos, SoundEvents.f_12288_, SoundSource.BLOCKS, 0.5F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
            }
        }
    }

    /**
     * Returns no item when picking this block, similar to vanilla Nether Portal.
     */
    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemStack.f_41583_;
    }

    /**
     * Defines the block's state properties.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // AXIS must be registered here, because the constructor's default state sets it.
        builder.m_61104_(AXIS);
    }

    /**
     * Called when a player breaks the block. Plays a break sound.
     */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The sound plays only on the server, which sends it to clients. super runs on both sides.
        if (!level.f_46443_) {
            level.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        super.m_5707_(level, pos, state, player);
    }
}
