/*
 * Drives the portal block through a server holding End, Nether and Overworld levels, with the mod
 * loaded once for the class. Before each test, a 3x4 crying obsidian portal is lit in the End, and
 * the player stands in its bottom-left inner block. Tests call the block's entity-inside hook
 * through PortalExample.enterPortal and check where the entity lands, what is built there and the
 * cooldown it gets. Other tests cover breaking the frame, riding, dimensions that do not count and
 * the outline.
 */
package net.fenrolin.netherportalintheend.block.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.example.PortalExample;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EndNetherPortalBlockTest {
    private static final BlockPos CORNER = new BlockPos(0, 64, 0);
    /**
     * The inner blocks span x 1..3 and y 65..68 at z 0, so this is the lowest block of the first
     * column, and TOP_MIDDLE_INSIDE (x 2, y 68) is the middle of the top row.
     */
    private static final BlockPos BOTTOM_LEFT_INSIDE = CORNER.m_7918_(1, 1, 0);
    private static final BlockPos TOP_MIDDLE_INSIDE = CORNER.m_7918_(2, 4, 0);

    /**
     * These are instance fields, and JUnit makes a new instance per test method, so every test
     * gets its own server, its own levels and a player in the End.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel end = server.m_129880_(Level.f_46430_);
    private final ServerLevel nether = server.m_129880_(Level.f_46429_);
    private final ServerPlayer player = new ServerPlayer(end, false);
    private Block portal;

    /**
     * Static, so the mod is constructed and its buses are set up once, before the first test
     * instance exists.
     */
    @BeforeAll
    static void loadMod() {
        PortalExample.loadMod();
    }

    /** A 3x4 portal, lit in the End with flint and steel; the player stands in its bottom left block. */
    @BeforeEach
    void lightPortal() {
        portal = ModBlocks.END_NETHER_PORTAL_BLOCK.get();
        PortalExample.buildFrame(end, CORNER, Direction.Axis.X, 3, 4);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
        PortalExample.rightClick(player, CORNER.m_7918_(1, 0, 0));
        moveTo(player, BOTTOM_LEFT_INSIDE);
    }

    private static void moveTo(Entity entity, BlockPos pos) {
        // Centres the entity on the block in x and z at its floor height, so the entity's block
        // position is that block.
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
    }

    private int portalBlocksAround(Level level, BlockPos pos) {
        // Counts over the cube from pos-22 to pos+22 on each axis.
        return PortalExample.countBlocks(level, portal, pos.m_7918_(-22, -22, -22), pos.m_7918_(22, 22, 22));
    }

    @Test
    void aPlayerTravelsToANewPortalInTheNetherAndBackToTheFirst() {
        PortalExample.enterPortal(player);

        BlockPos arrival = player.m_20183_();
        assertSame(nether, player.m_9236_());
        assertTrue(nether.m_8055_(arrival).m_60713_(portal));
        // The new portal has the same 3x4 inside (12 blocks), and its frame is complete with
        // corners: a 5x6 outline less 12 inner blocks gives 18.
        assertEquals(12, portalBlocksAround(nether, arrival));
        assertEquals(18, PortalExample.countBlocks(nether, Blocks.f_50723_, arrival.m_7918_(-22, -22, -22), arrival.m_7918_(22, 22, 22)));
        // Arrival sets the cooldown to the block's constant, which holds the player against an
        // immediate trip back.
        assertEquals(EndNetherPortalBlock.END_NETHER_PORTAL_COOLDOWN_TICKS, player.m_287157_());

        // The test expects the next entry to send the player back, so 80 ticks must use up that
        // cooldown.
        for (int tick = 0; tick < 80; tick++) {
            player.m_8119_();
        }
        PortalExample.enterPortal(player);
        assertSame(end, player.m_9236_());
        assertTrue(end.m_8055_(player.m_20183_()).m_60713_(portal));
        // The return lands in the first End portal, and the count around CORNER stays at 12, so no
        // extra portal appears within 22 blocks of it.
        assertEquals(12, portalBlocksAround(end, CORNER));
    }

    @Test
    void overALavaSeaTheNewPortalIsBuiltAboveTheLava() {
        // Lays a 261x261 floor at y 30 with lava above it at y 31, so the Nether around the
        // arrival column is a lava sea and the new portal must go above it.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-130, 30, -130), new BlockPos(130, 30, 130))) {
            nether.m_7731_(pos, Blocks.f_50069_.m_49966_(), 18);
            nether.m_7731_(pos.m_7494_(), Blocks.f_49991_.m_49966_(), 18);
        }
        PortalExample.enterPortal(player);

        assertTrue(nether.m_8055_(player.m_20183_()).m_60713_(portal));
    }

    @Test
    void breakingASideOfTheFramePutsThePortalOut() {
        // Removing one side block just above the bottom corner puts out all 12 portal blocks, not
        // only the one next to the gap.
        end.m_7731_(CORNER.m_6630_(1), Blocks.f_50016_.m_49966_(), 3);

        assertEquals(0, portalBlocksAround(end, CORNER));
    }

    @Test
    void theTopMiddlePortalBlockFindsItsWholeFrame() {
        // A block placed behind the top-middle portal block, outside the frame's plane, leaves all
        // 12 portal blocks in place.
        end.m_7731_(TOP_MIDDLE_INSIDE.m_7918_(0, 0, 1), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(12, portalBlocksAround(end, CORNER));

        BlockState state = end.m_8055_(TOP_MIDDLE_INSIDE);
        // The hook is called on the top-middle block rather than the bottom one that enterPortal
        // picks, so the frame must be found from any inner block.
        state.m_60734_().m_7892_(state, end, TOP_MIDDLE_INSIDE, player);
        assertSame(nether, player.m_9236_());
    }

    @Test
    void anotherEntityIsCopiedIntoTheNetherAndTheOriginalRemoved() {
        Entity entity = new EntityType<>(Entity::new).m_20615_(end);
        end.m_7967_(entity);
        moveTo(entity, BOTTOM_LEFT_INSIDE);
        PortalExample.enterPortal(entity);

        // The original is removed with CHANGED_DIMENSION, and the Nether then holds exactly one
        // entity of the same type, standing in a portal block and carrying the cooldown.
        assertEquals(Entity.RemovalReason.CHANGED_DIMENSION, entity.m_146911_());
        List<Entity> arrived = StreamSupport.stream(nether.m_8583_().spliterator(), false).toList();
        assertEquals(1, arrived.size());
        assertSame(entity.m_6095_(), arrived.get(0).m_6095_());
        assertTrue(nether.m_8055_(arrived.get(0).m_20183_()).m_60713_(portal));
        assertEquals(EndNetherPortalBlock.END_NETHER_PORTAL_COOLDOWN_TICKS, arrived.get(0).m_287157_());
    }

    @Test
    void entitiesStayWithCooldownLeftWhenRidingOrOutsideTheEndAndTheNether() {
        // Three cases must leave the entity where it is: a cooldown of 1 still pending, the player
        // riding another entity, and a lone portal block in the Overworld.
        player.m_287199_(1);
        PortalExample.enterPortal(player);
        assertSame(end, player.m_9236_());

        // After this one tick the cooldown of 1 is expected to be spent, so riding is what keeps
        // the player in the End.
        player.m_8119_();
        player.m_20329_(new Entity(null, end));
        PortalExample.enterPortal(player);
        assertSame(end, player.m_9236_());

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerPlayer walker = new ServerPlayer(overworld, false);
        overworld.m_7731_(BOTTOM_LEFT_INSIDE, portal.m_49966_(), 18);
        moveTo(walker, BOTTOM_LEFT_INSIDE);
        PortalExample.enterPortal(walker);
        assertSame(overworld, walker.m_9236_());
    }

    @Test
    void theOutlineFollowsTheAxis() {
        BlockState state = portal.m_49966_();

        // With AXIS X the outline starts at x 0, and with AXIS Z at x 0.375, so only the AXIS Z
        // shape is thin across x.
        assertEquals(0.0D, portal.m_5940_(state.m_61124_(EndNetherPortalBlock.AXIS, Direction.Axis.X), end, CORNER, null).m_83288_(Direction.Axis.X));
        assertEquals(0.375D, portal.m_5940_(state.m_61124_(EndNetherPortalBlock.AXIS, Direction.Axis.Z), end, CORNER, null).m_83288_(Direction.Axis.X));
    }
}
