// Stand-in for Minecraft's EditBox (plain: a one-line text field with typing, hint and responder).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursor, textColor = 0xFFE0E0E0;
    private boolean bordered = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String v) {
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int max) {
        maxLength = max;
        if (value.length() > max) setValue(value);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int color) { textColor = color; }

    public void insertText(String s) {
        // Lets through the section sign, which the real field's filter drops, and inserts at the
        // cursor with no selection to replace.
        String t = s.chars().filter(c -> c >= 32 && c != 127).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        t = t.substring(0, Math.min(t.length(), Math.max(0, maxLength - value.length())));
        value = value.substring(0, cursor) + t + value.substring(cursor);
        cursor += t.length();
        if (responder != null) responder.accept(value);
    }

    /**
     * Puts the cursor at the end wherever the click lands; the real field moves it to the clicked
     * character.
     */
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setFocused(true);
        cursor = value.length();
    }

    public boolean charTyped(CharacterEvent event) {
        if (!visible || !isFocused()) return false;
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    public boolean keyPressed(KeyEvent event) {
        if (!visible || !isFocused()) return false;
        // No selection, clipboard or word moves are handled here, unlike the real field.
        switch (event.key()) {
            case 259 -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    if (responder != null) responder.accept(value);
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    if (responder != null) responder.accept(value);
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        if (bordered) {
            g.fill(x - 1, y - 1, x + w + 1, y + h + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            g.fill(x, y, x + w, y + h, 0xFF000000);
        }
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (h - 8) / 2 : y, inner = bordered ? w - 8 : w;
        String shown = value;
        while (font.width(shown) > inner && !shown.isEmpty()) shown = shown.substring(1);
        if (value.isEmpty() && hint != null && !isFocused()) g.text(font, hint, tx, ty, 0xFF707070, false);
        else g.text(font, shown, tx, ty, textColor, true);
        if (isFocused()) {
            int cx = tx + font.width(shown) - font.width(value.substring(cursor));
            g.fill(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }

    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
