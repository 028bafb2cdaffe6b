// Stand-in for Minecraft's camera (plain; only what N10 Custom calls): at the player's eyes, looking along the
// player's yaw and pitch; 70 degrees field of view over the 427x240 GUI.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

public class Camera {
    /**
     * Minecraft's camera also backs off in third-person view and interpolates between ticks, and
     * this one does neither.
     */
    public Vec3 position() {
        var player = Minecraft.getInstance().player;
        return player == null ? Vec3.ZERO : player.getEyePosition();
    }

    public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
        var mc = Minecraft.getInstance();
        double yaw = mc.player == null ? 0 : Math.toRadians(mc.player.getYRot());
        double pitch = mc.player == null ? 0 : Math.toRadians(mc.player.getXRot());
        float fx = (float) (-Math.sin(yaw) * Math.cos(pitch)), fy = (float) -Math.sin(pitch), fz = (float) (Math.cos(yaw) * Math.cos(pitch));
        var window = mc.getWindow();
        return dest.setPerspective((float) Math.toRadians(70), window.getGuiScaledWidth() / (float) window.getGuiScaledHeight(), 0.05f, 1000f)
                .lookAlong(fx, fy, fz, 0, 1, 0);
    }
}
