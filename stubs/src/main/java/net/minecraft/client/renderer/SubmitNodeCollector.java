// Stand-in for Minecraft's render submission collector (plain; only what N10 Custom calls): records what is
// submitted together with the pose at submit time (block boxes with their colour), one printable line each.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SubmitNodeCollector {
    private final List<String> lines = new ArrayList<>();

    /**
     * Records the pose's translation, rotation in degrees and scale as a text line instead of
     * queuing geometry to draw.
     */
    public void submit(String what, PoseStack pose) {
        Matrix4f m = new Matrix4f(pose.last().pose());
        Vector3f t = m.getTranslation(new Vector3f()), s = m.getScale(new Vector3f());
        Vector3f r = m.getUnnormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f()).mul((float) (180 / Math.PI));
        lines.add(String.format("[3d] %s pos=%.3f,%.3f,%.3f rot=%.1f,%.1f,%.1f scale=%.3f,%.3f,%.3f", what, t.x, t.y, t.z, r.x, r.y, r.z, s.x, s.y, s.z));
    }

    public void submitLineBox(PoseStack pose, BlockPos pos, int color, float lineWidth) {
        // The pose is ignored here, so only the block coordinates, colour and width are recorded.
        lines.add(String.format("[outline] %d,%d,%d color=%08X width=%.2f", pos.getX(), pos.getY(), pos.getZ(), color, lineWidth));
    }

    public void submitFilledBox(PoseStack pose, BlockPos pos, int color) {
        lines.add(String.format("[outline] %d,%d,%d fill=%08X", pos.getX(), pos.getY(), pos.getZ(), color));
    }

    public List<String> lines() { return lines; }
}
