/*
 * Holds a DeferredRegister for items under the mod's MODID; register hands it to the given event
 * bus so its entries get registered, though this code adds no items.
 */
package net.fenrolin.netherportalintheend.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.fenrolin.netherportalintheend.NetherPortalInTheEnd;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, NetherPortalInTheEnd.MODID);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
