/*
 * Exposes the private original image of a sprite's contents through a generated getter, so other
 * code can read that sprite's source pixels.
 */
package de.n10.custom.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpriteContents.class)
public interface SpriteContentsAccessor {
	@Accessor("originalImage")
	NativeImage n10$image();
}
