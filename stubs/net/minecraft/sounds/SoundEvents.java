// Stand-in for Minecraft 1.20.1's SoundEvents (see README): the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12286_ = new SoundEvent("block.portal.ambient");
    public static final SoundEvent f_12287_ = new SoundEvent("block.portal.travel");
    public static final SoundEvent f_12288_ = new SoundEvent("block.portal.trigger");
    public static final SoundEvent f_11942_ = new SoundEvent("item.flintandsteel.use");
    public static final SoundEvent f_11983_ = new SoundEvent("block.glass.break");
}
