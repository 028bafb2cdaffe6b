// Stand-in for Mod Menu's ModMenuApi (plain; only what N10 Custom calls).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
