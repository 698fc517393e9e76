// Stand-in for Minecraft 1.20.1's Entity (see README): level, position, rotation, portal cooldown, riding, saving, removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private int portalCooldown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double m_20185_() {
        return x;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean m_6072_() {
        return true;
    }

    public int m_287157_() {
        return portalCooldown;
    }

    public void m_287199_(int ticks) {
        portalCooldown = ticks;
    }

    /** One game tick: the portal cooldown counts down. */
    public void m_8119_() {
        // Only the cooldown changes on a tick here; Minecraft's tick also moves and updates the
        // entity.
        if (portalCooldown > 0) {
            portalCooldown--;
        }
    }

    /**
     * This stub always mounts and never leaves an earlier vehicle; Minecraft's startRiding
     * dismounts first and may return false.
     */
    public boolean m_20329_(Entity vehicle) {
        this.vehicle = vehicle;
        return vehicle.passengers.add(this);
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Only these five values are saved here; Minecraft writes Pos and Rotation lists and more
        // fields, including the portal cooldown.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("YRot", yRot);
        tag.m_128347_("XRot", xRot);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), (float) tag.m_128459_("YRot"), (float) tag.m_128459_("XRot"));
    }

    public void m_142467_(RemovalReason reason) {
        removalReason = reason;
    }

    public RemovalReason m_146911_() {
        return removalReason;
    }

    public enum RemovalReason {
        CHANGED_DIMENSION
    }
}
