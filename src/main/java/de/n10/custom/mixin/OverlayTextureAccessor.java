package de.n10.custom.mixin;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to the DynamicTexture behind the overlay texture. */
@Mixin(OverlayTexture.class)
public interface OverlayTextureAccessor {
    /**
     * Returns the field's object itself, so changes to it affect the overlay texture.
     */
    @Accessor("texture")
    DynamicTexture n10$texture();
}
