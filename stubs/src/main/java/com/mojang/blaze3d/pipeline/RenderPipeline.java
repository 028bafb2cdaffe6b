// Stand-in for Minecraft's render pipeline (plain; only what N10 Custom calls): a named token.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {}
