package net.fenrolin.netherportalintheend.example;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.fenrolin.netherportalintheend.NetherPortalInTheEnd;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.event.PortalEvents;

/**
 * Plays Forge's and Minecraft's part for the mod on the stand-in in stubs/: loads the mod, then lights a crying
 * obsidian frame of the size given in the given dimension, walks a survival player through it and back, and breaks it.
 * Usage: {@code <the_end|the_nether|overworld> <inner width> <inner height>}
 */
public class PortalExample {
    private static final BlockPos FRAME_CORNER = new BlockPos(0, 64, 0);
    private static final List<ResourceKey<Level>> DIMENSIONS = List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_);

    /** Loads the mod as FML does: constructs the @Mod class, registers its @Mod.EventBusSubscriber class, runs setup. */
    public static void loadMod() {
        new NetherPortalInTheEnd();
        MinecraftForge.EVENT_BUS.register(PortalEvents.class);
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.post(new FMLCommonSetupEvent());
        modEventBus.post(new FMLClientSetupEvent());
    }

    /** Builds a crying obsidian frame around an inner width x height, its outer bottom corner at corner, running along axis. */
    public static void buildFrame(Level level, BlockPos corner, Direction.Axis axis, int width, int height) {
        for (int w = 0; w <= width + 1; w++) {
            for (int h = 0; h <= height + 1; h++) {
                if (w == 0 || h == 0 || w == width + 1 || h == height + 1) {
                    level.m_7731_(corner.m_7918_(axis == Direction.Axis.X ? w : 0, h, axis == Direction.Axis.Z ? w : 0), Blocks.f_50723_.m_49966_(), 3);
                }
            }
        }
    }

    /** A player right-clicks a block with the item in its main hand: the game posts that on the game bus. */
    public static PlayerInteractEvent.RightClickBlock rightClick(Player player, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos);
        MinecraftForge.EVENT_BUS.post(click);
        return click;
    }

    public static int countBlocks(Level level, Block block, BlockPos from, BlockPos to) {
        int count = 0;
        for (BlockPos pos : BlockPos.m_121940_(from, to)) {
            if (level.m_8055_(pos).m_60713_(block)) {
                count++;
            }
        }
        return count;
    }

    /** An entity standing in a portal touches the bottom portal block of its column: the host tells that block. */
    public static void enterPortal(Entity entity) {
        Level level = entity.m_9236_();
        BlockPos pos = entity.m_20183_();
        while (level.m_8055_(pos.m_7495_()).m_60713_(ModBlocks.END_NETHER_PORTAL_BLOCK.get())) {
            pos = pos.m_7495_();
        }
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_7892_(state, level, pos, entity);
    }

    public static void main(String[] args) {
        ResourceKey<Level> dimension = DIMENSIONS.stream()
                .filter(key -> key.m_135782_().toString().equals("minecraft:" + args[0])).findFirst().orElseThrow();
        int width = Integer.parseInt(args[1]);
        int height = Integer.parseInt(args[2]);
        loadMod();

        MinecraftServer server = new MinecraftServer();
        for (ResourceKey<Level> key : DIMENSIONS) {
            for (BlockPos pos : BlockPos.m_121940_(FRAME_CORNER.m_7918_(-8, -1, -8), FRAME_CORNER.m_7918_(24, -1, 8))) {
                server.m_129880_(key).m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
            }
        }
        ServerLevel level = server.m_129880_(dimension);
        Block portal = ModBlocks.END_NETHER_PORTAL_BLOCK.get();
        buildFrame(level, FRAME_CORNER, Direction.Axis.X, width, height);

        ServerPlayer player = new ServerPlayer(level, false);
        ItemStack flintAndSteel = new ItemStack(Items.f_42409_);
        player.m_21008_(InteractionHand.MAIN_HAND, flintAndSteel);
        PlayerInteractEvent.RightClickBlock click = rightClick(player, FRAME_CORNER.m_7918_(1, 0, 0));
        BlockPos inside = FRAME_CORNER.m_7918_(1, 1, 0);
        int lit = countBlocks(level, portal, inside, FRAME_CORNER.m_7918_(width, height, 0));
        System.out.printf("%dx%d frame in %s: %s (%d portal blocks inside)%n", width, height, args[0], lit > 0 ? "lit" : "not lit", lit);
        System.out.printf("Click cancelled: %s, flint and steel damage: %d%n", click.isCanceled(), flintAndSteel.m_41773_());
        if (lit == 0) {
            return;
        }

        player.m_7678_(inside.m_123341_() + 0.5D, inside.m_123342_(), inside.m_123343_() + 0.5D, 0.0F, 0.0F);
        enterPortal(player);
        BlockPos arrival = player.m_20183_();
        System.out.printf("Walked in: now in %s at %s, %d portal blocks around%n", player.m_9236_().m_46472_().m_135782_(), arrival,
                countBlocks(player.m_9236_(), portal, arrival.m_7918_(-22, -22, -22), arrival.m_7918_(22, 22, 22)));
        for (int tick = 0; tick < 80; tick++) {
            player.m_8119_();
        }
        enterPortal(player);
        System.out.printf("80 ticks later, walked in again: now in %s at %s%n", player.m_9236_().m_46472_().m_135782_(), player.m_20183_());

        level.m_7731_(FRAME_CORNER.m_6630_(1), Blocks.f_50016_.m_49966_(), 3);
        System.out.printf("Broke a side block of the first frame: %d portal blocks left in it%n",
                countBlocks(level, portal, inside, FRAME_CORNER.m_7918_(width, height, 0)));
    }
}
