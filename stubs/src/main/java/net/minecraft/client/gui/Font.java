// Stand-in for Minecraft's Font (plain: 9 px lines, every glyph 6 px wide).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String s) { return s.codePointCount(0, s.length()) * 6; }

    public int width(FormattedText t) { return width(t.getString()); }

    public int width(FormattedCharSequence s) { return width(s.text()); }

    public String plainSubstrByWidth(String s, int w) {
        int n = Math.max(0, Math.min(s.codePointCount(0, s.length()), w / 6));
        return s.substring(0, s.offsetByCodePoints(0, n));
    }

    /**
     * Breaks lines only at spaces, newlines and the width limit, and the parts carry plain text;
     * Minecraft's split keeps each part's style.
     */
    public List<FormattedCharSequence> split(FormattedText t, int w) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : t.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (width(next) <= w || line.isEmpty()) { line = next; continue; }
                push(out, line, w);
                line = word;
            }
            push(out, line, w);
        }
        return out;
    }

    private void push(List<FormattedCharSequence> out, String line, int w) {
        while (width(line) > w && w >= 6) {
            String head = plainSubstrByWidth(line, w);
            out.add(new FormattedCharSequence(head));
            line = line.substring(head.length());
        }
        out.add(new FormattedCharSequence(line));
    }
}
