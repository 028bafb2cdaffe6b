// Stand-in for Minecraft's PauseScreen (plain: a title and a few menu buttons).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showsPauseMenu;

    public PauseScreen(boolean showsPauseMenu) {
        super(Component.translatable(showsPauseMenu ? "menu.game" : "menu.paused"));
        this.showsPauseMenu = showsPauseMenu;
    }

    public boolean showsPauseMenu() { return showsPauseMenu; }

    protected void init() {
        if (!showsPauseMenu) return;
        int x = width / 2 - 102, y = height / 4 + 8;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), b -> onClose()).bounds(x, y, 204, 20).build());
        // Apart from returning to the game, every button runs an empty handler, where the real
        // menu opens its screens or leaves the world.
        addRenderableWidget(Button.builder(Component.translatable("gui.advancements"), b -> {}).bounds(x, y + 24, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.stats"), b -> {}).bounds(x + 106, y + 24, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"), b -> {}).bounds(x, y + 48, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.shareToLan"), b -> {}).bounds(x + 106, y + 48, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToMenu"), b -> {}).bounds(x, y + 72, 204, 20).build());
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(font, title, width / 2, showsPauseMenu ? 40 : 10, 0xFFFFFFFF);
    }
}
