package net.fenrolin.netherportalintheend.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "netherportalintheend");

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
