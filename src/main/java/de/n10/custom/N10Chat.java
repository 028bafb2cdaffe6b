/*
 * Adds a button to the chat screen that inserts the player's block coordinates and dimension into
 * the chat input. register hooks every screen initialisation but acts only on chat screens when
 * both settings are enabled. The button's action calls coordsText and then returns focus to the
 * input.
 */
package de.n10.custom;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;

/** Chat helpers: "share coordinates" button in the chat line. */
public final class N10Chat {
	private N10Chat() {}

	public static void register() {
		ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
			N10Config c = N10Config.INSTANCE;
			if (!(screen instanceof ChatScreen) || !c.enabled || !c.chatShareCoords)
				return;
			EditBox input = null;
			// The first EditBox found is taken as the chat input. Without one, no button is added.
			for (AbstractWidget widget : Screens.getWidgets(screen)) {
				if (widget instanceof EditBox box) {
					input = box;
					break;
				}
			}
			if (input == null) return;
			EditBox chat = input;
			String label = "⌖ " + N10Lang.tr("Koordinaten teilen");
			// The button is sized to the label plus 14 pixels of padding and anchored 2 pixels
			// from the right edge, 28 above the bottom.
			int bw = client.font.width(label) + 14;
			Screens.getWidgets(screen).add(new N10Widgets.Button(w - bw - 2, h - 28,
					bw, 13, () -> label,
					() -> {
						chat.insertText(coordsText(client));
						// Focus goes back to the input after clicking, so typing continues there.
						screen.setFocused(chat);
					},
					N10Theme.accent(), true));
		});
	}

	/** Coordinates plus dimension as a chat-ready sentence. */
	public static String coordsText(Minecraft mc) {
		LocalPlayer p = mc.player;
		// An empty string is returned when there is no player, so nothing is inserted.
		if (p == null) return "";
		String dim = N10World.dimension(mc).replace("minecraft:", "");
		dim = switch (dim) {
			case "overworld" -> N10Lang.pick("Oberwelt", "Overworld");
			case "the_nether" -> "Nether";
			case "the_end" -> "End";
			default -> dim;
		};
		String pos = "X " + p.getBlockX() + " Y " + p.getBlockY() + " Z " + p.getBlockZ();
		return N10Lang.pick("Ich bin bei ", "I am at ") + pos + " (" + dim + ")";
	}
}
