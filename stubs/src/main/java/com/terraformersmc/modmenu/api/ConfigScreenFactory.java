// Stand-in for Mod Menu's ConfigScreenFactory (plain; only what N10 Custom calls).
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
