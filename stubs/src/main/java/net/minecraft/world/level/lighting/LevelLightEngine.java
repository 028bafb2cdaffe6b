// Stand-in for Minecraft's LevelLightEngine (plain; only what N10 Custom calls).
package net.minecraft.world.level.lighting;

import java.util.function.Function;
import net.minecraft.world.level.LightLayer;

public final class LevelLightEngine {
    private final Function<LightLayer, LayerLightEventListener> layers;

    public LevelLightEngine(Function<LightLayer, LayerLightEventListener> layers) { this.layers = layers; }

    public LayerLightEventListener getLayerListener(LightLayer layer) { return layers.apply(layer); }
}
