// Stand-in for Minecraft's AbstractContainerScreen (plain: draws the slots, routes slot clicks to the game mode).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public boolean isPauseScreen() { return false; }

    private Slot slotAt(double mx, double my) {
        for (Slot s : menu.slots) {
            if (s.isActive() && mx >= leftPos + s.x - 1 && my >= topPos + s.y - 1 && mx < leftPos + s.x + 17 && my < topPos + s.y + 17) return s;
        }
        return null;
    }

    public void mouseMoved(double mouseX, double mouseY) { hoveredSlot = slotAt(mouseX, mouseY); }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        // A plain gray panel replaces the real screen's background texture.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        g.outline(leftPos, topPos, imageWidth, imageHeight, 0xFF555555);
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = slotAt(mouseX, mouseY);
        g.pose().pushMatrix();
        g.pose().translate(leftPos, topPos);
        // Only the title is drawn; the real screen also labels the player inventory.
        g.text(font, title, 8, 6, 0xFF404040, false);
        for (Slot s : menu.slots) {
            if (!s.isActive()) continue;
            extractSlot(g, s, mouseX, mouseY);
            if (s == hoveredSlot) g.fill(s.x, s.y, s.x + 16, s.y + 16, 0x80FFFFFF);
        }
        g.pose().popMatrix();
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            g.item(carried, mouseX - 8, mouseY - 8);
            g.itemDecorations(font, carried, mouseX - 8, mouseY - 8);
        } else if (hoveredSlot != null && hoveredSlot.hasItem()) {
            g.setTooltipForNextFrame(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    protected void extractSlot(GuiGraphicsExtractor g, Slot slot, int mouseX, int mouseY) {
        g.fill(slot.x - 1, slot.y - 1, slot.x + 17, slot.y + 17, 0xFF373737);
        g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFF8B8B8B);
        g.item(slot.getItem(), slot.x, slot.y);
        g.itemDecorations(font, slot.getItem(), slot.x, slot.y);
    }

    /**
     * No drag-splitting, double-click gathering or middle-click copy is handled here, unlike the
     * real screen.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        hoveredSlot = slotAt(event.x(), event.y());
        boolean outside = event.x() < leftPos || event.y() < topPos || event.x() >= leftPos + imageWidth || event.y() >= topPos + imageHeight;
        if (hoveredSlot != null) slotClicked(hoveredSlot, menu.slots.indexOf(hoveredSlot), event.button(), event.hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
        else if (outside && !menu.getCarried().isEmpty()) slotClicked(null, -999, event.button(), ContainerInput.PICKUP);
        return hoveredSlot != null || !outside;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        minecraft.gameMode.handleContainerInput(menu.containerId, slotId, button, input, minecraft.player);
    }

    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) return true;
        // Fixed key codes stand in for the rebindable hotbar keys, and there is no inventory-key
        // close or offhand swap as in the real screen.
        if (hoveredSlot != null && event.key() >= 49 && event.key() <= 57) {
            slotClicked(hoveredSlot, menu.slots.indexOf(hoveredSlot), event.key() - 49, ContainerInput.SWAP);
            return true;
        }
        return false;
    }

    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
