// Stand-in for Minecraft 1.20.1's Item (see README): an item with its maximum damage (0: never worn).
package net.minecraft.world.item;

public class Item {
    final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }
}
