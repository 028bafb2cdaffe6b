// Stand-in for Minecraft's input constants (plain; only what N10 Custom calls): keys by GLFW code and by name
// ("key.keyboard.t", "key.keyboard.f7", "key.mouse.left"); keyCode(String) maps a GLFW key name to its code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private static final Map<String, Integer> CODES = new HashMap<>();
    private static final String[] MOUSE_NAMES = {"left", "right", "middle"};
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    static {
        for (char c = 'A'; c <= 'Z'; c++) CODES.put(String.valueOf(c), (int) c);
        for (char c = '0'; c <= '9'; c++) CODES.put(String.valueOf(c), (int) c);
        for (int i = 1; i <= 25; i++) CODES.put("F" + i, GLFW.GLFW_KEY_F1 + i - 1);
        Object[] named = {"SPACE", GLFW.GLFW_KEY_SPACE, "APOSTROPHE", GLFW.GLFW_KEY_APOSTROPHE, "COMMA", GLFW.GLFW_KEY_COMMA,
                "MINUS", GLFW.GLFW_KEY_MINUS, "PERIOD", GLFW.GLFW_KEY_PERIOD, "SLASH", GLFW.GLFW_KEY_SLASH,
                "SEMICOLON", GLFW.GLFW_KEY_SEMICOLON, "EQUAL", GLFW.GLFW_KEY_EQUAL, "LEFT_BRACKET", GLFW.GLFW_KEY_LEFT_BRACKET,
                "BACKSLASH", GLFW.GLFW_KEY_BACKSLASH, "RIGHT_BRACKET", GLFW.GLFW_KEY_RIGHT_BRACKET, "GRAVE_ACCENT", GLFW.GLFW_KEY_GRAVE_ACCENT,
                "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER, "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE,
                "INSERT", GLFW.GLFW_KEY_INSERT, "DELETE", GLFW.GLFW_KEY_DELETE, "RIGHT", GLFW.GLFW_KEY_RIGHT, "LEFT", GLFW.GLFW_KEY_LEFT,
                "DOWN", GLFW.GLFW_KEY_DOWN, "UP", GLFW.GLFW_KEY_UP, "PAGE_UP", GLFW.GLFW_KEY_PAGE_UP, "PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN,
                "HOME", GLFW.GLFW_KEY_HOME, "END", GLFW.GLFW_KEY_END, "CAPS_LOCK", GLFW.GLFW_KEY_CAPS_LOCK, "KP_ENTER", GLFW.GLFW_KEY_KP_ENTER,
                "LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL, "LEFT_ALT", GLFW.GLFW_KEY_LEFT_ALT,
                "RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT, "RIGHT_CONTROL", GLFW.GLFW_KEY_RIGHT_CONTROL, "RIGHT_ALT", GLFW.GLFW_KEY_RIGHT_ALT};
        for (int i = 0; i < named.length; i += 2) CODES.put((String) named[i], (Integer) named[i + 1]);
    }

    private InputConstants() {}

    public static int keyCode(String glfwName) {
        Integer code = CODES.get(glfwName.toUpperCase());
        if (code == null) throw new IllegalArgumentException("Unknown key " + glfwName);
        return code;
    }

    /**
     * An unknown name gives UNKNOWN in this stub, while Minecraft throws IllegalArgumentException
     * for a name without a key prefix.
     */
    public static Key getKey(String name) {
        if (name.startsWith("key.keyboard.")) return Type.KEYSYM.getOrCreate(CODES.getOrDefault(name.substring(13).replace('.', '_').toUpperCase(), -1));
        for (int i = 0; i < MOUSE_NAMES.length; i++) if (name.equals("key.mouse." + MOUSE_NAMES[i])) return Type.MOUSE.getOrCreate(i);
        return UNKNOWN;
    }

    public enum Type {
        KEYSYM, MOUSE;

        public Key getOrCreate(int code) {
            if (code < 0) return new Key(this, code, "key.keyboard.unknown");
            if (this == MOUSE) return new Key(this, code, "key.mouse." + (code < 3 ? MOUSE_NAMES[code] : String.valueOf(code + 1)));
            String glfw = CODES.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey).findFirst().orElse(String.valueOf(code));
            return new Key(this, code, "key.keyboard." + glfw.toLowerCase().replace('_', '.'));
        }
    }

    public record Key(Type getType, int getValue, String getName) {
        public String displayName() {
            return getValue < 0 ? "Not Bound" : getName.substring(getName.indexOf('.', 4) + 1).replace('.', ' ').toUpperCase() + (getType == Type.MOUSE ? " BUTTON" : "");
        }
    }
}
