// Stand-in for Minecraft's RecipeBookComponent (plain: whether the book is open; no recipes drawn).
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class RecipeBookComponent<T extends AbstractContainerMenu> {
    /**
     * One open flag is shared by every screen here, while the game keeps a separate open state for
     * each recipe-book type.
     */
    private static boolean bookOpen;
    private boolean visible;

    public void init() { visible = isVisibleAccordingToBookData(); }

    public boolean isVisibleAccordingToBookData() { return bookOpen; }

    public boolean isVisible() { return visible; }

    public void toggleVisibility() {
        bookOpen = !visible;
        visible = isVisibleAccordingToBookData();
    }
}
