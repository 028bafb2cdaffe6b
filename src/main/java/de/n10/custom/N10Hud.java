/*
 * Draws the mod's configurable HUD boxes and hooks them, together with draw routines from other
 * classes, into Fabric's HUD element registry. Each element's draw function takes the graphics
 * context and a preview flag and returns the screen x, y, width and height it covered, or null
 * when nothing was drawn. All of them size their content in local units and then call box(), which
 * places the box with place(), scales it and paints the background. Preview mode also draws
 * disabled elements and fills empty slots from a lazily built set of sample items. Every frame
 * reads N10Config.INSTANCE directly, so config changes apply on the next frame without registering
 * anything again.
 */
package de.n10.custom;

import com.mojang.blaze3d.platform.Window;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * <p>Das HUD: Rüstungs­haltbarkeit (als Balken, Zahl, Prozent oder genauer Wert), FPS,
 * Koordinaten, Kompass, Trank­effekte, die Info­zeile (Ping/CPS/Uhrzeit/Spiel­zeit), der
 * Item-Zähler und die Tasten­anzeige. Dazu werden Hotbar, Status­leisten, Fadenkreuz und
 * Effekt­anzeige des Spiels bei Bedarf ersetzt.
 */
public final class N10Hud {

    /** Ein HUD-Element: Name, Position und Zeichen­funktion. Die Zeichen­funktion liefert
     * x, y, Breite und Höhe des gezeichneten Blocks oder {@code null}. */
    public record Element(String name, Supplier<N10Config.HudPos> pos, BiFunction<GuiGraphicsExtractor, Boolean, int[]> draw) {
    }

    /**
     * Each element's position in this list gives its registry id in register() (hud_0, hud_1, …),
     * so reordering the entries changes those ids.
     */
    public static final List<Element> ELEMENTS = List.of(
            new Element("Rüstung", () -> N10Config.INSTANCE.armorHud, N10Hud::drawArmor),
            new Element("FPS", () -> N10Config.INSTANCE.fpsHud, N10Hud::drawFps),
            new Element("Koordinaten", () -> N10Config.INSTANCE.coordsHud, N10Hud::drawCoords),
            new Element("Kompass", () -> N10Config.INSTANCE.compassHud, N10Hud::drawCompass),
            new Element("Effekte", () -> N10Config.INSTANCE.effectsHud, N10Hud::drawEffects),
            new Element("Info", () -> N10Config.INSTANCE.infoHud, N10Hud::drawInfo),
            new Element("Item-Zähler", () -> N10Config.INSTANCE.counterHud, N10Hud::drawCounter),
            new Element("Tasten", () -> N10Config.INSTANCE.keysHud, N10Hud::drawKeys),
            new Element("Minimap", () -> N10Config.INSTANCE.minimapHud, N10Minimap::draw),
            new Element("Block-Info", () -> N10Config.INSTANCE.blockInfoHud, N10BlockInfo::draw));
    /**
     * Head-to-feet order; armorStacks uses these indices 0–3 and also uses them to pick the
     * matching sample items from previewItems().
     */
    private static final EquipmentSlot[] ARMOR =
            {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    /**
     * Pixel pitch of one item slot: a 16-pixel icon plus 2 of spacing. It serves as the row height
     * and as the icon column width.
     */
    private static final int ENTRY = 18;
    private static final int BAR_WIDTH = 24;
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Built on the first preview request and reused afterwards. Indices 0–5 match armorStacks
     * slots (armor, main hand, off hand), and index 6 holds the arrows the counter preview uses.
     */
    private static ItemStack[] previewStacks;

    private N10Hud() {
    }

    /**
     * Each element is registered once. The world layer is added first, so it sits under every
     * other HUD layer. The low-HP overlay and the hotbar locks are attached directly after the
     * vanilla layers they belong with.
     */
    public static void register() {
        HudElementRegistry.addFirst(id("world"), N10World::draw);

        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS,
                id("low_hp"), N10Combat::drawLowHp);
        HudElementRegistry.attachElementAfter(VanillaHudElements.HOTBAR,
                id("hotbar_locks"), (g, d) -> N10SlotLock.drawHotbarLocks(g));

        // Jedes Element vor dem Chat zeichnen, außer während der HUD-Editor offen ist.
        for (Element e : ELEMENTS)
            HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                    id("hud_" + ELEMENTS.indexOf(e)),
                    (g, d) -> {
                        // While the HUD editor screen is open, this pass skips the element so it
                        // is not drawn here. The returned bounds are not used on this path.
                        if (!(Minecraft.getInstance().gui.screen() instanceof HudEditScreen))
                            e.draw().apply(g, false);
                    });

