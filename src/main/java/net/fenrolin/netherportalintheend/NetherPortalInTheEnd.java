/*
 * Mod entry point: the constructor registers the block and item registries on the mod event bus,
 * adds the common and client setup listeners, and registers this instance and a PortalEvents
 * handler on the game event bus. Client setup then sets the portal block's render layer, which
 * needs the blocks registered earlier.
 */
package net.fenrolin.netherportalintheend;

import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.event.PortalEvents;
import net.fenrolin.netherportalintheend.item.ModItems;

import org.slf4j.Logger;

@Mod(NetherPortalInTheEnd.MODID)
public class NetherPortalInTheEnd {
    public static final String MODID = "netherportalintheend";
    private static final Logger LOGGER = LogUtils.getLogger();

    public NetherPortalInTheEnd() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register blocks first
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);

        // Register lifecycle events
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);

        // Register game event buses and handlers
        MinecraftForge.EVENT_BUS.register(this);
        // Registered as an instance, so its non-static subscriber methods receive game events.
        MinecraftForge.EVENT_BUS.register(new PortalEvents());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Setting up NetherPortalInTheEnd");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Client setup for NetherPortalInTheEnd");
        // enqueueWork runs the render-layer call on the main thread after parallel setup finishes.
        event.enqueueWork(() -> {
            // Set the portal block's render layer
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.END_NETHER_PORTAL_BLOCK.get(),
                    RenderType.m_110466_());
        });
    }
}
