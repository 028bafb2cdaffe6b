/*
 * Adds a calculator panel to a screen. A toggle button, an input field and a four-column keypad
 * are registered as screen widgets. The owning screen passes its geometry to layout and routes
 * drawing, clicks and keys to draw, click and key, which return null when the dock leaves an event
 * alone. Every edit re-evaluates the text through Calculator and keeps either the result or the
 * error for drawing. Focus is handed to the input field by a tick handler rather than directly
 * from button callbacks.
 */
package de.n10.update;

import de.n10.custom.N10Style;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class CalculatorDock {
	/**
	 * Static, so the typed expression carries over to the next dock created for another screen.
	 */
	private static String remembered = "";
	private final Screen screen;
	private final EditBox input;
	private final Button toggle;
	private final List<Button> keys = new ArrayList<>();
	private boolean open;
	private boolean visible;
	private boolean focusInput;
	private int x;
	private int right;
	private String result = "";
	private String error = "";

	public CalculatorDock(final Screen screen) {
		this.screen = screen;
		input = new EditBox(Minecraft.getInstance().font, 0, 0, 80, 16, Component.literal("Rechnung"));
		input.setMaxLength(256);
		// Every change, whether typed, inserted by the keypad or cleared, stores the text and
		// recomputes result and error.
		input.setResponder(value -> {
			remembered = value;
			evaluate();
		});
		input.setValue(remembered);
		toggle = Button.builder(Component.literal("="), button -> {
			open = !open;
			// Opening asks the tick handler to put focus on the input field; closing also clears
			// the screen's focus.
			focusInput = open;
			input.setFocused(open);
			screen.setFocused(open ? input : null);
		}).bounds(0, 0, 18, 16).build();
		toggle.setTooltip(Tooltip.create(Component.literal("Taschenrechner / Rezepte")));
		Screens.getWidgets(screen).add(toggle);
		Screens.getWidgets(screen).add(input);
		// Labels are in row-major order for a four-column grid, so layout puts index 6 ("6") in
		// column 2 of row 1. "," turns into "." once Calculator normalises it, and "=" replaces
		// the text with the result.
		for (String key : new String[] { "7", "8", "9", "/", "4", "5", "6", "*", "1", "2", "3", "-", "0", ",", "%", "+", "(", ")", "C", "=" }) {
			Button button = Button.builder(Component.literal(key), pressed -> {
				if (key.equals("C")) input.setValue("");
				else if (key.equals("=")) apply();
				else input.insertText(key);
				focusInput = true;
			}).bounds(0, 0, 18, 18).build();
			keys.add(button);
			Screens.getWidgets(screen).add(button);
		}
		// The deferred focus request is applied only while the dock is both open and visible;
		// otherwise it stays pending until then.
		ScreenEvents.afterTick(screen).register(current -> {
			if (focusInput && open()) {
				current.setFocused(input);
				input.setFocused(true);
				focusInput = false;
			}
		});
		// All widgets start hidden until layout reports the dock as visible.
		hide();
	}

	public boolean open() { return open && visible; }

	private void hide() {
		toggle.visible = false;
		input.visible = false;
		keys.forEach(key -> key.visible = false);
	}

	/**
	 * Five-pixel margins are taken inside the given edges; draw extends its panel back out to
	 * those edges.
	 */
	public void layout(final EditBox recipeSearch, final int left, final int rightEdge, final boolean visible) {
		x = left + 5;
		right = rightEdge - 5;
		this.visible = visible;
		if (!this.visible) {
			hide();
			input.setFocused(false);
			return;
		}
		toggle.visible = true;
		toggle.setX(right - 18);
		toggle.setY(35);
		// Narrows the recipe search field to leave room for the toggle button.
		if (recipeSearch != null) recipeSearch.setWidth(Math.max(12, rightEdge - left - 48));
		input.setX(x);
		input.setY(35);
		input.setWidth(Math.max(24, right - x - 22));
		input.visible = open;
		// Example: with right - x = 100 each key is (100 - 6) / 4 = 23 wide. With a screen height
		// of 200 each key is min(19, 97 / 5 = 19) = 19 high, so the five rows start at y 83, 104,
		// 125, 146 and 167.
		int keyWidth = Math.max(10, (right - x - 6) / 4);
		int keyHeight = Math.max(10, Math.min(19, (screen.height - 103) / 5));
		// Bei sehr kleinen Fenstern wird das Tastenraster weggelassen.
		boolean enoughSpace = screen.height >= 160;
		for (int index = 0; index < keys.size(); index++) {
			Button key = keys.get(index);
			key.visible = open && enoughSpace;
			key.setX(x + (index % 4) * (keyWidth + 2));
			key.setY(83 + (index / 4) * (keyHeight + 2));
			key.setSize(keyWidth, keyHeight);
		}
	}

	/**
	 * While the calculator is open it covers the recipe search field, so that field is hidden and
	 * unfocused.
	 */
	public void finish(final EditBox recipeSearch) {
		if (open() && recipeSearch != null) {
			recipeSearch.visible = false;
			recipeSearch.setFocused(false);
		}
	}

	/**
	 * Shows the error if there is one, otherwise the result prefixed with "= ", or a sample
	 * expression when nothing has been computed, clipped to the panel width.
	 */
	public void draw(final GuiGraphicsExtractor graphics) {
		Font font = Minecraft.getInstance().font;
		N10Style.panel(graphics, x - 5, 18, right + 5, screen.height - 5);
		graphics.text(font, "Rechner", x, 24, N10Style.accent(), false);
		String status = error.isEmpty() ? (result.isEmpty() ? "z. B. 64*27" : "= " + result) : error;
		graphics.text(font, font.plainSubstrByWidth(status, right - x), x, 59, error.isEmpty() ? 0xFFFFFFFF : 0xFFFFAA77, false);
		if (!result.isEmpty() && error.isEmpty()) {
			graphics.text(font, font.plainSubstrByWidth("Enter = Ergebnis", right - x), x, 71, 0xFFAAAAAA, false);
		}
	}

	/**
	 * Calculator returns an empty string for blank input, so in that case both result and error
	 * end up empty.
	 */
	private void evaluate() {
		try {
			result = Calculator.calculate(input.getValue());
			error = "";
		} catch (IllegalArgumentException exception) {
			result = "";
			error = exception.getMessage();
		}
	}

	/**
	 * Only a successful, non-empty result replaces the field's text; an error leaves the typed
	 * expression as it is.
	 */
	private void apply() {
		evaluate();
		if (error.isEmpty() && !result.isEmpty()) input.setValue(result);
	}

	/**
	 * Returns true for clicks on the toggle, the input field or a visible key, and false for other
	 * clicks inside the open panel. It returns null when the dock is hidden or closed, or when the
	 * click lies outside the panel area.
	 */
	public Boolean click(final MouseButtonEvent event) {
		if (!visible) return null;
		if (toggle.isMouseOver(event.x(), event.y())) return true;
		if (!open) return null;
		// Klicks außerhalb des Rechnerbereichs nehmen dem Eingabefeld den Fokus.
		if (event.x() < x - 5 || event.x() > right + 5 || event.y() < 18) {
			input.setFocused(false);
			return null;
		}
		if (input.isMouseOver(event.x(), event.y())) return true;
		for (Button key : keys) {
			if (key.visible && key.isMouseOver(event.x(), event.y())) return true;
		}
		return false;
	}

	/**
	 * While the open input field has focus, every key goes to the dock. Escape closes it, Enter
	 * applies the result, and other keys go to the field; each of these returns false.
	 */
	public Boolean key(final KeyEvent event) {
		if (!open() || !input.isFocused()) return null;
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
			open = false;
			input.setFocused(false);
			return false;
		}
		if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
			apply();
			return false;
		}
		input.keyPressed(event);
		return false;
	}
}
