// Stand-in for Minecraft's AbstractRecipeBookScreen (plain: a container screen with a recipe-book panel and its toggle).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final RecipeBookComponent<T> recipeBookComponent = new RecipeBookComponent<>();

    protected AbstractRecipeBookScreen(T menu, Component title) {
        super(menu, title);
    }

    protected void init() {
        recipeBookComponent.init();
        super.init();
        place();
        addRenderableWidget(Button.builder(Component.literal("R"), b -> {
            recipeBookComponent.toggleVisibility();
            place();
            b.setX(leftPos + 104);
        }).bounds(leftPos + 104, topPos + 22, 20, 18).build());
    }

    /**
     * Always shifts by 77 when the book is open, with no narrow-screen case as in the real screen.
     */
    private void place() { leftPos = (width - imageWidth) / 2 + (recipeBookComponent.isVisible() ? 77 : 0); }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        if (!recipeBookComponent.isVisible()) return;
        // An empty panel; the real book lists recipes with tabs and search.
        g.fill(leftPos - 149, topPos, leftPos - 2, topPos + imageHeight, 0xFFC6C6C6);
        g.text(font, Component.translatable("gui.recipebook"), leftPos - 143, topPos + 6, 0xFF404040, false);
    }
}
