package de.n10.custom;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Entry point for Mod Menu: opens the config screen. */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Mod Menu passes its own screen, which becomes the parent to return to.
        return N10ConfigScreen::new;
    }
}
