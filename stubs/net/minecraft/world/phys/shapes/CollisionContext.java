// Stand-in for Minecraft 1.20.1's CollisionContext (see README): who asks for a shape; no block here reads it.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
