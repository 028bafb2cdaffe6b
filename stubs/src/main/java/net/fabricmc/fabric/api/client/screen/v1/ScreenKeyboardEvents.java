// Stand-in for Fabric API's ScreenKeyboardEvents (plain; only what N10 Custom calls): per-screen "allow" event.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

public final class ScreenKeyboardEvents {
    private ScreenKeyboardEvents() {}

    public static Event<AllowKeyPress> allowKeyPress(Screen screen) {
        return ScreenEvents.of(screen, "allowKeyPress", () -> new Event<>(l -> (s, event) -> l.stream().allMatch(e -> e.allowKeyPress(s, event))));
    }

    @FunctionalInterface
    public interface AllowKeyPress { boolean allowKeyPress(Screen screen, KeyEvent event); }
}
