// Stand-in for Minecraft 1.20.1's Items (see README).
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(0);
    public static final Item f_42409_ = new Item(64);
}
