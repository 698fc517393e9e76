/*
 * Registers the mod's only block through a Forge deferred register keyed by the mod id. The
 * end_nether_portal entry's supplier builds an EndNetherPortalBlock with properties copied from a
 * block of Blocks. register hooks the register onto the mod event bus, so the supplier runs when
 * Forge fires block registration.
 */
package net.fenrolin.netherportalintheend.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.fenrolin.netherportalintheend.NetherPortalInTheEnd;
import net.fenrolin.netherportalintheend.block.custom.EndNetherPortalBlock;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, NetherPortalInTheEnd.MODID);

    /**
     * The entry is filled only at registration, so calling get() before the mod has loaded fails;
     * the tests load the mod first for this reason.
     */
    public static final RegistryObject<Block> END_NETHER_PORTAL_BLOCK = BLOCKS.register("end_nether_portal",
            () -> new EndNetherPortalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50142_)));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
