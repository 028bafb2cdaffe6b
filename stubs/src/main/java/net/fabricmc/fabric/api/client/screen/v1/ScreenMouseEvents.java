// Stand-in for Fabric API's ScreenMouseEvents (plain; only what N10 Custom calls): per-screen "allow" events.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {}

    /**
     * A null screen is accepted here; Fabric API throws on one.
     */
    public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
        return ScreenEvents.of(screen, "allowMouseClick", () -> new Event<>(l -> (s, event) -> l.stream().allMatch(e -> e.allowMouseClick(s, event))));
    }

    public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) {
        return ScreenEvents.of(screen, "allowMouseScroll", () -> new Event<>(l -> (s, mx, my, h, v) -> l.stream().allMatch(e -> e.allowMouseScroll(s, mx, my, h, v))));
    }

    @FunctionalInterface
    public interface AllowMouseClick { boolean allowMouseClick(Screen screen, MouseButtonEvent event); }

    @FunctionalInterface
    public interface AllowMouseScroll { boolean allowMouseScroll(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount); }
}
