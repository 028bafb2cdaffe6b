// Stand-in for Minecraft's MutableComponent (plain data: contents, style, siblings).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    public ComponentContents getContents() { return contents; }

    public Style getStyle() { return style; }

    public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    public MutableComponent withStyle(UnaryOperator<Style> f) { style = f.apply(style); return this; }

    /**
     * Only the colour is set, unlike Minecraft's, which also applies bold, italic and the other
     * non-colour formats.
     */
    public MutableComponent withStyle(ChatFormatting f) { return withStyle(s -> s.withColor(f)); }

    public MutableComponent withColor(int rgb) { return withStyle(s -> s.withColor(rgb)); }

    @Override
    public String toString() { return getString(); }
}
