// Stand-in for Minecraft's Entity: something in a level with a position, a look and a UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    private final UUID uuid;
    private double x, y, z;
    private float yRot, xRot;
    private boolean shiftKeyDown;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Clamps to -90..90 here; Minecraft's setXRot stores the value unclamped.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90F, 90F); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    /** Turns the look toward a point from the eyes. */
    public void lookAt(Vec3 target) {
        Vec3 d = target.subtract(getEyePosition());
        setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }

    /**
     * Always 0 here; Minecraft takes eye height from the entity's pose and size.
     */
    public float getEyeHeight() { return 0; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    /**
     * Ignores partialTick; Minecraft interpolates from the last tick's position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    /**
     * partialTick is ignored here too.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(new Vec3(px, py, pz)); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    /** Turns the look by mouse movement, as the mouse handler asks each frame. */
    public void turn(double yaw, double pitch) {
        setYRot(yRot + (float) yaw * 0.15F);
        setXRot(xRot + (float) pitch * 0.15F);
    }
}
