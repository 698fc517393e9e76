/*
 * Tests the right-click handling that lights portals. Each case builds a crying obsidian frame
 * with PortalExample and has a player right-click its bottom block with flint and steel. It then
 * checks how many portal blocks fill the inside, their AXIS, the wear on the item and whether the
 * event was cancelled. Cases cover the End and the Nether, the Overworld, broken or blocked
 * frames, creative mode, another item or clicked block, and the size limits.
 */
package net.fenrolin.netherportalintheend.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.block.custom.EndNetherPortalBlock;
import net.fenrolin.netherportalintheend.example.PortalExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalEventsTest {
    private static final BlockPos CORNER = new BlockPos(0, 64, 0);

    @BeforeAll
    static void loadMod() {
        PortalExample.loadMod();
    }

    private static ServerPlayer player(ResourceKey<Level> dimension, boolean creative) {
        // A new server for each player, so every call starts with empty levels.
        return new ServerPlayer(new MinecraftServer().m_129880_(dimension), creative);
    }

    /** The player, holding flint and steel, clicks the bottom block of the frame along axis at CORNER. */
    private static PlayerInteractEvent.RightClickBlock click(ServerPlayer player, Direction.Axis axis) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
        // Clicks the bottom-row block one step from the corner along the axis, which is part of
        // the frame buildFrame makes.
        return PortalExample.rightClick(player, CORNER.m_7918_(axis == Direction.Axis.X ? 1 : 0, 0, axis == Direction.Axis.Z ? 1 : 0));
    }

    private static PlayerInteractEvent.RightClickBlock light(ServerPlayer player, Direction.Axis axis, int width, int height) {
        PortalExample.buildFrame(player.m_9236_(), CORNER, axis, width, height);
        return click(player, axis);
    }

    private static int portalBlocks(Level level) {
        // The cube from CORNER to CORNER+23 holds the largest frame tried: 23 blocks across
        // outside for a 21x21 inside.
        return PortalExample.countBlocks(level, ModBlocks.END_NETHER_PORTAL_BLOCK.get(), CORNER, CORNER.m_7918_(23, 23, 23));
    }

    private static int damage(ServerPlayer player) {
        return player.m_21120_(InteractionHand.MAIN_HAND).m_41773_();
    }

    @Test
    void flintAndSteelLightsAWholeFrameInTheEnd() {
        ServerPlayer player = player(Level.f_46430_, false);
        PlayerInteractEvent.RightClickBlock click = light(player, Direction.Axis.X, 3, 4);

        // A 3x4 inside gives 12 blocks, and a frame along X gets AXIS Z. One use wears the item by
        // 1, and the click is cancelled with SUCCESS.
        assertEquals(12, portalBlocks(player.m_9236_()));
        assertEquals(Direction.Axis.Z, player.m_9236_().m_8055_(CORNER.m_7918_(2, 2, 0)).m_61143_(EndNetherPortalBlock.AXIS));
        assertEquals(1, damage(player));
        assertTrue(click.isCanceled());
        assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
    }

    @Test
    void aFrameAlongZLightsInTheNetherWithAxisX() {
        ServerPlayer player = player(Level.f_46429_, false);
        light(player, Direction.Axis.Z, 2, 3);

        // A 2x3 inside gives 6 blocks, and a frame along Z gets AXIS X.
        assertEquals(6, portalBlocks(player.m_9236_()));
        assertEquals(Direction.Axis.X, player.m_9236_().m_8055_(CORNER.m_7918_(0, 1, 1)).m_61143_(EndNetherPortalBlock.AXIS));
    }

    @Test
    void inTheOverworldNothingLightsButTheClickIsTakenAndTheFlintAndSteelWorn() {
        ServerPlayer player = player(Level.f_46428_, false);
        PlayerInteractEvent.RightClickBlock click = light(player, Direction.Axis.X, 3, 4);

        // Nothing lights in the Overworld, yet the event is cancelled and the item still takes 1
        // damage.
        assertEquals(0, portalBlocks(player.m_9236_()));
        assertTrue(click.isCanceled());
        assertEquals(1, damage(player));
    }

    @Test
    void aFrameWithAGapOrABlockInsideLightsNothing() {
        ServerPlayer gap = player(Level.f_46430_, false);
        PortalExample.buildFrame(gap.m_9236_(), CORNER, Direction.Axis.X, 3, 4);
        // Clears the right side block at x 4, y 66, which opens a gap: the click is still taken,
        // but nothing lights.
        gap.m_9236_().m_7731_(CORNER.m_7918_(4, 2, 0), Blocks.f_50016_.m_49966_(), 3);
        assertTrue(click(gap, Direction.Axis.X).isCanceled());
        assertEquals(0, portalBlocks(gap.m_9236_()));

        ServerPlayer blocked = player(Level.f_46430_, false);
        PortalExample.buildFrame(blocked.m_9236_(), CORNER, Direction.Axis.X, 3, 4);
        // A block at x 2, y 66 inside the frame stops the whole frame from lighting.
        blocked.m_9236_().m_7731_(CORNER.m_7918_(2, 2, 0), Blocks.f_50069_.m_49966_(), 3);
        click(blocked, Direction.Axis.X);
        assertEquals(0, portalBlocks(blocked.m_9236_()));
    }

    @Test
    void aCreativePlayersFlintAndSteelIsNotWorn() {
        ServerPlayer player = player(Level.f_46430_, true);
        light(player, Direction.Axis.X, 3, 4);

        assertEquals(12, portalBlocks(player.m_9236_()));
        assertEquals(0, damage(player));
    }

    @Test
    void anotherItemOrAnotherBlockLeavesTheClickAlone() {
        ServerPlayer player = player(Level.f_46430_, false);
        PortalExample.buildFrame(player.m_9236_(), CORNER, Direction.Axis.X, 3, 4);
        // The new player's main hand is empty, so the click is not cancelled.
        assertFalse(PortalExample.rightClick(player, CORNER.m_7918_(1, 0, 0)).isCanceled());

        // With another block in place of the clicked frame block, flint and steel on it gives no
        // cancel, no portal and no wear.
        player.m_9236_().m_7731_(CORNER.m_7918_(1, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(click(player, Direction.Axis.X).isCanceled());
        assertEquals(0, portalBlocks(player.m_9236_()));
        assertEquals(0, damage(player));
    }

    @Test
    void framesUpTo21x21InsideLightButNotWiderOrLower() {
        ServerPlayer largest = player(Level.f_46430_, false);
        // A 21x21 inside fills 441 blocks, while 22 wide or 2 high lights nothing. Together with
        // the 2x3 case above, these tests bound the inner width between 2 and 21 and the height
        // between 3 and 21.
        light(largest, Direction.Axis.X, 21, 21);
        assertEquals(441, portalBlocks(largest.m_9236_()));

        ServerPlayer tooWide = player(Level.f_46430_, false);
        light(tooWide, Direction.Axis.X, 22, 4);
        assertEquals(0, portalBlocks(tooWide.m_9236_()));

        ServerPlayer tooLow = player(Level.f_46430_, false);
        light(tooLow, Direction.Axis.X, 3, 2);
        assertEquals(0, portalBlocks(tooLow.m_9236_()));
    }
}
