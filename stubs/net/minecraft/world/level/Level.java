// Stand-in for Minecraft 1.20.1's Level (see README): the blocks of one dimension, with vanilla's shape updates.
package net.minecraft.world.level;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_end"));
    private static final Logger LOGGER = LogUtils.getLogger();

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int height;
    private final RandomSource random = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, int minBuildHeight, int height, boolean clientSide) {
        this.dimension = dimension;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
        this.f_46443_ = clientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** Sets a block; unless flag 16 is set, each neighbour's updateShape runs and a changed neighbour is set in turn. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos at = pos.m_7949_();
        // This stub stores any position, even outside the build height, and stores the same state
        // again. In both cases Minecraft's setBlock returns false and changes nothing.
        blocks.put(at, state);
        if ((flags & 16) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = at.m_121945_(direction);
                BlockState neighbour = m_8055_(neighbourPos);
                BlockState updated = neighbour.m_60734_().m_7417_(neighbour, direction.m_122424_(), state, this, neighbourPos, at);
                if (updated != neighbour) {
                    // This recursion has no depth limit, unlike Minecraft's limit of 512. A
                    // neighbour that becomes air is simply set, without the drops and break
                    // effects that Minecraft's updateOrDestroy adds.
                    m_7731_(neighbourPos, updated, flags);
                }
            }
        }
        return true;
    }

    public void m_46586_(BlockPos pos, Block block, BlockPos fromPos) {
        // neighborChanged: no block hosted here reacts to it
    }

    @Override
    public int m_141937_() {
        return minBuildHeight;
    }

    public int m_141928_() {
        return height;
    }

    public int m_151558_() {
        return minBuildHeight + height;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // A sound is only logged here; unlike in Minecraft, nothing is played or sent to players.
        LOGGER.info("Sound {} in {} at ({}, {}, {})", sound, dimension.m_135782_(), x, y, z);
    }
}
