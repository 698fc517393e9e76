// Stand-in for Minecraft 1.20.1's BlockBehaviour (see README): a block's properties.
package net.minecraft.world.level.block.state;

/**
 * Properties keep only replaceable and solid flags; Minecraft's keep many more.
 */
public abstract class BlockBehaviour {
    final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        final boolean replaceable;
        final boolean solid;

        public Properties(boolean replaceable, boolean solid) {
            this.replaceable = replaceable;
            this.solid = solid;
        }

        public static Properties m_60926_(BlockBehaviour block) {
            return new Properties(block.properties.replaceable, block.properties.solid);
        }
    }
}
