/*
 * Hooks into the pause screen through Fabric screen events. Once a PauseScreen that shows its menu
 * has been initialised, and the mod and pauseLogo are enabled, it adds a themed button below the
 * lowest widget and registers an after-extract callback on that screen. That callback paints over
 * qualifying vanilla text buttons and puts animated frames around the mod's own buttons. It then
 * draws a bobbing logo, a credit line and a version card in the lower-left corner. The class holds
 * no mutable fields, and all animation comes from System.currentTimeMillis at draw time.
 */
package de.n10.custom;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Pausenmenü: N10-Logo, Versions-Karte, neu gezeichnete Buttons und ein
 * "N10 Custom"-Button unter den regulären Buttons.
 */
public final class N10PauseMenu {
    private N10PauseMenu() {}

    private static final Identifier ICON = Identifier.fromNamespaceAndPath("n10custom", "icon.png");
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("n10custom", "logo.png");
    /**
     * These are the texture's pixel dimensions; they serve as the UV size and fix the logo's
     * aspect ratio.
     */
    private static final int LOGO_W = 875, LOGO_H = 256; // Seitenverhältnis fest

    /**
     * Returns "?" when no mod container with this id is found.
     */
    public static String modVersion() {
        return FabricLoader.getInstance().getModContainer("n10custom")
                .map(m -> m.getMetadata().getVersion().getFriendlyString()).orElse("?");
    }

