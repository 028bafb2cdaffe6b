// Stand-in for Minecraft's GuiGraphicsExtractor (plain: records what is drawn, lists the texts, paints a PNG).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;
import org.joml.Vector2ic;

public class GuiGraphicsExtractor {
    private record Op(String line, AffineTransform at, Rectangle clip, Consumer<Graphics2D> paint) {}

    private record Seg(String text, int color) {}

    private static final java.awt.Font MONO = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final Matrix3x2fStack pose = new Matrix3x2fStack(32);
    private final List<Op> ops = new ArrayList<>();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private Runnable tooltip;

    public Matrix3x2fStack pose() { return pose; }

    public int guiWidth() { return Gui.WIDTH; }

    public int guiHeight() { return Gui.HEIGHT; }

    private void add(String line, Consumer<Graphics2D> paint) {
        ops.add(new Op(line, new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21), scissors.peek(), paint));
    }

    private Vector2f map(float x, float y) { return pose.transformPosition(x, y, new Vector2f()); }

    private String at(float x, float y) { Vector2f v = map(x, y); return Math.round(v.x) + " " + Math.round(v.y); }

    private static Color col(int argb) { return new Color(argb, true); }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        int ax = Math.min(x0, x1), ay = Math.min(y0, y1), bx = Math.max(x0, x1), by = Math.max(y0, y1);
        add("[fill] " + at(ax, ay) + " " + at(bx, by) + " " + Integer.toHexString(color), g -> {
            g.setColor(col(color));
            g.fillRect(ax, ay, bx - ax, by - ay);
        });
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        add("[gradient] " + at(x0, y0) + " " + at(x1, y1) + " " + Integer.toHexString(top) + " " + Integer.toHexString(bottom), g -> {
            g.setPaint(new GradientPaint(0, y0, col(top), 0, y1, col(bottom)));
            g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
        });
    }

    public void outline(int x, int y, int w, int h, int color) {
        add("[outline] " + at(x, y) + " " + at(x + w, y + h) + " " + Integer.toHexString(color), g -> {
            g.setColor(col(color));
            g.fillRect(x, y, w, 1);
            g.fillRect(x, y + h - 1, w, 1);
            g.fillRect(x, y + 1, 1, h - 2);
            g.fillRect(x + w - 1, y + 1, 1, h - 2);
        });
    }

    public void text(Font font, String s, int x, int y, int color, boolean shadow) { text(List.of(new Seg(s, color)), x, y, shadow); }

    public void text(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) { text(font, s.text(), x, y, color, shadow); }

    public void text(Font font, Component c, int x, int y, int color, boolean shadow) {
        List<Seg> segs = new ArrayList<>();
        segments(c, color, segs);
        text(segs, x, y, shadow);
    }

    public void centeredText(Font font, String s, int x, int y, int color) { text(font, s, x - font.width(s) / 2, y, color, true); }

    public void centeredText(Font font, Component c, int x, int y, int color) { text(font, c, x - font.width(c) / 2, y, color, true); }

    private static void segments(Component c, int color, List<Seg> out) {
        Integer rgb = c.getStyle().color();
        int col = rgb == null ? color : (color & 0xFF000000) | rgb;
        out.add(new Seg(c.getContents().text(), col));
        for (Component s : c.getSiblings()) segments(s, col, out);
    }

    private void text(List<Seg> segs, int x, int y, boolean shadow) {
        String all = segs.stream().map(Seg::text).reduce("", String::concat);
        add("[text] " + at(x, y) + " \"" + all + "\"", g -> {
            g.setFont(MONO);
            int cx = x;
            for (Seg s : segs) {
                for (int cp : s.text().codePoints().toArray()) {
                    String ch = Character.toString(cp);
                    if (shadow) {
                        g.setColor(col(((s.color() & 0xFCFCFC) >> 2) | (s.color() & 0xFF000000)));
                        g.drawString(ch, cx + 1, y + 8);
                    }
                    g.setColor(col(s.color()));
                    g.drawString(ch, cx, y + 7);
                    cx += 6;
                }
            }
        });
    }

    /**
     * Paints a box labelled with the item id instead of drawing the item's model.
     */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        add("[item] " + at(x, y) + " " + id, g -> placeholder(g, id, x, y, 16, 16, -1));
    }

    /**
     * Draws only the durability bar and the count; Minecraft also shades an item that is on
     * cooldown.
     */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.isDamaged()) {
            int w = Math.round(13f - 13f * stack.getDamageValue() / stack.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + w, y + 14, 0xFF000000 | stack.getBarColor());
        }
        if (stack.getCount() != 1) {
            String n = String.valueOf(stack.getCount());
            text(font, n, x + 17 - font.width(n), y + 9, 0xFFFFFFFF, true);
        }
    }

    private static void placeholder(Graphics2D g, String label, int x, int y, int w, int h, int color) {
        int a = color >>> 24;
        g.setColor(col((a * 3 / 4) << 24 | (label.hashCode() & 0x7F7F7F) + 0x202020));
        g.fillRect(x, y, w, h);
        g.setColor(col(a << 24 | 0xFFFFFF));
        g.drawRect(x, y, w - 1, h - 1);
        g.setFont(MONO.deriveFont(4f));
        g.drawString(label.substring(0, Math.min(label.length(), Math.max(1, w / 2))), x + 1, y + 5);
    }

    public void blit(RenderPipeline p, Identifier id, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        blit(p, id, x, y, u, v, w, h, w, h, texW, texH, -1);
    }

    public void blit(RenderPipeline p, Identifier id, int x, int y, float u, float v, int w, int h, int texW, int texH, int color) {
        blit(p, id, x, y, u, v, w, h, w, h, texW, texH, color);
    }

    public void blit(RenderPipeline p, Identifier id, int x, int y, float u, float v, int w, int h, int rw, int rh, int texW, int texH, int color) {
        add("[blit] " + at(x, y) + " " + at(x + w, y + h) + " " + id, g -> {
            BufferedImage img = pixels(id, u, v, rw, rh, texW, texH, color);
            if (img == null) placeholder(g, id.getPath(), x, y, w, h, color);
            else g.drawImage(img, x, y, w, h, null);
        });
    }

    /**
     * Draws a labelled box whatever the sprite is; Minecraft draws the sprite from its texture
     * atlas.
     */
    public void blitSprite(RenderPipeline p, Identifier id, int x, int y, int w, int h) {
        add("[sprite] " + at(x, y) + " " + at(x + w, y + h) + " " + id, g -> placeholder(g, id.getPath(), x, y, w, h, -1));
    }

    private static BufferedImage pixels(Identifier id, float u, float v, int rw, int rh, int texW, int texH, int color) {
        // Only a texture registered as a DynamicTexture shows real pixels; any other id, which
        // Minecraft would load from the resource packs, gets a placeholder box.
        if (!(Minecraft.getInstance().getTextureManager().getTexture(id) instanceof DynamicTexture t)) return null;
        NativeImage n = t.uploaded(); // what was last uploaded, as the GPU would show it
        int w = Math.max(1, Math.min(Math.abs(rw), 1024)), h = Math.max(1, Math.min(Math.abs(rh), 1024));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int sx = (int) ((u + i * (float) rw / w) * n.getWidth() / texW), sy = (int) ((v + j * (float) rh / h) * n.getHeight() / texH);
                if (sx >= 0 && sy >= 0 && sx < n.getWidth() && sy < n.getHeight()) out.setRGB(i, j, tint(n.getPixel(sx, sy), color));
            }
        }
        return out;
    }

    private static int tint(int p, int c) {
        int r = 0;
        for (int s = 0; s < 32; s += 8) r |= (((p >>> s) & 255) * ((c >>> s) & 255) / 255) << s;
        return r;
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        Vector2f a = map(x0, y0), b = map(x1, y1);
        Rectangle r = new Rectangle(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.abs(b.x - a.x)), Math.round(Math.abs(b.y - a.y)));
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
    }

    public void disableScissor() { scissors.poll(); }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), DefaultTooltipPositioner.INSTANCE, x, y);
    }

    public void setTooltipForNextFrame(Font font, Component c, int x, int y) { setComponentTooltipForNextFrame(font, List.of(c), x, y); }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        setTooltipForNextFrame(font, lines, DefaultTooltipPositioner.INSTANCE, x, y);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, ClientTooltipPositioner positioner, int x, int y) {
        tooltip = () -> {
            int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() * 10;
            Vector2ic at = positioner.positionTooltip(guiWidth(), guiHeight(), x, y, w, h);
            int tx = at.x(), ty = at.y();
            pose.pushMatrix().identity();
            fill(tx - 3, ty - 3, tx + w + 3, ty + h + 1, 0xF0100010);
            outline(tx - 3, ty - 3, w + 6, h + 4, 0xFF5000FF);
            for (int i = 0; i < lines.size(); i++) text(font, lines.get(i), tx, ty + i * 10, 0xFFFFFFFF, true);
            pose.popMatrix();
        };
    }

    private List<String> flush() {
        Runnable t = tooltip;
        tooltip = null;
        if (t != null) t.run();
        return ops.stream().map(Op::line).toList();
    }

    public List<String> texts() { return flush().stream().filter(l -> l.startsWith("[text]")).toList(); }

    public void writePng(Path file) {
        flush();
        BufferedImage img = new BufferedImage(guiWidth() * 2, guiHeight() * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2B2F38));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        for (Op op : ops) {
            g.setTransform(AffineTransform.getScaleInstance(2, 2));
            g.setClip(op.clip());
            g.transform(op.at());
            op.paint().accept(g);
        }
        g.dispose();
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            ImageIO.write(img, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