        // Every replacement checks its condition on each frame and otherwise delegates to the
        // vanilla renderer it wraps, so switching the feature off restores the vanilla look
        // immediately.
        HudElementRegistry.replaceElement(VanillaHudElements.HOTBAR, vanilla -> (g, d) -> {
            if (N10Hotbar.active())
                N10Hotbar.draw(g);
            else
                vanilla.extractRenderState(g, d);
        });
        HudElementRegistry.replaceElement(VanillaHudElements.HEALTH_BAR, vanilla -> (g, d) -> {
            if (N10StatusBars.active())
                N10StatusBars.drawHealth(g);
            else
                vanilla.extractRenderState(g, d);
        });
        HudElementRegistry.replaceElement(VanillaHudElements.ARMOR_BAR, vanilla -> (g, d) -> {
            if (N10StatusBars.active())
                N10StatusBars.drawArmor(g);
            else
                vanilla.extractRenderState(g, d);
        });
        HudElementRegistry.replaceElement(VanillaHudElements.FOOD_BAR, vanilla -> (g, d) -> {
            if (N10StatusBars.active())
                N10StatusBars.drawFood(g);
            else
                vanilla.extractRenderState(g, d);
        });
        HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, vanilla -> (g, d) -> {
            if (N10Crosshair.active())
                N10Crosshair.draw(g);
            else
                vanilla.extractRenderState(g, d);
        });
        // No replacement is drawn here. The vanilla effect icons are suppressed only when the mod,
        // the effects HUD and the hide-vanilla option are all on at once.
        HudElementRegistry.replaceElement(VanillaHudElements.MOB_EFFECTS, vanilla -> (g, d) -> {
            N10Config cfg = N10Config.INSTANCE;
            if (!cfg.enabled || !cfg.effectsHud.enabled || !cfg.effectsHideVanilla)
                vanilla.extractRenderState(g, d);
        });
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("n10custom", path);
    }

    /** Die Musterausrüstung, mit der die Vorschau befüllt wird. */
    private static ItemStack[] previewItems() {
        if (previewStacks == null)
            previewStacks = new ItemStack[]{
                    new ItemStack(Items.DIAMOND_HELMET), new ItemStack(Items.DIAMOND_CHESTPLATE),
                    new ItemStack(Items.DIAMOND_LEGGINGS), new ItemStack(Items.DIAMOND_BOOTS),
                    new ItemStack(Items.DIAMOND_PICKAXE), new ItemStack(Items.TORCH, 64),
                    new ItemStack(Items.ARROW), new ItemStack(Items.TOTEM_OF_UNDYING),
                    new ItemStack(Items.ENDER_PEARL)};
        return previewStacks;
    }

    // ================= gemeinsame Helfer =================

    /** Ob das Element gezeichnet wird; in der Vorschau auch ausgeschaltete Elemente. */
    private static boolean show(N10Config.HudPos pos, boolean preview) {
        // The global switch wins even in preview. With the mod disabled, the preview shows nothing
        // either.
        return N10Config.INSTANCE.enabled && (pos.enabled || preview);
    }

    /**
     * Zeichnet Hintergrund und Inhalt skaliert an der Position des Elements und gibt
     * Position und skalierte Größe zurück.
     */
    private static int[] box(GuiGraphicsExtractor g, N10Config.HudPos pos, int[] size,
                             Consumer<GuiGraphicsExtractor> painter) {
        // place() works with the scaled size, while the painter draws in unscaled local units
        // starting at 0,0. The matrix translate and scale map one onto the other.
        int[] at = place(pos, size);
        float s = pos.scale;
        g.pose().pushMatrix();
        g.pose().translate(at[0], at[1]);
        g.pose().scale(s, s);
        // The 3-unit padding lies outside the reported bounds and is scaled along with the
        // content.
        background(g, -3, -3, size[0] + 3, size[1] + 3);
        painter.accept(g);
        g.pose().popMatrix();
        // Example: a size of {100, 20} at scale 1.5 reports a width of 150 and a height of 30.
        return new int[]{at[0], at[1], Math.round(size[0] * s), Math.round(size[1] * s)};
    }

    /** Ein anpassbarer Hintergrund — 0 lässt ihn ganz weg. */
    private static void background(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1) {
        // The opacity is clamped to 0..1 and turned into the alpha byte of a black fill. For
        // example, 0.5 gives round(127.5) = 128, which is 0x80000000.
        float opacity = Math.max(0, Math.min(1, N10Config.INSTANCE.hudBackgroundOpacity));
        if (opacity > 0)
            g.fill(x0, y0, x1, y1, Math.round(opacity * 255) << 24);
    }

    /**
     * Die Bildschirm­position eines HUDs aus relativer Position, Skalierung und aktueller
     * GUI-Größe.
     */
    static int[] place(N10Config.HudPos pos, int[] size) {
        Window window = Minecraft.getInstance().getWindow();
        int sw = window.getGuiScaledWidth();
        int sh = window.getGuiScaledHeight();
        // Positions are fractions of the GUI-scaled screen, so the box keeps its relative spot
        // when the window or GUI scale changes.
        int w = Math.round(size[0] * pos.scale);
        int h = Math.round(size[1] * pos.scale);
        // Nie aus dem Bild schieben.
        int x = Math.max(3, Math.min(sw - w - 3, Math.round(pos.x * sw)));
        // Clamped to a 3-pixel margin. Example: sw 480, pos.x 0.9 and w 100 give round(432) = 432,
        // which is capped at 480 − 100 − 3 = 377. A box wider than the screen ends up at 3 and
        // overflows to the right.
        int y = Math.max(3, Math.min(sh - h - 3, Math.round(pos.y * sh)));
        return new int[]{x, y};
    }

    private static int linesWidth(Font font, List<Component> lines) {
        int w = 0;
        for (Component l : lines) w = Math.max(w, font.width(l));
        // Never returns 0, so a box of empty lines still has some width.
        return Math.max(1, w);
    }

    private static int[] drawLines(GuiGraphicsExtractor g, N10Config.HudPos pos, List<Component> lines) {
        Font font = Minecraft.getInstance().font;
        // Each line advances lineHeight + 1 pixels, and the trailing gap is trimmed. With a
        // lineHeight of 9, three lines measure 3 × 10 − 2 = 28.
        int[] size = {linesWidth(font, lines), lines.size() * (font.lineHeight + 1) - 2};
        return box(g, pos, size, gfx -> {
            for (int i = 0; i < lines.size(); i++)
                gfx.text(font, lines.get(i), 0, i * (font.lineHeight + 1), 0xFFFFFFFF, true);
        });
    }

    private static Component colored(String text, int rgb) {
        return Component.literal(text).withStyle(s -> s.withColor(rgb));
    }

    // ================= Rüstung =================

    /** Was gezeichnet wird: Rüstung und (mit dem Schalter) beide Hände. */
    static List<ItemStack> armorStacks(boolean preview) {
        // Slots 0–3 are armor, 4 is the main hand and 5 the off hand. The loop stops after the
        // armor when armorShowHands is off.
        N10Config c = N10Config.INSTANCE;
        Player player = Minecraft.getInstance().player;
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < ARMOR.length + 2; i++) {
            if (i >= ARMOR.length && !c.armorShowHands)
                break;
            EquipmentSlot slot = i < ARMOR.length
                    ? ARMOR[i]
                    : i == ARMOR.length ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            // Without a player every slot is empty, so only preview mode yields anything.
            ItemStack stack = player == null ? ItemStack.EMPTY : player.getItemBySlot(slot);
            // An empty slot gets its sample item in preview and is dropped when armorHideEmpty is
            // set. Otherwise the empty stack is kept so its position stays reserved.
            if (stack.isEmpty()) {
                if (preview)
                    stack = previewItems()[i];
                else if (c.armorHideEmpty)
                    continue;
            }
            out.add(stack);
        }
        return out;
    }

    /** Der kurze Text hinter einem Gegenstand: Abnutzung je nach
     * {@link N10Config#armorFormat Format}. */
    static String durabilityText(ItemStack stack) {
        // Non-damageable items, and format 0 (the bar), produce an empty label.
        if (stack.isEmpty() || !stack.isDamageableItem() || stack.getMaxDamage() <= 0)
            return "";
        int max = stack.getMaxDamage();
        // Example: max 363 and damage 100 give left = 263. Format 1 shows "263", format 2 shows
        // round(72.45) = "72%", and format 3 shows "263/363".
        int left = max - stack.getDamageValue();
        return switch (N10Config.INSTANCE.armorFormat) {
            case 1 -> Integer.toString(left);
            case 2 -> Math.round(left * 100f / max) + "%";
            case 3 -> left + "/" + max;
            default -> "";
        };
    }

    /** Breite hinter dem Symbol: feste Balkenbreite oder die breiteste Beschriftung. */
    private static int durabilityWidth(Font font, List<ItemStack> stacks) {
        // The bar format reserves its fixed width. The text formats use the widest label, which is
        // 0 when nothing is damageable.
        if (N10Config.INSTANCE.armorFormat == 0)
            return BAR_WIDTH;
        int w = 0;
        for (ItemStack s : stacks) w = Math.max(w, font.width(durabilityText(s)));
        return w;
    }

    public static int[] drawArmor(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.armorHud, preview))
            return null;
        Font font = Minecraft.getInstance().font;
        List<ItemStack> stacks = armorStacks(preview);
        if (stacks.isEmpty())
            return null;
        // Icon slot, 1 pixel of gap, then the durability area. With the bar this is 18 + 1 + 24 =
        // 43.
        int entryWidth = ENTRY + 1 + durabilityWidth(font, stacks);
        int n = stacks.size();
        // Horizontal layout adds 4 pixels between entries and trims the last gap. Four entries of
        // width 43 give 4 × 47 − 4 = 184. The height of 16 matches one icon.
        int[] size = c.armorVertical ? new int[]{entryWidth, n * ENTRY - 2}
                : new int[]{n * (entryWidth + 4) - 4, ENTRY - 2};
        return box(g, c.armorHud, size, gfx -> {
            for (int i = 0; i < n; i++) {
                ItemStack stack = stacks.get(i);
                int x = c.armorVertical ? 0 : i * (entryWidth + 4);
                int y = c.armorVertical ? i * ENTRY : 0;
                gfx.item(stack, x, y);
                gfx.itemDecorations(font, stack, x, y);
                // Non-damageable items, such as a held torch, get only their icon and stack
                // decorations.
                if (!stack.isDamageableItem() || stack.getMaxDamage() <= 0)
                    continue;
                // The bar colour carries no alpha, so it is forced opaque.
                int color = 0xFF000000 | stack.getBarColor();
                if (c.armorFormat == 0) {
                    int left = stack.getMaxDamage() - stack.getDamageValue();
                    // A 4-pixel black track sits under a 3-pixel coloured fill whose length is
                    // proportional to the durability left. Example: 263 of 363 gives round(17.39)
                    // = 17 of 24 pixels.
                    gfx.fill(x + ENTRY + 1, y + 6, x + ENTRY + 1 + BAR_WIDTH, y + 10, 0xFF000000);
                    gfx.fill(x + ENTRY + 1, y + 6,
                            x + ENTRY + 1 + Math.round((float) (BAR_WIDTH * left) / stack.getMaxDamage()),
                            y + 9, color);
                } else {
                    gfx.text(font, durabilityText(stack), x + ENTRY + 1, y + 4, color, true);
                }
            }
        });
    }

    // ================= FPS =================

    public static int[] drawFps(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.fpsHud, preview))
            return null;
        // Example: 45 FPS is drawn yellow, and 60 and above green.
        int fps = Minecraft.getInstance().getFps();
        // Rot < 30, gelb < 60, sonst grün.
        int color = !c.fpsColored ? 0xFFFFFF
                : fps >= 60 ? 0x55FF55 : fps >= 30 ? 0xFFFF55 : 0xFF5555;
        return drawLines(g, c.fpsHud, List.of(colored(fps + " FPS", color)));
    }

    // ================= Koordinaten =================

    private static String directionName(Direction d) {
        // Up and down have no cardinal label and fall back to the enum's own name.
        return switch (d) {
            case NORTH -> N10Lang.tr("Norden (−Z)");
            case SOUTH -> N10Lang.tr("Süden (+Z)");
            case EAST -> N10Lang.tr("Osten (+X)");
            case WEST -> N10Lang.tr("Westen (−X)");
            default -> d.getName();
        };
    }

    public static int[] drawCoords(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.coordsHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        List<Component> lines = new ArrayList<>();
        // Without a player the line reads 0 0 0, which is what the preview shows outside a world.
        BlockPos b = p == null ? BlockPos.ZERO : p.blockPosition();
        lines.add(Component.empty()
                .append(colored("X ", 0xFF6B6B)).append(colored(b.getX() + "  ", 0xFFFFFF))
                .append(colored("Y ", 0x6BFF6B)).append(colored(b.getY() + "  ", 0xFFFFFF))
                .append(colored("Z ", 0x6BB5FF)).append(colored(Integer.toString(b.getZ()), 0xFFFFFF)));
        if (c.coordsDirection && p != null)
            lines.add(colored("➤ " + directionName(p.getDirection()), 0xFFD54F));
        // The biome line is added only when the biome has a registry key. Its text is the
        // translation key built from the identifier with the "biome" prefix.
        if (c.coordsBiome && p != null && mc.level != null)
            mc.level.getBiome(b).unwrapKey().ifPresent(key ->
                    lines.add(Component.literal("🌲 ").withStyle(s -> s.withColor(0x81C784))
                            .append(Component.translatable(key.identifier().toLanguageKey("biome"))
                                    .withStyle(s -> s.withColor(0xC8E6C9)))));
        // Death points are stored per world key. The line appears only in the dimension where the
        // death happened.
        N10Config.Waypoint death = c.deathPoint && mc.level != null
                ? c.deathByWorld.get(N10World.worldKey(mc)) : null;
        if (death != null && p != null && N10World.dimension(mc).equals(death.dimension)) {
            // The distance is measured to the block centre on X and Z and rounded to whole metres.
            int dist = (int) Math.round(Math.sqrt(
                    p.distanceToSqr(death.x + 0.5, death.y, death.z + 0.5)));
            lines.add(colored("☠ " + death.x + " " + death.y + " " + death.z
                    + " · " + dist + "m", 0xFF7070));
        }
        return drawLines(g, c.coordsHud, lines);
    }

    // ================= Kompass =================

    /** In 45°-Schritten ab Süden (Yaw 0). */
    private static final String[] COMPASS_LABELS =
            {"S", "SW", "W", "NW", "N", "NO", "O", "SO"};

    /**
     * Java's % keeps the sign, so both corrections are needed. 350 becomes −10, and −350 becomes
     * +10. The result lies in −180..180.
     */
    private static float wrap(float deg) {
        deg %= 360f;
        if (deg > 180f) deg -= 360f;
        if (deg < -180f) deg += 360f;
        return deg;
    }

    public static int[] drawCompass(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.compassHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        // Yaw 0 = Süden.
        LocalPlayer p = mc.player;
        // Without a player the yaw is 180, which means facing north.
        float yaw = p == null ? 180f : p.getYRot();
        int width = 180;
        int half = width / 2;
        int[] size = {width, 20};
        return box(g, c.compassHud, size, gfx -> {
            gfx.fill(0, 9, width, 10, 0x80FFFFFF); // die Linie
            // There is a tick every 15°, and only bearings within ±90° of the view are drawn. They
            // are mapped linearly onto the 180-pixel strip. Example: yaw 0 and bearing 30 give rel
            // 30 and x = 90 + 30 = 120.
            for (int bearing = 0; bearing < 360; bearing += 15) {
                float rel = wrap(bearing - yaw); // -180..180, 0 = in Blickrichtung
                if (Math.abs(rel) > 90)
                    continue;
                int x = half + Math.round(rel / 90f * half);
                boolean major = bearing % 45 == 0;
                // Haupt­richtungen länger und heller, mit Beschriftung.
                gfx.fill(x, major ? 5 : 7, x + 1, 12, major ? 0xFFFFFFFF : 0x90FFFFFF);
                if (major) {
                    // Major ticks fall on multiples of 45, so bearing / 45 is an index from 0 to 7
                    // into the labels.
                    String label = COMPASS_LABELS[bearing / 45];
                    int col = label.equals("N") ? 0xFFFF5555 : 0xFFFFFFFF;
                    gfx.text(font, label, x - font.width(label) / 2 + 1, 12, col, true);
                }
            }
            // Wegpunkte und Todespunkt als Marken auf ihrer Peilung.
            if (c.compassWaypoints && p != null && mc.level != null) {
                // A copy is made so the death point can be added without altering the list
                // N10World returns.
                List<N10Config.Waypoint> marks =
                        new ArrayList<>(N10World.waypoints(mc));
                N10Config.Waypoint death = c.deathPoint
                        ? c.deathByWorld.get(N10World.worldKey(mc)) : null;
                if (death != null)
                    marks.add(death);
                String dim = N10World.dimension(mc);
                for (N10Config.Waypoint w : marks) {
                    if (!w.visible || !dim.equals(w.dimension))
                        continue;
                    // Azimut des Ziels (Minecraft: 0 = Süd, Osten = −90°),
                    // gegen die Blick­richtung geklemmt — Ziele querab drängen
                    // sich an den Rand, statt zu verschwinden.
                    double dx = w.x + 0.5 - p.getX();
                    double dz = w.z + 0.5 - p.getZ();
                    // A target due south (dx 0, dz > 0) gives 0°, and one due east (dx > 0, dz 0)
                    // gives −90°, which matches the game's yaw convention.
                    float bearing = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    // Unlike the ticks, markers are clamped rather than skipped, so a target
                    // behind the player sits at x 0 or 180.
                    float rel = Math.max(-90f, Math.min(90f, wrap(bearing - yaw)));
                    int x = half + Math.round(rel / 90f * half);
                    int col = 0xFF000000 | w.color;
                    // A 5-pixel square above the line with a 3-pixel row under it forms the
                    // pointer.
                    gfx.fill(x - 2, 1, x + 3, 6, col);
                    gfx.fill(x - 1, 6, x + 2, 7, col); // spitzer Zeiger nach unten
                }
            }
            // Der Mittel­strich in der Akzent­farbe.
            gfx.fill(half, 2, half + 1, 13, N10Theme.accent());
        });
    }

    // ================= Trank­effekte =================

    private static String roman(int n) {
        String[] r = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return n >= 0 && n < r.length ? r[n] : Integer.toString(n);
    }

    private static String duration(MobEffectInstance e) {
        if (e.isInfiniteDuration())
            return "∞";
        // 20 ticks make one second. Example: 1900 ticks give 95 s, shown as "1:35".
        int seconds = e.getDuration() / 20;
        return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }

    public static int[] drawEffects(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.effectsHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        List<MobEffectInstance> effects = new ArrayList<>();
        if (mc.player != null)
            effects.addAll(mc.player.getActiveEffects());
        if (effects.isEmpty() && preview) {
            effects.add(new MobEffectInstance(MobEffects.SPEED, 20 * 95, 1));
            effects.add(new MobEffectInstance(MobEffects.NIGHT_VISION, 160, 0));
        }
        if (effects.isEmpty())
            return null;
        // Texte vorab bauen, um die Breite des Blocks zu messen.
        List<String> texts = new ArrayList<>();
        int textW = 0;
        for (MobEffectInstance e : effects) {
            String t = e.getEffect().value().getDisplayName().getString()
                    + (e.getAmplifier() > 0 ? " " + roman(e.getAmplifier() + 1) : "")
                    + "  " + duration(e);
            texts.add(t);
            textW = Math.max(textW, font.width(t));
        }
        // 18-pixel icon, 2 pixels of gap, then the widest text. Each row is 20 pixels high, with
        // the last gap trimmed.
        int[] size = {18 + 2 + textW, effects.size() * 20 - 2};
        // Bald ablaufende Effekte blinken im 400-ms-Takt.
        boolean blinkPhase = System.currentTimeMillis() / 400 % 2 == 0;
        return box(g, c.effectsHud, size, gfx -> {
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance effect = effects.get(i);
                int y = i * 20;
                // 200 ticks are 10 seconds. During the off phase a blinking row is skipped, but
                // the box size stays fixed, so the layout does not jump.
                boolean ending = !effect.isInfiniteDuration() && effect.endsWithin(200);
                if (c.effectsBlink && ending && !blinkPhase)
                    continue;
                gfx.blitSprite(RenderPipelines.GUI_TEXTURED,
                        Hud.getMobEffectSprite(effect.getEffect()), 0, y, 18, 18);
                // Harmful effects are tinted red. The ending colour overrides both tints.
                int col = effect.getEffect().value().isBeneficial() ? 0xFFFFFFFF : 0xFFFF8080;
                if (ending)
                    col = 0xFFFFD54F; // läuft bald ab
                gfx.text(font, texts.get(i), 21, y + 5, col, true);
            }
        });
    }

    // ================= Info =================

    public static int[] drawInfo(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.infoHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        List<Component> parts = new ArrayList<>();
        if (c.infoPing) {
            int ping = -1;
            // Latency is looked up only on a remote server. In singleplayer, or when the entry is
            // missing, ping stays at −1 and shows as a grey "Ping –".
            if (mc.player != null && mc.getConnection() != null && mc.getSingleplayerServer() == null) {
                PlayerInfo info = mc.getConnection().getPlayerInfo(mc.player.getUUID());
                if (info != null)
                    ping = info.getLatency();
            }
            int col = ping < 0 ? 0xAAAAAA : ping < 80 ? 0x55FF55 : ping < 180 ? 0xFFFF55 : 0xFF5555;
            parts.add(colored(ping < 0 ? "Ping –" : ping + " ms", col));
        }
        if (c.infoCps)
            parts.add(colored(N10Combat.cps(true) + " | " + N10Combat.cps(false) + " CPS", 0x80DEEA));
        if (c.infoRealTime)
            parts.add(colored("🕒 " + LocalTime.now().format(CLOCK), 0xFFFFFF));
        if (c.infoGameTime && mc.level != null) {
            long t = mc.level.getDefaultClockTime(); // ticks; 0 = 6 Uhr morgens
            // Example: t = 30000 gives day 30000 / 24000 + 1 = 2 and inDay (6000 + 6000) % 24000 =
            // 12000, shown as 12:00. At t = 0 the display reads day 1, 06:00.
            long day = t / 24000 + 1;
            long inDay = (t % 24000 + 6000) % 24000;
            // One in-game hour is 1000 ticks. The remainder is scaled to minutes, so 500 becomes
            // 30.
            String hm = String.format("%02d:%02d", inDay / 1000, inDay % 1000 * 60 / 1000);
            parts.add(colored(N10Lang.tr("☀ Tag ") + day + " " + hm, 0xFFD54F));
        }
        if (parts.isEmpty())
            return null;
        // Separators go only between parts, never before the first.
        MutableLine line = new MutableLine();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0)
                line.add(colored("  ·  ", 0x707070));
            line.add(parts.get(i));
        }
        return drawLines(g, c.infoHud, List.of(line.build()));
    }

    /** Ein kleiner, veränderlicher Bau für eine Infozeile mit Trennern. */
    private static final class MutableLine {
        /**
         * build() hands back this same component, so anything added afterwards would also change
         * an already built line.
         */
        private final MutableComponent c = Component.empty();

        void add(Component part) {
            c.append(part);
        }

        Component build() {
            return c;
        }
    }

    // ================= Item-Zähler =================

    private static int count(Inventory inv, Predicate<ItemStack> filter) {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            // Adds up stack sizes over every slot the inventory reports, not the number of
            // matching slots.
            if (!s.isEmpty() && filter.test(s))
                n += s.getCount();
        }
        return n;
    }

    public static int[] drawCounter(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.counterHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        List<ItemStack> icons = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        if (mc.player != null) {
            Inventory inv = mc.player.getInventory();
            ItemStack held = mc.player.getMainHandItem();
            // Only stackable held items, such as blocks or food, are counted. The count covers
            // every matching stack, including the held one.
            if (c.counterHeld && !held.isEmpty() && held.getMaxStackSize() > 1) {
                Item item = held.getItem();
                icons.add(held);
                counts.add(count(inv, s -> s.is(item)));
            }
            addCount(icons, counts, c.counterArrows, new ItemStack(Items.ARROW),
                    count(inv, s -> s.is(ItemTags.ARROWS)), preview);
            addCount(icons, counts, c.counterTotems, new ItemStack(Items.TOTEM_OF_UNDYING),
                    count(inv, s -> s.is(Items.TOTEM_OF_UNDYING)), preview);
            addCount(icons, counts, c.counterPearls, new ItemStack(Items.ENDER_PEARL),
                    count(inv, s -> s.is(Items.ENDER_PEARL)), preview);
        }
        if (icons.isEmpty() && preview) {
            // If nothing else qualifies, the preview shows the sample arrows with a fixed count of
            // 64.
            icons.add(previewItems()[6]); // Pfeile
            counts.add(64);
        }
        if (icons.isEmpty())
            return null;
        // Each entry reserves room for four digits whatever the actual count, plus a 4-pixel gap
        // that the size trims after the last entry.
        int entry = ENTRY + font.width("9999") + 4;
        int[] size = {icons.size() * entry - 4, 16};
        return box(g, c.counterHud, size, gfx -> {
            for (int i = 0; i < icons.size(); i++) {
                int x = i * entry;
                gfx.item(icons.get(i), x, 0);
                gfx.text(font, Integer.toString(counts.get(i)), x + ENTRY, 4,
                        counts.get(i) == 0 ? 0xFFFF5555 : 0xFFFFFFFF, true);
            }
        });
    }

    private static void addCount(List<ItemStack> icons, List<Integer> counts, boolean enabled,
                                 ItemStack icon, int count, boolean preview) {
        // && binds tighter here. A disabled counter is always skipped, and a zero count is skipped
        // only outside preview, where it then shows in red.
        if (!enabled || count == 0 && !preview)
            return;
        icons.add(icon);
        counts.add(count);
    }

    // ================= Tasten =================

    /** Kurze Tastennamen (bis 3 Zeichen) in Großbuchstaben, sonst die Ersatz­beschriftung. */
    private static String keyLabel(KeyMapping key, String fallback) {
        String s = key.getTranslatedKeyMessage().getString();
        // Short key names such as "W" are shown in upper case. Longer ones, such as "Left Shift",
        // are replaced by the fallback.
        return s.length() <= 3 ? s.toUpperCase() : fallback;
    }

    public static int[] drawKeys(GuiGraphicsExtractor g, boolean preview) {
        N10Config c = N10Config.INSTANCE;
        if (!show(c.keysHud, preview))
            return null;
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;
        Options o = mc.options;
        int k = 18;
        int gap = 2;
        // With 18-pixel cells and 2-pixel gaps, the block is 58 pixels wide and 4 × 18 + 6 = 78
        // high. Rows hold W, then A S D, then the full-width jump bar, then two halves of (58 − 2)
        // / 2 = 28 pixels for the click rates.
        int w = 3 * k + 2 * gap;
        int[] size = {w, 4 * k + 3 * gap};
        return box(g, c.keysHud, size, gfx -> {
            key(gfx, font, k + gap, 0, k, k, keyLabel(o.keyUp, "W"), o.keyUp.isDown());
            key(gfx, font, 0, k + gap, k, k, keyLabel(o.keyLeft, "A"), o.keyLeft.isDown());
            key(gfx, font, k + gap, k + gap, k, k, keyLabel(o.keyDown, "S"), o.keyDown.isDown());
            key(gfx, font, 2 * (k + gap), k + gap, k, k, keyLabel(o.keyRight, "D"), o.keyRight.isDown());
            key(gfx, font, 0, 2 * (k + gap), w, k, "▬▬", o.keyJump.isDown());
            int half = (w - gap) / 2;
            key(gfx, font, 0, 3 * (k + gap), half, k, N10Combat.cps(true) + " L", o.keyAttack.isDown());
            key(gfx, font, half + gap, 3 * (k + gap), half, k, N10Combat.cps(false) + " R", o.keyUse.isDown());
        });
    }

    private static void key(GuiGraphicsExtractor g, Font font, int x, int y, int w, int h,
                            String label, boolean down) {
        // A pressed key gets an opaque red fill and a light red outline. An idle key gets a
        // translucent black fill and a faint white outline.
        g.fill(x, y, x + w, y + h, down ? 0xE0E53935 : 0x90000000);
        g.outline(x, y, w, h, down ? 0xFFFF8A80 : 0x60FFFFFF);
        // The label is centred, with 1 pixel of right shift. An 18-pixel key puts the 8-pixel
        // glyph row at y + 5.
        g.text(font, label, x + (w - font.width(label)) / 2 + 1, y + (h - 8) / 2, 0xFFFFFFFF, true);
    }
}
