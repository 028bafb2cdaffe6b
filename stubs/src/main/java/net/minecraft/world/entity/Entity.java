// Stand-in for Minecraft's Entity (plain; position, view, name, fire, ticks).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid = UUID.randomUUID();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private int remainingFireTicks;
    private Component customName;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public UUID getUUID() { return uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public void setXRot(float r) { xRot = r; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    /**
     * partialTick is ignored; Minecraft's interpolates from the previous tick's position.
     */
    public Vec3 getPosition(float partialTick) { return position(); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public float getBbHeight() { return type.height; }
    public Vec3 getEyePosition() { return new Vec3(x, y + type.eyeHeight, z); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public double distanceToSqr(double px, double py, double pz) { return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e.x, e.y, e.z)); }

    /** The look direction for yaw 0 = south (+Z) and pitch 90 = down. */
    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The first non-air block within range along the view, or a miss. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition(), dir = getViewVector(partialTick);
        // Samples every 0.05 blocks and counts any non-air block as a full cube; Minecraft's clips
        // against exact shapes.
        for (double d = 0; d <= range; d += 0.05) {
            Vec3 p = eye.add(dir.x * d, dir.y * d, dir.z * d);
            BlockPos pos = BlockPos.containing(p);
            var state = level.getBlockState(pos);
            // The hit face comes from the facing direction rather than the face actually struck.
            if (!state.isAir() && (fluids || state.getFluidState().isEmpty())) return new BlockHitResult(p, getDirection().getOpposite(), pos, false);
        }
        Vec3 end = eye.add(dir.x * range, dir.y * range, dir.z * range);
        return BlockHitResult.miss(end, getDirection(), BlockPos.containing(end));
    }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public void setCustomName(Component name) { customName = name; }

    /**
     * Always true, unlike Minecraft's, where a removed entity is not alive.
     */
    public boolean isAlive() { return true; }
    public boolean isSpectator() { return false; }
    public boolean isInvisibleTo(Player player) { return false; }
    public boolean isFullyFrozen() { return false; }
    public Entity getVehicle() { return null; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public void tick() {
        // No fire damage or other world updates happen here, unlike Minecraft's.
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
