/*
 * Checks that loading the mod the way PortalExample.loadMod does puts an EndNetherPortalBlock into
 * Forge's block registry under the mod id and end_nether_portal, as the same instance the registry
 * object returns.
 */
package net.fenrolin.netherportalintheend;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.fenrolin.netherportalintheend.block.ModBlocks;
import net.fenrolin.netherportalintheend.block.custom.EndNetherPortalBlock;
import net.fenrolin.netherportalintheend.example.PortalExample;

import org.junit.jupiter.api.Test;

class NetherPortalInTheEndTest {
    @Test
    void loadingRegistersTheTranslucentPortalBlock() {
        PortalExample.loadMod();

        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(NetherPortalInTheEnd.MODID, "end_nether_portal"));
        assertInstanceOf(EndNetherPortalBlock.class, block);
        assertSame(block, ModBlocks.END_NETHER_PORTAL_BLOCK.get());
        // This passes only if client setup gave the portal block the translucent layer.
        assertSame(RenderType.m_110466_(), ItemBlockRenderTypes.m_109282_(block.m_49966_()));
    }
}
