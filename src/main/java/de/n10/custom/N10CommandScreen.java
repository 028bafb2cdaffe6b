/*
 * Shows a centred dialog for creating or editing one command button in the shared config list,
 * then returns to the screen that opened it. A null button means save adds a new entry. Otherwise
 * save edits that object in place, and the Delete button removes it. Save, Delete, Back, Enter and
 * closing all end by switching back to the parent. Save and Delete write the config file first.
 */
package de.n10.custom;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class N10CommandScreen extends Screen {
    private static final int W = 300, H = 132;
    private final Screen parent;
    /**
     * When not null, this is the object held in N10Config.INSTANCE.commandList, so assigning its
     * fields in save changes the list entry directly.
     */
    private final N10Config.CommandButton button; // null = neu anlegen
    private EditBox name, command;

    public N10CommandScreen(Screen parent, N10Config.CommandButton button) {
        super(Component.literal(N10Lang.tr("Befehls-Button")));
        this.parent = parent;
        this.button = button;
    }

    /**
     * Both helpers are recomputed from the current screen size on each call, so the widget layout
     * and the drawn panel stay aligned after a resize.
     */
    private int left() { return (this.width - W) / 2; }
    private int top() { return (this.height - H) / 2; }

    @Override
    protected void init() {
        int l = left() + 10;
        int t = top();

        name = new EditBox(this.font, l, t + 36, W - 20, 14, Component.literal(""));
        name.setMaxLength(24);
        name.setValue(button == null ? "" : button.name);
        name.setHint(Component.literal(N10Lang.tr("z. B. Farmwelt")).withStyle(s -> s.withColor(0x707078)));
        addRenderableWidget(name);

        command = new EditBox(this.font, l, t + 70, W - 20, 14, Component.literal(""));
        command.setMaxLength(256);
        command.setValue(button == null ? "/" : button.command);
        command.setHint(Component.literal("/farmwelt").withStyle(s -> s.withColor(0x707078)));
        addRenderableWidget(command);

        setInitialFocus(button == null ? name : command);

        // The three 90-px buttons with 4-px gaps start at offsets 0, 94 and 188 from l and end at
        // 278, inside the 280-px inner width. When creating, Delete is not added and its slot
        // stays empty.
        int bw = 90;
        int by = t + H - 26;
        if (button != null) {
            addRenderableWidget(new N10Widgets.Button(l, by, bw, 18,
                    () -> N10Lang.tr("✕ Löschen"), () -> {
                        N10Config.INSTANCE.commandList.remove(button);
                        N10Config.save();
                        minecraft.gui.setScreen(parent);
                    }, 0xFFE53935, true));
        }
        addRenderableWidget(new N10Widgets.Button(l + bw + 4, by, bw, 18,
                () -> N10Lang.tr("Zurück"), () -> minecraft.gui.setScreen(parent),
                0xFF9A9AA6, true));
        addRenderableWidget(new N10Widgets.Button(l + (bw + 4) * 2, by, bw, 18,
                () -> N10Lang.tr("✔ Speichern"), this::save,
                0xFF66BB6A, true));
    }

    /**
     * A command that is empty or only "/" after trimming stores nothing, but the screen still
     * returns to the parent. An empty name falls back to the command without its leading slash, so
     * "/farmwelt" becomes "farmwelt".
     */
    private void save() {
        String n = name.getValue().trim();
        String cmd = command.getValue().trim();
        if (!cmd.isEmpty() && !cmd.equals("/")) {
            if (n.isEmpty()) n = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            if (button == null) N10Config.INSTANCE.commandList.add(new N10Config.CommandButton(n, cmd));
            else {
                button.name = n;
                button.command = cmd;
            }
            N10Config.save();
        }
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The parent is drawn underneath with the mouse at -1,-1 so none of its widgets react to
        // hover. A translucent black fill then dims it before the panel is painted.
        if (parent != null) {
            parent.extractBackground(g, -1, -1, partialTick);
            parent.extractRenderState(g, -1, -1, partialTick);
        }
        g.fill(0, 0, this.width, this.height, 0x80000000);
        int l = left(), t = top();
        N10Style.panel(g, l, t, l + W, t + H);
        N10Style.rainbow(g, l + 2, l + W - 2, t + 1, 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        super.extractRenderState(g, mx, my, partialTick);
        // The title is split so "N10" gets the accent colour and the rest starts right after its
        // measured width. Labels sit 10 px above their fields at t+36 and t+70.
        int l = left() + 10, t = top();
        g.text(this.font, "N10", l, t + 9, N10Theme.accent(), true);
        g.text(this.font, " " + N10Lang.tr(button == null ? "Neuer Befehls-Button" : "Befehls-Button bearbeiten"),
                l + this.font.width("N10"), t + 9, 0xFFFFFFFF, true);
        g.text(this.font, N10Lang.tr("Name"), l, t + 26, N10Style.TEXT_DIM, false);
        g.text(this.font, N10Lang.tr("Befehl oder Chat-Text"), l, t + 60, N10Style.TEXT_DIM, false);
        g.text(this.font, N10Lang.tr("Mit / = Befehl, sonst wird es in den Chat geschrieben."),
                l, t + 88, 0xFF6A6A76, false);
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        // Both Enter keys save from either field, the same as the Save button.
        if (e.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER
                || e.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        return super.keyPressed(e);
    }

    @Override
    public void onClose() {
        // Goes back to the parent screen instead of closing to the game.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the dialog is open.
        return false;
    }
}
