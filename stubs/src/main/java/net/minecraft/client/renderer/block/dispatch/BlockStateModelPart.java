// Stand-in for Minecraft's block model part (plain; only what N10 Custom calls): quads culled by their own face.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public record BlockStateModelPart(List<BakedQuad> quads) {
    public List<BakedQuad> getQuads(Direction face) {
        // A null face gives no quads here; Minecraft returns the part's unculled quads for null.
        return face == null ? List.of() : quads.stream().filter(q -> q.direction() == face).toList();
    }
}
