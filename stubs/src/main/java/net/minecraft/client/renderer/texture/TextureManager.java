// Stand-in for Minecraft's texture manager (plain; only what N10 Custom calls): textures by Identifier.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void release(Identifier id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    /**
     * An unknown id gives null here; Minecraft loads the texture or falls back to the missing
     * texture.
     */
    public AbstractTexture getTexture(Identifier id) { return textures.get(id); }
}
