// Stand-in for Minecraft's language manager (plain; only what N10 Custom calls): the options' language code.
package net.minecraft.client.resources.language;

import net.minecraft.client.Options;

public class LanguageManager {
    private final Options options;

    public LanguageManager(Options options) { this.options = options; }

    public String getSelected() { return options.languageCode; }
}
