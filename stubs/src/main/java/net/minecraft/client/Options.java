// Stand-in for Minecraft's options (plain; only what N10 Custom calls): reads <gameDir>/options.txt (name:value
// lines: key_<mapping>, lang, gamma, guiScale, resourcePacks) and writes it back (and reloads) when the resource packs change.
package net.minecraft.client;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;
import org.lwjgl.glfw.GLFW;

public class Options {
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W), keyLeft = key("key.left", GLFW.GLFW_KEY_A),
            keyDown = key("key.back", GLFW.GLFW_KEY_S), keyRight = key("key.right", GLFW.GLFW_KEY_D),
            keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE),
            keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, GAMEPLAY),
            keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, GAMEPLAY);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);
    private final OptionInstance<Double> gamma;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final File file;
    private final Minecraft minecraft;
    public String languageCode;
    public List<String> resourcePacks = new ArrayList<>();

    public Options(Minecraft minecraft, File gameDir) {
        this.minecraft = minecraft;
        file = new File(gameDir, "options.txt");
        try {
            if (file.exists()) for (String line : Files.readAllLines(file.toPath())) {
                int i = line.indexOf(':');
                if (i > 0) values.put(line.substring(0, i), line.substring(i + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        languageCode = values.getOrDefault("lang", "en_us");
        if ("1".equals(values.get("guiScale"))) { Gui.WIDTH = 854; Gui.HEIGHT = 480; }
        gamma = new OptionInstance<>(Double.parseDouble(values.getOrDefault("gamma", "0.5")));
        if (values.containsKey("resourcePacks"))
            resourcePacks = new ArrayList<>(Arrays.asList(new Gson().fromJson(values.get("resourcePacks"), String[].class)));
    }

    private static KeyMapping key(String name, int code) { return new KeyMapping(name, InputConstants.Type.KEYSYM, code, GAMEPLAY); }

    public void loadKeys() {
        values.forEach((name, value) -> {
            KeyMapping mapping = name.startsWith("key_") ? KeyMapping.byName(name.substring(4)) : null;
            if (mapping != null) mapping.setKey(InputConstants.getKey(value));
        });
    }

    /**
     * Always first person here; Minecraft returns the perspective the player last switched to.
     */
    public CameraType getCameraType() { return CameraType.FIRST_PERSON; }

    public OptionInstance<AttackIndicatorStatus> attackIndicator() { return attackIndicator; }

    public OptionInstance<Double> gamma() { return gamma; }

    /**
     * Fixed at 4 chunks; Minecraft uses the render distance option, capped by the server's view
     * distance when one is set.
     */
    public int getEffectiveRenderDistance() { return 4; }

    public void updateResourcePacks(PackRepository repository) {
        resourcePacks = new ArrayList<>(repository.getSelectedIds());
        values.put("resourcePacks", "[" + String.join(",", resourcePacks.stream().map(id -> "\"" + id + "\"").toList()) + "]");
        List<String> lines = new ArrayList<>();
        values.forEach((name, value) -> lines.add(name + ":" + value));
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reloads even when the pack selection has not changed; Minecraft reloads only when the
        // saved pack list differs from the one before.
        minecraft.reloadResourcePacks();
    }
}
