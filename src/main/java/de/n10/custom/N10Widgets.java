/*
 * Supplies the widgets used by the N10 screens, each an AbstractWidget that runs a caller-supplied
 * callback from onClick. Card holds the shared painting (themed surface, accent rail, hover
 * outline) and button-style narration; Toggle, Button and Slider extend it, while Tab paints its
 * own wash and strip. Labels pass through N10Lang.tr. Slider also reacts to onDrag and reports a
 * rounded value on every change. The font is fetched from the client instance on each draw.
 */
package de.n10.custom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Shared controls for the N10 screens: cards, a button, a toggle switch,
 * a draggable slider and navigation tabs. Each primitive is an
 * {@link AbstractWidget} and is added to screens as an ordinary renderable.
 */
public final class N10Widgets {
    /** Card surface and its hover variant. */
    static final int BG = 0xC0202026;
    static final int BG_HOVER = 0xD0303038;
    static final int TEXT = 0xFFF0F0F0;
    static final int TEXT_DIM = 0xFFA0A0A8;
    /**
     * Switch track colours for Toggle's on and off states.
     */
    static final int ON = 0xFF43A047;
    static final int OFF = 0xFF8E2A2A;

    private N10Widgets() {}

    private static Font font() {
        return Minecraft.getInstance().font;
    }

    /** Base card rendering: card surface, accent rail and hover outline. */
    abstract static class Card extends AbstractWidget {
        /**
         * Full ARGB colour for the rail; the hover outline reuses its RGB.
         */
        final int accent;

        Card(int x, int y, int w, int h, Component label, int accent) {
            super(x, y, w, h, label);
            this.accent = accent;
        }

        void card(GuiGraphicsExtractor g) {
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            // The surface colour comes from N10Theme and switches on hover.
            g.fill(x, y, x + w, y + h, N10Theme.card(isHovered()));
            // Thin accent rail on the left edge, outline only when hovering.
            g.fill(x, y, x + 2, y + h, accent);
            // Replaces the accent's alpha with 0x90, e.g. 0xFF29B6F6 becomes 0x9029B6F6, so the
            // outline is softer than the rail.
            if (isHovered()) g.outline(x, y, w, h, (accent & 0x00FFFFFF) | 0x90000000);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            // Die Beschriftung der Card als Button narrieren.
            defaultButtonNarrationText(output);
        }
    }

    /** Switch whose knob sits on the right when on. */
    public static final class Toggle extends Card {
        /**
         * The switch's own state, seeded once from the constructor. It is never re-read from its
         * source, so outside changes are not shown.
         */
        private boolean value;
        private final java.util.function.Consumer<Boolean> onChange;

        public Toggle(int x, int y, int w, int h, String label, boolean value, java.util.function.Consumer<Boolean> onChange, int accent) {
            super(x, y, w, h, Component.literal(N10Lang.tr(label)), accent);
            this.value = value;
            this.onChange = onChange;
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            value = !value;
            // The callback receives the new state after the flip.
            onChange.accept(value);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            card(g);
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            // Label on the left.
            g.text(font(), getMessage(), x + 7, y + (h - 8) / 2, TEXT, true);
            // Switch track + knob on the right.
            int pw = 22;
            int ph = 10;
            int px = x + w - pw - 6;
            int py = y + (h - ph) / 2;
            int track = value ? ON : OFF;
            g.fill(px, py, px + pw, py + ph, track);
            // When on, the knob moves to the right end (px + 12). It is drawn as an 8-pixel white
            // square inset by 1 pixel inside a 10-pixel cell.
            int kx = value ? px + pw - ph : px;
            g.fill(kx + 1, py + 1, kx + ph - 1, py + ph - 1, 0xFFFFFFFF);
        }
    }

    /** A labelled nav entry: left accent strip, hover/selected wash. */
    public static final class Tab extends AbstractWidget {
        private final String icon;
        private final int accent;
        /**
         * Fixed at construction; showing a different selection takes a new Tab.
         */
        private final boolean selected;
        private final Runnable action;