    /** Titel des aktiven "N10.."-Resourcepacks, sonst null. */
    static String activePack() {
        // The first selected pack whose title starts with "N10", in any case, wins, and every
        // ".zip" is removed from the title. null is shown as a dash on the version card.
        for (var p : Minecraft.getInstance().getResourcePackRepository().getSelectedPacks()) {
            String title = p.getTitle().getString();
            if (title.toUpperCase().startsWith("N10")) return title.replace(".zip", "");
        }
        return null;
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // Pause screens that hide their menu get nothing.
            if (!(screen instanceof PauseScreen pause) || !pause.showsPauseMenu()) return;
            var c = N10Config.INSTANCE;
            if (!c.enabled || !c.pauseLogo) return;

            // unterste Kante der vorhandenen Widgets suchen
            int bottom = 0;
            // With no widgets, bottom stays 0 and the button goes to y=6.
            for (AbstractWidget widget : Screens.getWidgets(screen)) {
                if (widget.getY() + widget.getHeight() > bottom) {
                    bottom = widget.getY() + widget.getHeight();
                }
            }
            // Keeps the 20 px button at least 2 px above the screen bottom; h=240 and bottom=230
            // give min(218,236)=218.
            int y = Math.min(h - 22, bottom + 6);
            // The button is 204 wide and centred, and clicking it opens the config screen with the
            // pause screen as its parent.
            Screens.getWidgets(screen).add(new N10Widgets.Button(w / 2 - 102, y, 204, 20,
                    () -> "✦ N10 Custom", () -> client.gui.setScreen(new N10ConfigScreen(screen)),
                    N10Theme.accent(), true));

            // nach dem Rendern: Buttons neu zeichnen, dazu Logo und Versions-Karte
            ScreenEvents.afterExtract(screen).register((s, g, mx, my, pt) -> {
                // The buttons are drawn before the logo and card, so those stay on top.
                drawButtons(g, s);
                drawLogo(g, s.width, s.height);
            });
        });
    }

    /** Zeichnet die vanillaigen Pausenmenü-Buttons (keine N10-Eigenbuttons) neu. */
    private static void drawButtons(GuiGraphicsExtractor g, net.minecraft.client.gui.screens.Screen screen) {
        // One timestamp serves all frames in a call, so they animate in step.
        var font = Minecraft.getInstance().font;
        long now = System.currentTimeMillis();
        for (AbstractWidget w : Screens.getWidgets(screen)) {
            if (!vanillaTextButton(w)) continue;
            int x0 = w.getX(), y0 = w.getY(), x1 = x0 + w.getWidth(), y1 = y0 + w.getHeight();
            // Only active buttons show the hover styling.
            boolean hot = w.active && w.isHoveredOrFocused();
            int accent = N10Theme.accent();
            N10Style.rounded(g, x0 + 1, y0 + 2, x1 + 1, y1 + 2, 0x60000000); // Schlagschatten
            N10Style.rounded(g, x0, y0, x1, y1, N10Theme.border());          // Kontur
            g.fillGradient(x0 + 1, y0 + 1, x1 - 1, y1 - 1,
                    hot ? 0xF02A2A36 : 0xF01C1C24, hot ? 0xF0181820 : 0xF00F0F14);
            g.fill(x0 + 1, y0 + 1, x1 - 1, y0 + 2, 0x18FFFFFF);              // Lichtkante
            if (hot) {
                // The accent glow covers the left half, at alpha 0x30, fading to transparent.
                g.fillGradient(x0 + 1, y0 + 1, x0 + 1 + (x1 - x0) / 2, y1 - 1, (accent & 0xFFFFFF) | 0x30000000, 0);
                rainbowFrame(g, x0, y0, x1, y1, now);
            }
            // A 2 px side stripe, grey when the button is inactive.
            g.fill(x0 + 1, y0 + 2, x0 + 3, y1 - 2, w.active ? accent : 0xFF4A4A56);
            String text = w.getMessage().getString();
            // The text is centred and moved 1 px right when hovered; the y expression centres the
            // 8 px font.
            int tx = (x0 + x1 - font.width(text)) / 2 + (hot ? 1 : 0);
            g.text(font, text, tx, y0 + (y1 - y0 - 8) / 2,
                    !w.active ? 0xFF6A6A76 : hot ? 0xFFFFFFFF : 0xFFE0E0E8, true);
            if (hot) g.text(font, "›", x1 - 10, y0 + (y1 - y0 - 8) / 2, accent, true);
        }
        // animierter Buntrand um jeden N10-Button
        for (AbstractWidget w : Screens.getWidgets(screen)) {
            // This runs after all repainting, and the frame sits 1 px outside the widget.
            if (w instanceof N10Widgets.Button)
                rainbowFrame(g, w.getX() - 1, w.getY() - 1, w.getX() + w.getWidth() + 1,
                        w.getY() + w.getHeight() + 1, now);
        }
    }

    /** Reine Text-Buttons à la Vanilla-Menü (keine Sprite-Buttons anderer Mods). */
    private static boolean vanillaTextButton(AbstractWidget w) {
        // Accepts only visible Button widgets wider than 24 px whose class lies in the
        // net.minecraft package. The text must also not be blank or wrapped in angle brackets.
        if (!(w instanceof net.minecraft.client.gui.components.Button) || !w.visible) return false;
        if (w.getWidth() <= 24) return false;
        if (!w.getClass().getName().startsWith("net.minecraft.")) return false; // nur echt Vanilla
        String text = w.getMessage().getString();
        return !text.isBlank() && !(text.startsWith("<") && text.endsWith(">")); // keine Platzhalter in <...>
    }

    /** Animierter Buntrand aus 1-px-Segmenten. */
    private static void rainbowFrame(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, long now) {
        // The base hue steps through 0..359 once every 2880 ms. Top and bottom advance with x,
        // bottom is offset by 120, and the left side runs against y while the right runs with it,
        // so the colours appear to circle the frame. Corner pixels are left out.
        int t = (int) ((now / 8) % 360);
        for (int x = x0 + 1; x < x1 - 1; x++) {
            g.fill(x, y0, x + 1, y0 + 1, N10Style.accentAt(t + x * 2));
            g.fill(x, y1 - 1, x + 1, y1, N10Style.accentAt(t + x * 2 + 120));
        }
        for (int y = y0 + 1; y < y1 - 1; y++) {
            g.fill(x0, y, x0 + 1, y + 1, N10Style.accentAt(t + 360 - y * 6 + x0 * 2));
            g.fill(x1 - 1, y, x1, y + 1, N10Style.accentAt(t + y * 6 + x1 * 2));
        }
    }

    private static void drawLogo(GuiGraphicsExtractor g, int width, int height) {
        var font = Minecraft.getInstance().font;

        // Logo (Seitenverhältnis fest; schwebt leicht)
        int lh = 24, lw = Math.round(lh * (float) LOGO_W / LOGO_H);
        // Bobs by ±1.2 px with a period of about 4.4 seconds (2π*700 ms).
        float bob = (float) Math.sin(System.currentTimeMillis() / 700.0) * 1.2f;
        g.pose().pushMatrix();
        g.pose().translate((width - lw) / 2f, 4 + bob);
        // Scales the full-size texture down to lw x lh.
        g.pose().scale(lw / (float) LOGO_W, lh / (float) LOGO_H);
        g.blit(RenderPipelines.GUI_TEXTURED, LOGO, 0, 0, 0, 0, LOGO_W, LOGO_H, LOGO_W, LOGO_H);
        g.pose().popMatrix();

        // Credit-Zeile (zentriert unter dem Logo)
        String credit = credit();
        float cs = 0.75f;
        g.pose().pushMatrix();
        // Centres using the text width after the 0.75 scale.
        g.pose().translate((width - font.width(credit) * cs) / 2f, 30f);
        g.pose().scale(cs, cs);
        g.text(font, credit, 0, 0, 0xFFB8B8C4, true);
        g.pose().popMatrix();

        // Versions-Karte unten links (kompakt, wenn kein Platz ist)
        drawVersionCard(g, font, width, height);
    }

    /**
     * Picks one of two language variants of the credit line through N10Lang.
     */
    public static String credit() {
        return N10Lang.pick("Entwickelt von Kestrel und Marlow für Project N10",
                "Developed by Kestrel and Marlow for Project N10");
    }

    /** Titelzeile mit Icon und Versions-Pill, darunter Info-Zeilen. */
    private static void drawVersionCard(GuiGraphicsExtractor g, net.minecraft.client.gui.Font font,
                                        int width, int height) {
        long now = System.currentTimeMillis();
        String version = "v" + modVersion();
        String loader = FabricLoader.getInstance().getModContainer("fabricloader")
                .map(m -> m.getMetadata().getVersion().getFriendlyString()).orElse("?");
        String pack = activePack();

        String[][] rows = {
                {"⛏", "Minecraft", SharedConstants.getCurrentVersion().name()},
                {"⚙", "Fabric", loader},
                {"▦", N10Lang.pick("Texturen", "Textures"), pack == null ? "–" : pack},
                {"✦", "Theme", N10Lang.tr(N10Theme.current().name())},
                {"♥", "Team", "Kestrel & Marlow"}
        };
        // The widest label and widest value set the column layout.
        int labelW = 0, valueW = 0;
        for (var r : rows) {
            labelW = Math.max(labelW, font.width(r[1]));
            valueW = Math.max(valueW, font.width(r[2]));
        }
        // The title width covers the icon slot, the title text, a 6 px gap and the padded version
        // pill.
        int titleW = 22 + font.width("N10 Custom") + 6 + font.width(version) + 8;
        int w = Math.max(titleW, 14 + labelW + 8 + valueW) + 10;
        // Compact is chosen when the card plus margins would reach the button column's left edge
        // at width/2-102. At width 400 that limit is 98, so any card wider than 88 collapses.
        boolean compact = 4 + w + 6 > width / 2 - 102;
        if (compact) w = titleW + 4; // zu breit neben den Buttons → nur Titelzeile
        // A full card is 24 + 5*10 + 4 = 78 px tall with the five rows.
        int h = compact ? 20 : 24 + rows.length * 10 + 4;
        int x0 = 4, y0 = height - h - 4, x1 = x0 + w, y1 = y0 + h;

        N10Style.panel(g, x0, y0, x1, y1);
        N10Style.rainbow(g, x0 + 1, x1 - 1, y0, 1);

        // Titelzeile: Icon + "N10 Custom" + rainbow Versions-Pill
        g.pose().pushMatrix();
        g.pose().translate(x0 + 5, y0 + 4);
        // Shrinks the 256 px icon to 16 px.
        g.pose().scale(0.0625f, 0.0625f);
        g.blit(RenderPipelines.GUI_TEXTURED, ICON, 0, 0, 0, 0, 256, 256, 256, 256);
        g.pose().popMatrix();
        int tx = x0 + 25, ty = y0 + 8;
        g.text(font, "N10", tx, ty, N10Theme.accent(), true);
        g.text(font, " Custom", tx + font.width("N10"), ty, 0xFFFFFFFF, true);
        int cx = tx + font.width("N10 Custom") + 6, cw = font.width(version) + 8;
        // The pill hue cycles every 5400 ms; the outer shape forms its coloured rim, and the inner
        // dark shape is inset by 1 px.
        int hue = (int) ((now / 15) % 360);
        N10Style.rounded(g, cx - 1, ty - 3, cx + cw + 1, ty + 10, N10Style.accentAt(hue));
        N10Style.rounded(g, cx, ty - 2, cx + cw, ty + 9, 0xFF101016);
        g.text(font, version, cx + 4, ty, N10Style.accentAt(hue), true);
        // A compact card ends after the title line.
        if (compact) return;

        // Trenner + Zeilen
        g.fill(x0 + 5, y0 + 22, x1 - 5, y0 + 23, 0x30FFFFFF);
        // Rows start below the separator at 10 px steps, and values sit 8 px past the widest
        // label.
        int ry = y0 + 27;
        for (var r : rows) {
            g.text(font, r[0], x0 + 6, ry, N10Theme.accent(), false);
            g.text(font, r[1], x0 + 18, ry, N10Style.TEXT_DIM, false);
            g.text(font, r[2], x0 + 18 + labelW + 8, ry, N10Style.TEXT, false);
            ry += 10;
        }
    }
}
