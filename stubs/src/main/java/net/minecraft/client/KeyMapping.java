// Stand-in for Minecraft's key binding (plain; only what N10 Custom calls): a registry of all mappings, click
// counts and held state driven by the stand-in client through click(int) and setDown(int, boolean).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    public static KeyMapping byName(String name) { return ALL.get(name); }

    /**
     * Takes a raw key code and counts a click on every mapping bound to that code, key or mouse
     * alike; Minecraft's click takes an InputConstants.Key, so the key type must match too.
     */
    public static boolean click(int keyCode) {
        boolean any = false;
        for (KeyMapping m : ALL.values()) if (m.bound(keyCode)) { m.clickCount++; any = true; }
        return any;
    }

    public static void setDown(int keyCode, boolean down) {
        for (KeyMapping m : ALL.values()) if (m.bound(keyCode)) m.down = down;
    }

    private boolean bound(int keyCode) { return keyCode >= 0 && key.getValue() == keyCode; }

    public String getName() { return name; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return down; }

    public boolean matches(KeyEvent event) { return key.getType() == InputConstants.Type.KEYSYM && bound(event.key()); }

    public Component getTranslatedKeyMessage() { return Component.literal(key.displayName()); }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