        public Tab(int x, int y, int w, int h, String icon, String name, int accent, boolean selected, Runnable action) {
            super(x, y, w, h, Component.literal(N10Lang.tr(name)));
            this.icon = icon;
            this.accent = accent;
            this.selected = selected;
            this.action = action;
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            action.run();
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            if (selected) {
                // The selected state wins over hover. It tints the whole tab with the accent at
                // alpha 0xC0, while hover adds only a faint white wash.
                g.fill(x, y, x + w, y + h, (accent & 0x00FFFFFF) | 0xC0000000);
            } else if (isHovered()) {
                g.fill(x, y, x + w, y + h, 0x30FFFFFF);
            }
            g.fill(x, y, x + 3, y + h, accent);
            // The icon starts 8 pixels in and the name 22 pixels in, leaving a 14-pixel icon
            // column.
            g.text(font(), icon, x + 8, y + (h - 8) / 2, selected ? 0xFFFFFFFF : accent, true);
            g.text(font(), getMessage(), x + 22, y + (h - 8) / 2, selected ? 0xFFFFFFFF : TEXT, true);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /** A click button with a supplied label, optionally centred. */
    public static final class Button extends Card {
        private final Runnable action;
        private final java.util.function.Supplier<String> text;
        private final boolean centered;

        public Button(int x, int y, int w, int h, java.util.function.Supplier<String> text, Runnable action, int accent, boolean centered) {
            // The widget message is translated once here and used for narration. Rendering calls
            // the supplier again each frame, so shown text can change while the narrated label
            // keeps its first value.
            super(x, y, w, h, Component.literal(N10Lang.tr(text.get())), accent);
            this.text = text;
            this.action = action;
            this.centered = centered;
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            action.run();
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            card(g);
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            String t = N10Lang.tr(text.get());
            // Centred text gets a 1-pixel nudge, e.g. a width of 64 and a text width of 40 start
            // the text at x + 13; otherwise it is inset 7 pixels.
            int tx = centered ? x + (w - font().width(t)) / 2 + 1 : x + 7;
            // Inactive buttons draw dimmed text; the card itself looks the same.
            g.text(font(), t, tx, y + (h - 8) / 2, active ? TEXT : TEXT_DIM, true);
        }
    }

    /** A draggable continuous slider. */
    public static final class Slider extends Card {
        private final String label;
        private final double min;
        private final double max;
        private final java.util.function.Consumer<Float> onChange;
        private final String format;
        private double value; // 0..1 normalised

        public Slider(int x, int y, int w, int h, String label, double min, double max, double current, java.util.function.Consumer<Float> onChange, String format, int accent) {
            super(x, y, w, h, Component.literal(label), accent);
            this.label = N10Lang.tr(label);
            this.min = min;
            this.max = max;
            this.onChange = onChange;
            this.format = format;
            // Clamps current into [min, max] before normalising, e.g. min 0, max 2 and current 3
            // gives a value of 1.0.
            this.value = (Math.max(min, Math.min(max, current)) - min) / (max - min);
        }

        private float current() {
            // Maps back to the real range and rounds to two decimals, e.g. min 0, max 1 and a
            // value of 0.3333 gives 0.33.
            return (float) (Math.round((min + value * (max - min)) * 100D) / 100D);
        }

        private void setFromMouse(double mouseX) {
            // Uses the same 6-pixel insets as the drawn groove, e.g. x = 100 and width 112 give
            // 106..206, so mouse x 156 gives 0.5.
            int x0 = getX() + 6;
            int x1 = getX() + getWidth() - 6;
            value = Math.max(0D, Math.min(1D, (mouseX - x0) / (x1 - x0)));
            // The callback fires on every click and drag step, even when the rounded value has not
            // changed.
            onChange.accept(current());
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            setFromMouse(event.x());
        }

        @Override
        protected void onDrag(MouseButtonEvent event, double dx, double dy) {
            setFromMouse(event.x());
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            card(g);
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            // The ROOT locale keeps the decimal point a '.' whatever the system locale is; the
            // formatted text is then translated.
            String text = label + ": " + N10Lang.tr(String.format(java.util.Locale.ROOT, format, current()));
            g.text(font(), text, x + 7, y + 3, TEXT, true);
            // Groove, filled portion in the accent colour, and handle.
            int x0 = x + 6;
            int x1 = x + w - 6;
            int ty = y + h - 5;
            g.fill(x0, ty, x1, ty + 2, 0xFF404048);
            // The filled part and the 3-pixel handle both end at the groove position scaled by the
            // value, with the groove 5 pixels above the bottom edge.
            int fx = x0 + (int) Math.round((x1 - x0) * value);
            g.fill(x0, ty, fx, ty + 2, accent);
            g.fill(fx - 1, ty - 2, fx + 2, ty + 4, 0xFFFFFFFF);
        }
    }
}
