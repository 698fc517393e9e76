// Stand-in for Minecraft 1.20.1's InteractionResult (see README).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
