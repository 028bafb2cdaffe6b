// Stand-in for Minecraft's Screen (plain: widgets, focus, routing of clicks, drags, keys and typing).
package net.minecraft.client.gui.screens;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiEventListener focused, dragging;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    public final void initScreen(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        renderables.clear();
        widgets.clear();
        focused = dragging = null;
        init();
    }

    public void removed() {}

    public void tick() {}

    protected <T extends GuiEventListener> T addWidget(T w) {
        children.add(w);
        if (w instanceof AbstractWidget a) widgets.add(a);
        return w;
    }

    protected <T extends Renderable> T addRenderableOnly(T r) {
        renderables.add(r);
        return r;
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T w) { return addWidget(addRenderableOnly(w)); }

    public List<AbstractWidget> fabricWidgets() {
        return new AbstractList<>() {
            public AbstractWidget get(int i) { return widgets.get(i); }

            public int size() { return widgets.size(); }

            public void add(int i, AbstractWidget w) {
                widgets.add(i, w);
                children.add(w);
                renderables.add(w);
            }

            public AbstractWidget remove(int i) {
                AbstractWidget w = widgets.remove(i);
                children.remove(w);
                renderables.remove(w);
                return w;
            }
        };
    }


    public void setFocused(GuiEventListener l) {
        if (focused != null && focused != l) focused.setFocused(false);
        focused = l;
        if (l != null) l.setFocused(true);
    }

    protected void setInitialFocus(GuiEventListener l) { setFocused(l); }

    public boolean isPauseScreen() { return true; }

    public void onClose() { minecraft.gui.setScreen(null); }

    /** The name, then the stack's lore lines. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        // The real screen builds the full tooltip from the stack, with enchantments, attributes
        // and advanced details as well.
        List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
        lines.addAll(stack.getComponents().getOrDefault("minecraft:lore", List.of()));
        return lines;
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    public void mouseMoved(double mouseX, double mouseY) {}

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Focuses each child under the mouse, and marks it for dragging, before asking it, so a
        // child that declines still takes focus; the real screen does so only for the child that
        // handles the click.
        for (GuiEventListener c : List.copyOf(children)) {
            if (!c.isMouseOver(event.x(), event.y())) continue;
            setFocused(c);
            if (event.button() == 0) dragging = c;
            if (c.mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return dragging != null && event.button() == 0 && dragging.mouseDragged(event, dx, dy);
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        GuiEventListener d = dragging;
        dragging = null;
        return d != null && d.mouseReleased(event);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        for (GuiEventListener c : List.copyOf(children)) {
            if (c.isMouseOver(mouseX, mouseY) && c.mouseScrolled(mouseX, mouseY, horizontal, vertical)) return true;
        }
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        // This key always closes here, with no shouldCloseOnEsc check, and no key moves focus
        // between children as it does in the real screen.
        if (event.key() == 256) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(CharacterEvent event) { return focused != null && focused.charTyped(event); }
}
