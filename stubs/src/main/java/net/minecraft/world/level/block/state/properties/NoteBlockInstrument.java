// Stand-in for Minecraft's NoteBlockInstrument (plain; only what N10 Custom calls).
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum NoteBlockInstrument implements StringRepresentable {
    /**
     * Only Minecraft's first ten instruments, with no sounds attached.
     */
    HARP, BASEDRUM, SNARE, HAT, BASS, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE;

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
