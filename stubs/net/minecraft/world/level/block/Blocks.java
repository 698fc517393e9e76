// Stand-in for Minecraft 1.20.1's Blocks (see README): the vanilla blocks the mod and its host use.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = new Block(new Properties(true, false)); // air
    public static final Block f_50069_ = new Block(new Properties(false, true)); // stone
    public static final Block f_50723_ = new Block(new Properties(false, true)); // crying obsidian
    public static final Block f_49991_ = new Block(new Properties(true, false)); // lava
    public static final Block f_50083_ = new Block(new Properties(true, false)); // fire
    public static final Block f_50142_ = new Block(new Properties(false, false)); // nether portal
}
