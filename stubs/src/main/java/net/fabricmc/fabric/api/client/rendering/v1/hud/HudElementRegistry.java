// Stand-in for Fabric API's HudElementRegistry (plain; only what N10 Custom calls): an ordered list of HUD elements,
// starting with one plain vanilla element per id.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class HudElementRegistry {
    private record Entry(Identifier id, HudElement element) {}

    /**
     * The vanilla elements here are rough substitutes. Miscellaneous overlays draw nothing, and
     * armour, health and food show as a number where Minecraft draws rows of icons.
     */
    private static final List<Entry> ELEMENTS = new ArrayList<>(List.of(
            new Entry(VanillaHudElements.MISC_OVERLAYS, (g, d) -> {}),
            new Entry(VanillaHudElements.CROSSHAIR, HudElementRegistry::crosshair),
            new Entry(VanillaHudElements.HOTBAR, HudElementRegistry::hotbar),
            new Entry(VanillaHudElements.ARMOR_BAR, (g, d) -> bar(g, 49, false, "⛨ ", 0xFFC0C0D0, p -> p.getArmorValue() > 0 ? p.getArmorValue() : -1)),
            new Entry(VanillaHudElements.HEALTH_BAR, (g, d) -> bar(g, 39, false, "♥ ", 0xFFFF5050, p -> (int) Math.ceil(p.getHealth()))),
            new Entry(VanillaHudElements.FOOD_BAR, (g, d) -> bar(g, 39, true, "♨ ", 0xFFE0A060, p -> p.getFoodData().getFoodLevel())),
            new Entry(VanillaHudElements.MOB_EFFECTS, HudElementRegistry::effects),
            new Entry(VanillaHudElements.CHAT, HudElementRegistry::chat)));

    private HudElementRegistry() {}

    public static void addFirst(Identifier id, HudElement element) { ELEMENTS.addFirst(new Entry(id, element)); }

    public static void addLast(Identifier id, HudElement element) { ELEMENTS.addLast(new Entry(id, element)); }

    public static void attachElementBefore(Identifier anchor, Identifier id, HudElement element) {
        ELEMENTS.add(indexOf(anchor), new Entry(id, element));
    }

    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        ELEMENTS.add(indexOf(anchor) + 1, new Entry(id, element));
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int i = indexOf(id);
        ELEMENTS.set(i, new Entry(id, replacer.apply(ELEMENTS.get(i).element())));
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < ELEMENTS.size(); i++) if (ELEMENTS.get(i).id().equals(id)) return i;
        throw new IllegalArgumentException("No HUD element " + id);
    }

    // Stand-in: draws the whole HUD, every element in order.
    public static void render(GuiGraphicsExtractor g, DeltaTracker delta) {
        for (Entry e : List.copyOf(ELEMENTS)) e.element().extractRenderState(g, delta);
    }

    private static void crosshair(GuiGraphicsExtractor g, DeltaTracker d) {
        int cx = g.guiWidth() / 2, cy = g.guiHeight() / 2;
        g.fill(cx - 4, cy, cx + 5, cy + 1, 0xFFFFFFFF);
        g.fill(cx, cy - 4, cx + 1, cy + 5, 0xFFFFFFFF);
    }

    private static void hotbar(GuiGraphicsExtractor g, DeltaTracker d) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null) return;
        int x0 = g.guiWidth() / 2 - 91, y0 = g.guiHeight() - 22, sel = p.getInventory().getSelectedSlot();
        g.fill(x0, y0, x0 + 182, y0 + 22, 0x80000000);
        g.outline(x0 + sel * 20, y0, 22, 22, 0xFFFFFFFF);
        for (int i = 0; i < 9; i++) {
            ItemStack stack = p.getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            g.item(stack, x0 + 3 + i * 20, y0 + 3);
            g.itemDecorations(mc.font, stack, x0 + 3 + i * 20, y0 + 3);
        }
    }

    // A value as text above the hotbar, left-aligned to its left edge or right-aligned to its right edge; -1 hides it.
    private static void bar(GuiGraphicsExtractor g, int above, boolean right, String icon, int color, ToIntFunction<LocalPlayer> value) {
        Minecraft mc = Minecraft.getInstance();
        int v = mc.player == null ? -1 : value.applyAsInt(mc.player);
        if (v < 0) return;
        String text = icon + v;
        g.text(mc.font, text, right ? g.guiWidth() / 2 + 91 - mc.font.width(text) : g.guiWidth() / 2 - 91, g.guiHeight() - above, color, true);
    }

    private static void effects(GuiGraphicsExtractor g, DeltaTracker d) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        int y = 2;
        // Effects are listed by name here, where Minecraft draws their icons.
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            String name = e.getEffect().value().getDisplayName().getString();
            g.text(mc.font, name, g.guiWidth() - 2 - mc.font.width(name), y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    // The last ten chat lines, newest at the bottom, above the hotbar and the bars.
    private static void chat(GuiGraphicsExtractor g, DeltaTracker d) {
        Minecraft mc = Minecraft.getInstance();
        List<Component> lines = mc.gui.getChat().messages();
        int y = g.guiHeight() - 60;
        // Lines never fade here, unlike Minecraft's chat, which hides older lines while the chat
        // is closed.
        for (int i = lines.size() - 1; i >= Math.max(0, lines.size() - 10); i--, y -= 9) {
            g.fill(2, y - 1, 322, y + 8, 0x80000000);
            g.text(mc.font, lines.get(i).getString(), 4, y, 0xFFFFFFFF, true);
        }
    }
}
