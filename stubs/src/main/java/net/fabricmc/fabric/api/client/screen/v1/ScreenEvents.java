// Stand-in for Fabric API's ScreenEvents (plain; only what N10 Custom calls): AFTER_INIT and per-screen events.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    private static final Map<Screen, Map<String, Event<?>>> PER_SCREEN = new WeakHashMap<>();

    public static final Event<AfterInit> AFTER_INIT = new Event<>(l -> (client, screen, w, h) -> l.forEach(e -> e.afterInit(client, screen, w, h)));

    private ScreenEvents() {}

    // Stand-in: a screen was (re)initialised: its old per-screen listeners go, then AFTER_INIT fires.
    public static void fireAfterInit(Minecraft client, Screen screen, int width, int height) {
        PER_SCREEN.remove(screen);
        AFTER_INIT.invoker().afterInit(client, screen, width, height);
    }

    @SuppressWarnings("unchecked")
    static <T> Event<T> of(Screen screen, String kind, Supplier<Event<T>> factory) {
        // A null screen is accepted as a key of the weak map, whereas Fabric API's per-screen
        // event getters throw on a null screen.
        return (Event<T>) PER_SCREEN.computeIfAbsent(screen, s -> new HashMap<>()).computeIfAbsent(kind, k -> factory.get());
    }

    public static Event<AfterBackground> afterBackground(Screen screen) {
        return of(screen, "afterBackground", () -> new Event<>(l -> (s, g, mx, my, pt) -> l.forEach(e -> e.afterBackground(s, g, mx, my, pt))));
    }

    public static Event<AfterExtract> afterExtract(Screen screen) {
        return of(screen, "afterExtract", () -> new Event<>(l -> (s, g, mx, my, pt) -> l.forEach(e -> e.afterExtract(s, g, mx, my, pt))));
    }

    public static Event<AfterTick> afterTick(Screen screen) {
        return of(screen, "afterTick", () -> new Event<>(l -> s -> l.forEach(e -> e.afterTick(s))));
    }

    @FunctionalInterface
    public interface AfterInit { void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight); }

    @FunctionalInterface
    public interface AfterBackground { void afterBackground(Screen screen, GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick); }

    @FunctionalInterface
    public interface AfterExtract { void afterExtract(Screen screen, GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick); }

    @FunctionalInterface
    public interface AfterTick { void afterTick(Screen screen); }
}
