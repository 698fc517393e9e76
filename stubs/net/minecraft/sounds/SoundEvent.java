// Stand-in for Minecraft 1.20.1's SoundEvent (see README): a sound's name; no audio is played.
package net.minecraft.sounds;

public class SoundEvent {
    private final String location;

    public SoundEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
