/*
 * A config screen for the mod, with a fixed sidebar of ten category tabs and a scrollable column
 * of option widgets for the selected category. On every layout pass, init() asks rows() for the
 * page as a list of Row objects, sums their heights, clamps the saved scroll offset and builds
 * widgets only for rows that fit fully inside the visible band. Header and text rows add no
 * widgets. Instead they record a position and string in two parallel lists, which
 * extractRenderState() draws each frame. Any callback that changes what is shown calls
 * rebuildWidgets(), which reruns init() so the layout is built again from the current config.
 */
package de.n10.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * Everything in one place: a category sidebar on the left with icons and
 * accent colors, the selected category's options on the right.
 */
public class N10ConfigScreen extends Screen {
    /**
     * One sidebar entry. The icon and name appear on the tab and the page title, and the ARGB
     * color is passed through N10Theme.category() to give the page's accent.
     */
    private record Category(String icon, String name, int color) {}

    /**
     * The array index is the page number that rows() switches on and that the scroll array uses,
     * so any reordering must also move the matching switch cases, MAP_PAGE and LOOK_PAGE.
     */
    private static final Category[] CATEGORIES = {
            new Category("✋", "Hand", 0xFFE53935),
            new Category("⚡", "Animation", 0xFFFF9800),
            new Category("▦", "HUD", 0xFF29B6F6),
            new Category("⚔", "Kampf", 0xFFAB47BC),
            new Category("▣", "Inventar", 0xFF66BB6A),
            new Category("⌖", "Welt", 0xFFFFCA28),
            new Category("🗺", "Karte", 0xFF4DB6AC),
            new Category("✉", "Chat", 0xFF26C6DA),
            new Category("✨", "Optik", 0xFFEC407A),
            new Category("⚙", "Allgemein", 0xFFB0BEC5)};

    /**
     * Display names for a choice row. The row stores the array index in the config field, so the
     * order of the entries is the stored value.
     */
    private static final String[] ARMOR_FORMATS = {"Balken", "Zahl", "Prozent", "Zahl/Max", "Aus"};
    private static final String[] RARITY_STYLES = {"Hintergrund", "Rahmen", "Beides"};
    private static final String[] HIT_MODES = {"Rot (Vanilla)", "Eigene Farbe", "Regenbogen"};
    /**
     * The item id that the "Totems nie nachfüllen" toggle adds to or removes from refillExclude.
     */
    private static final String TOTEM = "minecraft:totem_of_undying";

    /**
     * Pixel widths of the sidebar and the option column, and the gap around and between panels.
     * init() derives every other x coordinate from these.
     */
    private static final int SIDEBAR = 92;
    private static final int CONTENT = 214;
    private static final int MARGIN = 6;

    /**
     * Static, so the selected page, each page's scroll offset and the hand being edited survive
     * closing and reopening the screen.
     */
    private static int category = 0;
    /**
     * One scroll offset in pixels per category, so switching tabs keeps each page's position.
     * init() clamps it on every layout.
     */
    private static final int[] scroll = new int[CATEGORIES.length];
    private static boolean editLeft = false;

    private final Screen parent;
    /**
     * Row height in pixels. init() sets it to 20 on screens under 280 pixels tall and to 22
     * otherwise. Widgets are drawn rowH - 2 tall, leaving a 2-pixel gap.
     */
    private int rowH = 22;
    private int contentX, contentTop, contentBottom, panelRight, panelBottom;
    private int totalHeight;
    /**
     * Filled only during layout, by header and text rows that fit on screen. A 2-element entry {x,
     * y} marks a section header. A 3-element entry {x, y, color} marks a plain text line.
     * headerTexts holds the matching strings at the same indexes.
     */
    private final List<int[]> headers = new ArrayList<>();
    private final List<String> headerTexts = new ArrayList<>();

    /** Index of the map page. */
    public static final int MAP_PAGE = 6;

    /** Index of the look page. */
    public static final int LOOK_PAGE = 8;

    /**
     * Stores the screen to return to in onClose(). The page shown is whatever the static category
     * already holds.
     */
    public N10ConfigScreen(Screen parent) {
        super(Component.literal("N10 Custom"));
        this.parent = parent;
    }

    /**
     * Opens the given page with no parent screen, so onClose() later switches to a null screen.
     */
    public static N10ConfigScreen onPage(int index) {
        return onPage(index, null);
    }

    /**
     * Clamps the index into the category range before storing it, so 12 opens page 9 and -1 opens
     * page 0. The value is set before the constructor runs, so the new screen's first init() uses
     * it.
     */
    public static N10ConfigScreen onPage(int index, Screen parent) {
        category = Math.max(0, Math.min(CATEGORIES.length - 1, index));
        return new N10ConfigScreen(parent);
    }

    /**
     * The current page's themed accent. Widgets receive this int when they are built, so a theme
     * change only reaches them after a rebuild.
     */
    private int accent() {
        return N10Theme.category(CATEGORIES[category].color());
    }

    /**
     * Runs on open, on resize and on every rebuildWidgets(). Worked layout for a 260-pixel-tall
     * window: rowH = 20, contentX = 6 + 92 + 6 = 104, panelRight = 104 + 214 + 8 = 326,
     * panelBottom = 254, contentBottom = 248, giving a visible band of 214 pixels starting at y
     * 34.
     */
    @Override
    protected void init() {
        rowH = height < 280 ? 20 : 22;
        int x0 = MARGIN;
        contentX = x0 + SIDEBAR + MARGIN;
        contentTop = 34;
        panelRight = contentX + CONTENT + 8;
        panelBottom = height - MARGIN;
        contentBottom = panelBottom - MARGIN;

        // master switch, top right
        addRenderableWidget(new N10Widgets.Toggle(panelRight - 86, 11, 80, 16,
                "Mod", N10Config.INSTANCE.enabled, v -> {
                    // Rebuilds so the page rows that show the same enabled flag, such as the
                    // general page toggle, display the new value.
                    N10Config.INSTANCE.enabled = v;
                    rebuildWidgets();
                }, N10Theme.accent()));

        // sidebar
        for (int i = 0; i < CATEGORIES.length; i++) {
            Category cat = CATEGORIES[i];
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable i.
            int index = i;
            // Tabs stack with a 1-pixel gap. With rowH 22 the tenth tab starts at 34 + 9 * 23 =
            // 241. The tab whose index equals the static category is drawn as selected. A click
            // only changes the page, and the new page keeps its own stored scroll offset.
            addRenderableWidget(new N10Widgets.Tab(x0 + 4, contentTop + i * (rowH + 1),
                    SIDEBAR - 8, rowH, cat.icon(), cat.name(), N10Theme.category(cat.color()),
                    i == category, () -> {
                        category = index;
                        rebuildWidgets();
                    }));
        }

        // The row list is built fresh on each layout, so values, counts and labels baked into rows
        // reflect the config at this moment.
        List<Row> rows = rows();
        // The header lists are cleared here because rebuilds reuse the same screen object. Without
        // this, text from earlier layouts would pile up and be drawn again.
        headers.clear();
        headerTexts.clear();
        totalHeight = 0;
        for (Row r : rows) totalHeight += r.height();
        int view = contentBottom - contentTop;
        // Clamps the offset into 0 .. max(0, totalHeight - view). For example, with 500 pixels of
        // rows and a 214-pixel view the maximum is 286, and an offset of 400 left over from mouse
        // scrolling becomes 286. A page shorter than the view always gets 0.
        scroll[category] = Math.max(0, Math.min(scroll[category], Math.max(0, totalHeight - view)));

        // The first row starts above contentTop by the scroll offset. Rows are then walked in
        // order, each moving y down by its own height.
        int y = contentTop - scroll[category];
        for (Row r : rows) {
            int h = r.height();
            // Only rows lying wholly inside the band are added, with the 2-pixel gap allowed at
            // the bottom. A row cut by either edge is skipped entirely rather than clipped, so
            // nothing draws over the title or below the panel.
            if (y >= contentTop && y + h - 2 <= contentBottom) r.add(contentX, y, CONTENT);
            y += h;
        }
    }

    // --- tiny row model ------------------------------------------------------

    private interface Adder {
        /**
         * Places one row's widgets at the given top-left corner and column width.
         */
        void add(int x, int y, int w);
    }

    /**
     * One line of the option column. height() is used for the scroll total and the layout step.
     * add() is called only for rows that are on screen, and only then may it create widgets or
     * record text.
     */
    private interface Row {
        int height();

        void add(int x, int y, int w);
    }

    /**
     * A 16-pixel section header. add() records the text 5 pixels below the row top, and it is
     * drawn later in upper case in the accent color with an underline.
     */
    private Row header(String text) {
        return new Row() {
            public int height() {
                return 16;
            }

            public void add(int x, int y, int w) {
                headers.add(new int[]{x, y + 5});
                headerTexts.add(text);
            }
        };
    }

    /**
     * A full-width on/off widget. The setter only writes the value, so a change that affects other
     * rows must call rebuildWidgets() inside the given consumer.
     */
    private Row toggle(String label, boolean value, Consumer<Boolean> set) {
        return simple((x, y, w) -> addRenderableWidget(
                new N10Widgets.Toggle(x, y, w, rowH - 2, label, value, set, accent())));
    }

    /**
     * A full-width slider over min..max that passes each new value to set. The format string is
     * handed to the widget with the range.
     */
    private Row slider(String label, double min, double max, float value,
            Consumer<Float> set, String format) {
        return simple((x, y, w) -> addRenderableWidget(
                new N10Widgets.Slider(x, y, w, rowH - 2, label, min, max, value, set, format, accent())));
    }

    private Row intSlider(String label, int min, int max, int value,
            Consumer<Integer> set, String format) {
        // Reuses the float slider and rounds each value to the nearest int before storing it, so
        // 3.6 is stored as 4.
        return slider(label, min, max, value, v -> set.accept(Math.round(v)), format);
    }

    /**
     * A button that shows the current name and moves to the next one on each click, wrapping at
     * the end. For three names and a stored 2, a click stores (2 + 1) % 3 = 0. The label clamps
     * the index, so an out-of-range stored value such as -1 shows the first name, but the click
     * still computes from the raw value.
     */
    private Row choice(String label, String[] names, Supplier<Integer> get,
            Consumer<Integer> set) {
        // The label is a Supplier, so it is read again when drawn and shows the new choice right
        // after a click without a rebuild.
        return simple((x, y, w) -> addRenderableWidget(new N10Widgets.Button(x, y, w, rowH - 2,
                () -> label + ":  ‹ " + names[Math.max(0, Math.min(names.length - 1, get.get()))] + " ›",
                () -> set.accept((get.get() + 1) % names.length), accent(), false)));
    }

    /**
     * A button that runs the action and then rebuilds, so labels that embed counts or state, such
     * as the slot-lock count or the F7 on/off text, are created again with fresh values.
     */
    private Row action(String label, Runnable run) {
        return simple((x, y, w) -> addRenderableWidget(
                new N10Widgets.Button(x, y, w, rowH - 2, () -> label, () -> {
                    run.run();
                    rebuildWidgets();
                }, accent(), true)));
    }

    /**
     * A 12-pixel line of plain text in its own color. It is recorded as a 3-element entry so the
     * renderer can tell it apart from a header.
     */
    private Row text(String text, int color) {
        return new Row() {
            public int height() {
                return 12;
            }

            public void add(int x, int y, int w) {
                headers.add(new int[]{x, y + 2, color});
                headerTexts.add(text);
            }
        };
    }

    /**
     * Wraps an Adder as a standard row of height rowH, the height used by every widget row.
     */
    private Row simple(Adder adder) {
        return new Row() {
            public int height() {
                return rowH;
            }

            public void add(int x, int y, int w) {
                adder.add(x, y, w);
            }
        };
    }

    /**
     * Three buttons in one row: the waypoint name and distance in its own color, a visibility
     * switch and a delete button, each 22 pixels wide at the right edge.
     */
    private Row waypointRow(N10Config.Waypoint w) {
        return simple((x, y, width) -> {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer p = mc.player;
            // The distance is computed once, when the row is laid out, so it stays fixed until the
            // next rebuild. It is measured to the block centre, x + 0.5 and z + 0.5, at the stored
            // y. A player at (10.5, 64, 0.5) and a waypoint at (0, 64, 0) give " · 10m". With no
            // player the suffix is empty.
            String dist = p == null ? "" : " · "
                    + Math.round(Math.sqrt(p.distanceToSqr(w.x + 0.5, w.y, w.z + 0.5))) + "m";
            int bw = 22;
            // In a 214-pixel column the name button is 214 - 44 - 4 = 166 wide and does nothing
            // when clicked. OR-ing in 0xFF000000 forces the waypoint's RGB color to full opacity.
            addRenderableWidget(new N10Widgets.Button(x, y, width - bw * 2 - 4, rowH - 2,
                    () -> "● " + w.name + dist, () -> {
                    }, 0xFF000000 | w.color, false));
            addRenderableWidget(new N10Widgets.Button(x + width - bw * 2 - 2, y, bw, rowH - 2,
                    () -> w.visible ? "👁" : "–", () -> {
                        w.visible = !w.visible;
                        rebuildWidgets();
                    }, accent(), true));
            // Removes the waypoint from the current world's list and rebuilds, which drops this
            // row and shortens the page.
            addRenderableWidget(new N10Widgets.Button(x + width - bw, y, bw, rowH - 2, () -> "✕", () -> {
                N10World.waypoints(Minecraft.getInstance()).remove(w);
                rebuildWidgets();
            }, 0xFFE53935, true));
        });
    }

    /**
     * Builds the row list for the static category. The values shown in sliders and toggles are
     * read now, while the setters write straight into the shared N10Config instance.
     * N10Config.save() is only called in onClose().
     */
    private List<Row> rows() {
        N10Config c = N10Config.INSTANCE;
        List<Row> r = new ArrayList<>();

        switch (category) {
            case 0 -> { // Hand
                // Picks the hand whose fields the sliders edit. While the left hand mirrors the
                // right, the right hand is edited even when "Linke Hand" is selected. All sliders
                // below capture this object, so changing the hand selection or the mirror flag has
                // to rebuild.
                N10Config.Hand h = editLeft && !c.mirrorLeft ? c.left : c.right;
                r.add(header("Welche Hand"));
                r.add(choice("Bearbeiten", new String[]{"Rechte Hand", "Linke Hand"},
                        () -> editLeft ? 1 : 0, v -> {
                            editLeft = v == 1;
                            rebuildWidgets();
                        }));
                r.add(toggle("Linke Hand = rechte gespiegelt", c.mirrorLeft, v -> {
                    c.mirrorLeft = v;
                    rebuildWidgets();
                }));

                r.add(header("Ganze Hand"));
                // The whole-hand sliders allow a wider offset range than the item-only ones below,
                // -3..3 against -2..2 sideways, with forward/back ranges that are not symmetric.
                r.add(slider("Links / Rechts", -3.0, 3.0, h.x, v -> h.x = v, "%.2f"));
                r.add(slider("Runter / Hoch", -3.0, 3.0, h.y, v -> h.y = v, "%.2f"));
                r.add(slider("Vorne / Hinten", -4.0, 3.0, h.z, v -> h.z = v, "%.2f"));
                r.add(slider("Kippen (X)", -180.0, 180.0, h.rotX, v -> h.rotX = v, "%.0f°"));
                r.add(slider("Drehen (Y)", -180.0, 180.0, h.rotY, v -> h.rotY = v, "%.0f°"));
                r.add(slider("Neigen (Z)", -180.0, 180.0, h.rotZ, v -> h.rotZ = v, "%.0f°"));
                r.add(slider("Größe", 0.05, 4.0, h.scale, v -> h.scale = v, "%.2fx"));
                // true/false selects resetting the hand transform but not the item transform;
                // "Item zurücksetzen" below does the opposite.
                r.add(action("Hand zurücksetzen", () -> h.reset(true, false)));

                r.add(header("Nur das Item"));
                r.add(slider("Links / Rechts", -2.0, 2.0, h.itemX, v -> h.itemX = v, "%.2f"));
                r.add(slider("Runter / Hoch", -2.0, 2.0, h.itemY, v -> h.itemY = v, "%.2f"));
                r.add(slider("Vorne / Hinten", -3.0, 2.0, h.itemZ, v -> h.itemZ = v, "%.2f"));
                r.add(slider("Kippen (X)", -180.0, 180.0, h.itemRotX, v -> h.itemRotX = v, "%.0f°"));
                r.add(slider("Drehen (Y)", -180.0, 180.0, h.itemRotY, v -> h.itemRotY = v, "%.0f°"));
                r.add(slider("Neigen (Z)", -180.0, 180.0, h.itemRotZ, v -> h.itemRotZ = v, "%.0f°"));
                r.add(slider("Größe", 0.05, 4.0, h.itemScale, v -> h.itemScale = v, "%.2fx"));
                r.add(action("Item zurücksetzen", () -> h.reset(false, true)));
            }
            case 1 -> { // Animation
                r.add(header("Schlagen"));
                r.add(slider("Schlag-Tempo", 0.1, 4.0, c.swingSpeed, v -> c.swingSpeed = v, "%.2fx"));
                r.add(slider("Schlag-Stärke", 0.0, 2.0, c.swingStrength, v -> c.swingStrength = v, "%.2fx"));
                r.add(header("Sonstiges"));
                r.add(toggle("Wechsel-Animation aus", c.noEquipAnimation, v -> c.noEquipAnimation = v));
                r.add(toggle("Arm ausblenden", c.hideArm, v -> c.hideArm = v));
                r.add(action("Zurücksetzen", c::resetAnimation));
            }
            case 2 -> { // HUD
                // Opens the HUD layout editor with this screen as its parent.
                r.add(action("✥ Anzeigen verschieben …",
                        () -> minecraft.gui.setScreen(new HudEditScreen(this))));
                r.add(slider("Hintergrund", 0.0, 1.0, c.hudBackgroundOpacity, v -> c.hudBackgroundOpacity = v, "%.2f"));

                r.add(header("Rüstung"));
                r.add(toggle("Rüstungsanzeige", c.armorHud.enabled, v -> c.armorHud.enabled = v));
                // Stores the index into ARMOR_FORMATS, whose last entry turns the value display
                // off.
                r.add(choice("Wert", ARMOR_FORMATS, () -> c.armorFormat, v -> c.armorFormat = v));
                // The two-way choice is mapped onto a boolean field: index 1 means vertical.
                r.add(choice("Anordnung", new String[]{"Waagerecht", "Senkrecht"},
                        () -> c.armorVertical ? 1 : 0, v -> c.armorVertical = v == 1));
                r.add(toggle("Hände zeigen", c.armorShowHands, v -> c.armorShowHands = v));
                r.add(toggle("Leere Slots ausblenden", c.armorHideEmpty, v -> c.armorHideEmpty = v));
                r.add(slider("Größe", 0.25, 3.0, c.armorHud.scale, v -> c.armorHud.scale = v, "%.2fx"));

                r.add(header("FPS"));
                r.add(toggle("FPS-Anzeige", c.fpsHud.enabled, v -> c.fpsHud.enabled = v));
                r.add(toggle("Farbig nach Wert", c.fpsColored, v -> c.fpsColored = v));

                r.add(header("Koordinaten"));
                r.add(toggle("Koordinaten", c.coordsHud.enabled, v -> c.coordsHud.enabled = v));
                r.add(toggle("Blickrichtung", c.coordsDirection, v -> c.coordsDirection = v));
                r.add(toggle("Biom", c.coordsBiome, v -> c.coordsBiome = v));

                r.add(header("Kompass"));
                r.add(toggle("Kompass-Leiste", c.compassHud.enabled, v -> c.compassHud.enabled = v));
                r.add(toggle("Wegpunkte im Kompass", c.compassWaypoints, v -> c.compassWaypoints = v));

                r.add(header("Effekte"));
                r.add(toggle("Effekt-Anzeige", c.effectsHud.enabled, v -> c.effectsHud.enabled = v));
                r.add(toggle("Vanilla-Effekte ausblenden", c.effectsHideVanilla, v -> c.effectsHideVanilla = v));
                r.add(toggle("Blinken kurz vor Ende", c.effectsBlink, v -> c.effectsBlink = v));

                r.add(header("Info"));
                r.add(toggle("Info-Leiste", c.infoHud.enabled, v -> c.infoHud.enabled = v));
                r.add(toggle("Ping", c.infoPing, v -> c.infoPing = v));
                r.add(toggle("Klicks pro Sekunde", c.infoCps, v -> c.infoCps = v));
                r.add(toggle("Echte Uhrzeit", c.infoRealTime, v -> c.infoRealTime = v));
                r.add(toggle("Ingame-Zeit und Tag", c.infoGameTime, v -> c.infoGameTime = v));

                r.add(header("Item-Zähler"));
                r.add(toggle("Item-Zähler", c.counterHud.enabled, v -> c.counterHud.enabled = v));
                r.add(toggle("Gehaltenes Item", c.counterHeld, v -> c.counterHeld = v));
                r.add(toggle("Pfeile", c.counterArrows, v -> c.counterArrows = v));
                r.add(toggle("Totems", c.counterTotems, v -> c.counterTotems = v));
                r.add(toggle("Enderperlen", c.counterPearls, v -> c.counterPearls = v));

                r.add(header("Tasten"));
                r.add(toggle("Tastenanzeige (WASD + Maus)", c.keysHud.enabled, v -> c.keysHud.enabled = v));

                // Resets through the config's own method. The action's rebuild then reloads all
                // values shown on this page.
                r.add(action("HUD zurücksetzen", c::resetHud));
            }
            case 3 -> { // Kampf
                r.add(header("Lebensbalken"));
                r.add(toggle("Lebensbalken über Mobs", c.healthBars, v -> c.healthBars = v));
                r.add(toggle("Auch über Spielern", c.healthBarsPlayers, v -> c.healthBarsPlayers = v));
                r.add(choice("Stil", N10World.HEALTH_STYLES, () -> c.healthBarStyle, v -> c.healthBarStyle = v));
                r.add(toggle("Zahlen anzeigen", c.healthBarsText, v -> c.healthBarsText = v));
                r.add(intSlider("Reichweite", 4, 48, c.healthBarsRange, v -> c.healthBarsRange = v, "%.0f Blöcke"));

                r.add(header("Schadenszahlen"));
                r.add(toggle("Schadenszahlen", c.damageNumbers, v -> c.damageNumbers = v));
                r.add(toggle("Heilung anzeigen", c.healNumbers, v -> c.healNumbers = v));

                r.add(header("Wenig Leben"));
                r.add(toggle("Roter Rand bei wenig Leben", c.lowHpWarning, v -> c.lowHpWarning = v));
                r.add(intSlider("Ab Leben", 1, 19, c.lowHpThreshold, v -> c.lowHpThreshold = v, "%.0f HP"));
                r.add(toggle("Herzschlag-Ton", c.lowHpSound, v -> c.lowHpSound = v));

                r.add(header("Trefferfarbe"));
                r.add(choice("Farbe", HIT_MODES, () -> c.hitColorMode, v -> c.hitColorMode = v));
                r.add(slider("Farbton (eigene Farbe)", 0.0, 360.0, c.hitColorHue, v -> c.hitColorHue = v, "%.0f°"));
            }
            case 4 -> { // Inventar
                r.add(header("Kisten & Sortieren"));
                r.add(toggle("Suchfeld über Kisten", c.containerSearch, v -> c.containerSearch = v));
                r.add(toggle("Sortier-Buttons", c.sortButtons, v -> c.sortButtons = v));
                r.add(choice("Sortieren nach", new String[]{"Kategorie", "Name", "Menge"},
                        () -> c.sortMode, v -> c.sortMode = v));
                r.add(toggle("Hotbar mitsortieren", c.sortIncludeHotbar, v -> c.sortIncludeHotbar = v));
                r.add(toggle("Mausrad-Klick sortiert", c.middleClickSort, v -> c.middleClickSort = v));
                r.add(intSlider("Tempo (Klicks pro Tick)", 1, 40, c.sortClicksPerTick, v -> c.sortClicksPerTick = v, "%.0f"));
                r.add(text("Niedriges Tempo ist sicherer auf Servern.", N10Widgets.TEXT_DIM));

                r.add(header("Befehls-Buttons"));
                r.add(toggle("Befehls-Buttons links im Inventar", c.commandButtons, v -> c.commandButtons = v));
                r.add(toggle("Inventar nach dem Klick schließen", c.commandClose, v -> c.commandClose = v));
                r.add(text("„+“ = neuer Button · Rechtsklick = bearbeiten", N10Widgets.TEXT_DIM));
                r.add(text(c.commandList.size() + " Buttons gespeichert", N10Widgets.TEXT_DIM));

                r.add(header("Rezepte"));
                r.add(toggle("Rezept-Seite rechts", c.recipePanel, v -> c.recipePanel = v));
                r.add(toggle("Vorschau beim Drüberfahren", c.recipeHoverPreview, v -> c.recipeHoverPreview = v));
                r.add(toggle("Lange Tooltips scrollbar", c.scrollTooltips, v -> c.scrollTooltips = v));
                r.add(toggle("Vanilla-Rezeptbuch", c.recipeBook, v -> c.recipeBook = v));
                r.add(toggle("Scroll-Schutz in Shops", c.blockWheelInServerMenus, v -> c.blockWheelInServerMenus = v));
                r.add(text("Mausrad über Items in Server-Menüs aus,", N10Widgets.TEXT_DIM));
                r.add(text("damit Mouse Tweaks nichts kauft.", N10Widgets.TEXT_DIM));
                r.add(text("R = Rezept · U = Verwendung (Maus über Item)", N10Widgets.TEXT_DIM));
                r.add(text("Rechtsklick in der Liste = Verwendung", N10Widgets.TEXT_DIM));

                r.add(header("Auto-Nachfüllen"));
                r.add(toggle("Auto-Nachfüllen", c.refillEnabled, v -> c.refillEnabled = v));
                r.add(toggle("Kaputte Werkzeuge ersetzen", c.refillTools, v -> c.refillTools = v));
                r.add(toggle("Auch Nebenhand", c.refillOffhand, v -> c.refillOffhand = v));
                r.add(choice("Zuerst nehmen", new String[]{"Größter Stapel", "Kleinster Stapel"},
                        () -> c.refillSmallestFirst ? 1 : 0, v -> c.refillSmallestFirst = v == 1));
                // The toggle shows whether the totem id is present. Removing it first and then
                // adding it only when switching on keeps the id from appearing twice.
                r.add(toggle("Totems nie nachfüllen", c.refillExclude.contains(TOTEM), v -> {
                    c.refillExclude.remove(TOTEM);
                    if (v) c.refillExclude.add(TOTEM);
                }));

                r.add(header("Haltbarkeits-Warnung"));
                r.add(toggle("Warnung „!“", c.warnEnabled, v -> c.warnEnabled = v));
                r.add(intSlider("Warnen unter", 1, 50, c.warnPercent, v -> c.warnPercent = v, "%.0f%%"));
                r.add(intSlider("Oder weniger Nutzungen als", 0, 200, c.warnUses, v -> c.warnUses = v, "%.0f"));
                r.add(intSlider("Kritisch unter", 0, 20, c.warnCriticalPercent, v -> c.warnCriticalPercent = v, "%.0f%%"));
                r.add(toggle("Blinken", c.warnBlink, v -> c.warnBlink = v));
                r.add(toggle("Ton", c.warnSound, v -> c.warnSound = v));
                r.add(toggle("Textmeldung", c.warnMessage, v -> c.warnMessage = v));

                r.add(header("Seltenheit"));
                r.add(toggle("Seltenheits-Farbe", c.rarityEnabled, v -> c.rarityEnabled = v));
                r.add(choice("Stil", RARITY_STYLES, () -> c.rarityStyle, v -> c.rarityStyle = v));
                r.add(slider("Deckkraft", 0.1, 1.0, c.rarityOpacity, v -> c.rarityOpacity = v, "%.2f"));
                r.add(toggle("Auch gewöhnliche Items", c.rarityShowCommon, v -> c.rarityShowCommon = v));

                r.add(header("Slot-Sperre"));
                r.add(toggle("Slot-Sperre", c.slotLock, v -> c.slotLock = v));
                r.add(text("Taste K über einem Slot (oder im Spiel für", N10Widgets.TEXT_DIM));
                r.add(text("den gewählten Hotbar-Slot) sperrt/entsperrt.", N10Widgets.TEXT_DIM));
                // The count is part of the label text, so it is read at layout time. The action's
                // rebuild after clearing shows 0.
                r.add(action("Alle Slots entsperren (" + c.lockedSlots.size() + ")",
                        () -> c.lockedSlots.clear()));
            }
            case 5 -> { // Welt
                // Read once per layout so the death and waypoint actions below work on the client
                // instance current at that time.
                Minecraft mc = Minecraft.getInstance();
                r.add(header("Todespunkt"));
                r.add(toggle("Todespunkt merken", c.deathPoint, v -> c.deathPoint = v));
                r.add(toggle("Koordinaten im Chat", c.deathChatMessage, v -> c.deathChatMessage = v));
                // Prefers the death point recorded for the current world key. Only when none is
                // recorded does it fall back to the last entry of the world's death list, and with
                // both empty it does nothing.
                r.add(action("Letzten Todespunkt löschen", () -> {
                    List<N10Config.Waypoint> d = N10World.deaths(mc);
                    N10Config.Waypoint last = c.deathByWorld.get(N10World.worldKey(mc));
                    if (last != null) N10World.removeDeath(mc, last);
                    else if (!d.isEmpty()) N10World.removeDeath(mc, d.getLast());
                }));
                // The count comes from the death list at layout time and is refreshed by the
                // action's rebuild.
                r.add(action("Alle Todespunkte löschen (" + N10World.deaths(mc).size() + ")",
                        () -> N10World.clearDeaths(mc)));

                r.add(header("Wegpunkte"));
                r.add(toggle("Wegpunkte", c.waypoints, v -> c.waypoints = v));
                r.add(toggle("Marker in der Welt", c.waypointMarkers, v -> c.waypointMarkers = v));
                r.add(action("✚ Wegpunkt hier setzen", () -> N10World.addWaypointHere(mc, null)));
                // Waypoint rows are only listed while a level is loaded. Otherwise the page shows
                // just the global switches and the command hint.
                if (mc.level != null)
                    for (N10Config.Waypoint w : N10World.waypoints(mc)) r.add(waypointRow(w));
                r.add(text("/n10wp add <Name> | list | remove | clear", N10Widgets.TEXT_DIM));

                r.add(header("Lichtlevel"));
                r.add(toggle("Lichtlevel-Anzeige erlauben", c.lightOverlay, v -> c.lightOverlay = v));
                // The label states what a click will do, based on the current overlay state. The
                // action's rebuild swaps the label after toggling.
                r.add(action(N10World.lightOverlayOn ? "Jetzt ausschalten (F7)" : "Jetzt einschalten (F7)",
                        () -> N10World.lightOverlayOn = !N10World.lightOverlayOn));
                r.add(intSlider("Reichweite", 4, 32, c.lightOverlayRange, v -> c.lightOverlayRange = v, "%.0f Blöcke"));
                r.add(text("Rot = Mobs können spawnen, Gelb = nur nachts", N10Widgets.TEXT_DIM));
            }
            // Uses the constant so this page and callers of onPage(MAP_PAGE) agree on the index.
            // It must stay equal to the position of "Karte" in CATEGORIES.
            case N10ConfigScreen.MAP_PAGE -> { // Karte
                r.add(action("🗺 Karte öffnen (M)",
                        () -> minecraft.gui.setScreen(new N10MapScreen())));
                r.add(header("Karte"));
                r.add(toggle("Karte aufzeichnen", c.mapEnabled, v -> c.mapEnabled = v));
                r.add(choice("Kartenstil", N10Map.MODES, () -> c.mapMode, v -> c.mapMode = v));
                r.add(slider("Relief-Schattierung", 0.0, 2.0, c.mapShading,
                        v -> c.mapShading = v, "%.1fx"));
                r.add(toggle("Tag / Nacht abdunkeln", c.mapDayNight, v -> c.mapDayNight = v));
                r.add(toggle("Höhlenmodus unter der Erde", c.mapCaveMode,
                        v -> c.mapCaveMode = v));
                r.add(toggle("Chunk-Gitter (große Karte)", c.mapChunkGrid,
                        v -> c.mapChunkGrid = v));
                r.add(toggle("Große Karte folgt dir", c.mapFollowPlayer,
                        v -> c.mapFollowPlayer = v));
                r.add(action("Karte neu zeichnen", N10Map::rebuild));

                r.add(header("Minimap"));
                r.add(toggle("Minimap", c.minimapHud.enabled, v -> c.minimapHud.enabled = v));
                r.add(choice("Form", new String[]{"Eckig", "Rund"}, () -> c.minimapShape,
                        v -> c.minimapShape = v));
                r.add(choice("Rahmen", new String[]{"N10 Regenbogen", "Schlicht", "Keiner"},
                        () -> c.minimapBorder, v -> c.minimapBorder = v));
                r.add(intSlider("Größe", 50, 200, c.minimapSize, v -> c.minimapSize = v, "%.0f px"));
                // The six labels correspond in order to the zoom values in the setter array, and
                // zoomIndex() maps a stored zoom back to one of them.
                r.add(choice("Zoom", new String[]{"4:1", "2:1", "1:1", "1:2", "1:4", "1:8"},
                        () -> zoomIndex(c.minimapZoom),
                        v -> c.minimapZoom = new float[]{0.25f, 0.5f, 1f, 2f, 4f, 8f}[v]));
                r.add(slider("Deckkraft", 0.3, 1.0, c.minimapOpacity, v -> c.minimapOpacity = v, "%.2f"));
                r.add(toggle("Mit Blickrichtung drehen", c.minimapRotate, v -> c.minimapRotate = v));
                r.add(action("✥ Minimap verschieben …",
                        () -> minecraft.gui.setScreen(new HudEditScreen(this))));

                r.add(header("Auf der Minimap"));
                r.add(toggle("Himmelsrichtungen N/O/S/W", c.minimapCompassLetters,
                        v -> c.minimapCompassLetters = v));
                r.add(toggle("Wegpunkt-Namen", c.minimapWaypointNames,
                        v -> c.minimapWaypointNames = v));
                r.add(toggle("Chunk-Gitter", c.minimapChunkGrid, v -> c.minimapChunkGrid = v));
                r.add(toggle("Andere Spieler", c.minimapPlayers, v -> c.minimapPlayers = v));
                r.add(toggle("Mobs (auf Servern oft verboten)", c.minimapMobs,
                        v -> c.minimapMobs = v));

                r.add(header("Unter der Minimap"));
                r.add(toggle("Koordinaten", c.minimapCoords, v -> c.minimapCoords = v));
                r.add(toggle("Biom", c.minimapBiome, v -> c.minimapBiome = v));
                r.add(toggle("Ingame-Uhrzeit", c.minimapTime, v -> c.minimapTime = v));

                r.add(header("Tasten"));
                r.add(text("M große Karte · = / - Minimap zoomen", N10Widgets.TEXT_DIM));
                r.add(text("Karte: Ziehen, Mausrad, Rechtsklick = Wegpunkt,", N10Widgets.TEXT_DIM));
                r.add(text("C = zu dir, WASD = verschieben", N10Widgets.TEXT_DIM));
            }
            case 7 -> { // Chat
                r.add(header("Chat"));
                r.add(toggle("Uhrzeit vor Nachrichten", c.chatTimestamps, v -> c.chatTimestamps = v));
                r.add(toggle("Hervorheben, wenn dein Name fällt", c.chatMentions, v -> c.chatMentions = v));
                r.add(toggle("Ton bei Erwähnung", c.chatMentionSound, v -> c.chatMentionSound = v));
                r.add(toggle("Klicken zum Kopieren", c.chatCopy, v -> c.chatCopy = v));
                r.add(toggle("Button „Koordinaten teilen“", c.chatShareCoords, v -> c.chatShareCoords = v));
                r.add(text("Schreibt deine Position in die Chat-Zeile,", N10Widgets.TEXT_DIM));
                r.add(text("gesendet wird erst mit Enter.", N10Widgets.TEXT_DIM));
            }
            // The look page is built in its own method with the same list. LOOK_PAGE must match
            // the position of "Optik" in CATEGORIES.
            case LOOK_PAGE -> lookRows(c, r);
            // Reached for index 9, the last entry in CATEGORIES.
            default -> { // Allgemein
                r.add(header("Allgemein"));
                // Same flag as the master switch at the top right. Rebuilding brings that switch
                // in line with this toggle.
                r.add(toggle("N10 Custom aktiv (alles)", c.enabled, v -> {
                    c.enabled = v;
                    rebuildWidgets();
                }));
                // After the index is stored, N10Lang.changed() is called before the rebuild, so
                // headers drawn through N10Lang.tr() on the next frame use the new language.
                r.add(choice("Sprache", N10Lang.LANGUAGES, () -> c.language,
                        v -> {
                            c.language = v;
                            N10Lang.changed();
                            rebuildWidgets();
                        }));
                // Both actions go through setAll(), and the action's rebuild then shows the new
                // values on this page.
                r.add(action("Alles ausschalten", () -> setAll(c, false)));
                r.add(action("Alles einschalten", () -> setAll(c, true)));
                r.add(toggle("N10-Logo im Pause-Menü (Esc)", c.pauseLogo,
                        v -> c.pauseLogo = v));
                r.add(toggle("N10-Ladebildschirm", c.loadingScreen,
                        v -> c.loadingScreen = v));
                r.add(text("Version " + N10PauseMenu.modVersion(), N10Widgets.TEXT_DIM));
                r.add(text(N10PauseMenu.credit(), N10Widgets.TEXT_DIM));

                r.add(header("Tasten"));
                r.add(text("N = Menü · K = Slot sperren · F7 = Lichtlevel", N10Widgets.TEXT_DIM));
                r.add(text("Weitere Tasten: Optionen → Steuerung → N10 Custom", N10Widgets.TEXT_DIM));
            }
        }
        return r;
    }

    /** Look page: theme, textures, outlines, block info, fullbright, hotbar, crosshair, fire, shield, world. */
    private void lookRows(N10Config c, List<Row> r) {
        r.add(header("Theme"));
        // Rebuilds because accent and theme colors are passed into widgets as ints when they are
        // built.
        r.add(choice("Theme", N10Theme.NAMES, () -> c.theme, v -> {
            c.theme = v;
            rebuildWidgets();
        }));
        r.add(slider("Panel-Deckkraft", 0.3, 1.0, c.panelOpacity,
                v -> c.panelOpacity = v, "%.2f"));
        r.add(choice("Regenbogen-Akzente", N10Style.ACCENT_STYLES,
                () -> c.accentStyle, v -> c.accentStyle = v));
        r.add(text("Linien in Menü, Karte, Panels und Rahmen.", N10Widgets.TEXT_DIM));

        // The option list is "Aus" followed by the theme names, so the displayed index is the
        // stored guiThemePack plus one. Stored -1 shows "Aus", stored 0 shows the first theme.
        String[] packs = new String[N10Theme.THEMES.length + 1];
        packs[0] = "Aus";
        System.arraycopy(N10Theme.NAMES, 0, packs, 1, N10Theme.NAMES.length);
        // The setter undoes the plus-one shift, so choosing "Aus" stores -1. N10ThemePacks.apply()
        // is then called with the client.
        r.add(choice("Inventar-Texturen", packs, () -> c.guiThemePack + 1, v -> {
            c.guiThemePack = v - 1;
            N10ThemePacks.apply(Minecraft.getInstance());
        }));
        // Copies the menu theme index into the texture setting and applies it.
        r.add(action("Texturen = Menü-Theme", () -> {
            c.guiThemePack = c.theme;
            N10ThemePacks.apply(Minecraft.getInstance());
        }));
        r.add(text("Färbt Inventar, Kisten, Buttons und Hotbar ein.", N10Widgets.TEXT_DIM));
        r.add(text("Auch unter Optionen → Ressourcenpakete schaltbar.", N10Widgets.TEXT_DIM));

        r.add(header("Block-Umrandung"));
        r.add(toggle("Umrandung anzeigen", c.outlineEnabled, v -> c.outlineEnabled = v));
        r.add(choice("Stil", N10Look.OUTLINE_STYLES, () -> c.outlineStyle, v -> c.outlineStyle = v));
        r.add(choice("Farbe", N10Look.PALETTE_NAMES, () -> c.outlineColor, v -> c.outlineColor = v));
        r.add(slider("Farbton (Eigene)", 0.0, 360.0, c.outlineHue, v -> c.outlineHue = v, "%.0f°"));
        r.add(slider("Dicke", 0.5, 4.0, c.outlineWidth, v -> c.outlineWidth = v, "%.1fx"));
        r.add(slider("Füllung", 0.0, 0.6, c.outlineFill, v -> c.outlineFill = v, "%.2f"));

        r.add(header("Block-Info"));
        r.add(toggle("Block-Info beim Draufschauen", c.blockInfoHud.enabled, v -> c.blockInfoHud.enabled = v));
        r.add(toggle("Auch Tiere und Mobs", c.blockInfoEntities, v -> c.blockInfoEntities = v));
        r.add(toggle("Passendes Werkzeug ✔ / ✘", c.blockInfoTool, v -> c.blockInfoTool = v));
        r.add(toggle("Mod-Name zeigen", c.blockInfoMod, v -> c.blockInfoMod = v));
        r.add(slider("Größe", 0.5, 2.0, c.blockInfoHud.scale, v -> c.blockInfoHud.scale = v, "%.2fx"));
        r.add(action("✥ Block-Info verschieben …", () -> minecraft.gui.setScreen(new HudEditScreen(this))));

        r.add(header("Fullbright"));
        r.add(toggle("Fullbright (Taste G)", c.fullbright, v -> c.fullbright = v));
        r.add(slider("Stärke", 0.1, 1.0, c.fullbrightStrength, v -> c.fullbrightStrength = v, "%.2f"));
        r.add(toggle("Weich einblenden", c.fullbrightFade, v -> c.fullbrightFade = v));
        r.add(choice("Wann", new String[]{"Immer", "Nur unter der Erde", "Nur nachts"},
                () -> c.fullbrightMode, v -> c.fullbrightMode = v));

        r.add(header("Hotbar"));
        r.add(choice("Hotbar-Stil", N10Hotbar.STYLES, () -> c.hotbarStyle, v -> c.hotbarStyle = v));
        r.add(choice("Herzen, Rüstung, Essen", N10StatusBars.STYLES,
                () -> c.statusStyle, v -> c.statusStyle = v));
        r.add(toggle("Auswahl gleitet weich", c.hotbarSmooth, v -> c.hotbarSmooth = v));
        r.add(toggle("Slot-Nummern 1–9", c.hotbarNumbers, v -> c.hotbarNumbers = v));
        r.add(toggle("Haltbarkeits-Leiste", c.hotbarDurability, v -> c.hotbarDurability = v));
        r.add(toggle("Auswahl leuchtet", c.hotbarGlow, v -> c.hotbarGlow = v));

        r.add(header("Fadenkreuz"));
        r.add(choice("Form", N10Crosshair.STYLES, () -> c.crosshairStyle, v -> c.crosshairStyle = v));
        r.add(intSlider("Größe", 1, 15, c.crosshairSize, v -> c.crosshairSize = v, "%.0f px"));
        r.add(intSlider("Lücke", 0, 8, c.crosshairGap, v -> c.crosshairGap = v, "%.0f px"));
        r.add(intSlider("Dicke", 1, 3, c.crosshairThickness, v -> c.crosshairThickness = v, "%.0f px"));
        r.add(choice("Farbe", new String[]{"Weiß", "Eigene Farbe", "Regenbogen", "Theme-Farbe"},
                () -> c.crosshairColorMode, v -> c.crosshairColorMode = v));
        r.add(slider("Farbton (Eigene)", 0.0, 360.0, c.crosshairHue, v -> c.crosshairHue = v, "%.0f°"));
        r.add(toggle("Dunkler Rand", c.crosshairOutline, v -> c.crosshairOutline = v));

        r.add(header("Feuer & Schild"));
        r.add(toggle("Niedriges Feuer", c.lowFire, v -> c.lowFire = v));
        r.add(slider("Feuer tiefer um", 0.0, 1.0, c.lowFireHeight, v -> c.lowFireHeight = v, "%.2f"));
        r.add(toggle("Kein Feuer mit Feuerresistenz", c.fireHideWithResistance,
                v -> c.fireHideWithResistance = v));
        r.add(toggle("Niedriges Schild", c.lowShield, v -> c.lowShield = v));
        r.add(slider("Schild tiefer um", 0.0, 0.5, c.lowShieldOffset, v -> c.lowShieldOffset = v, "%.2f"));

        r.add(header("Welt"));
        r.add(toggle("Item-Physik (Items liegen flach)", c.itemPhysics, v -> c.itemPhysics = v));
        r.add(toggle("Spawner-Reichweite zeigen", c.spawnerRange, v -> c.spawnerRange = v));
        r.add(text("Kugel mit 16 Blöcken um den Spawner, auf den", N10Widgets.TEXT_DIM));
        r.add(text("du schaust: grün = du bist drin, er ist aktiv.", N10Widgets.TEXT_DIM));

        r.add(header("Tasten"));
        r.add(text("G = Fullbright · weitere frei belegbar unter", N10Widgets.TEXT_DIM));
        r.add(text("Optionen → Steuerung → N10 Custom", N10Widgets.TEXT_DIM));
    }

    /**
     * Finds which of the six minimap zoom steps matches the stored zoom, allowing 0.01 for float
     * error. A zoom of 2f gives index 3 ("1:2"). Any value between steps, such as 3f, falls back
     * to 2, the 1:1 entry.
     */
    private static int zoomIndex(float zoom) {
        float[] steps = {0.25f, 0.5f, 1f, 2f, 4f, 8f};
        for (int i = 0; i < steps.length; i++)
            if (Math.abs(steps[i] - zoom) < 0.01f) return i;
        return 2;
    }

    /**
     * Flips the main feature switches on one page press. The master enabled flag is left as it is,
     * and only a switch-off changes the key display and the live light overlay.
     */
    private static void setAll(N10Config c, boolean on) {
        c.mapEnabled = on;
        for (N10Config.HudPos p : new N10Config.HudPos[]{c.armorHud, c.fpsHud, c.coordsHud, c.compassHud,
                c.effectsHud, c.infoHud, c.counterHud, c.minimapHud}) {
            // The minimap is enabled and disabled through the same HudPos loop as the other
            // overlays, while the map recording flag is set separately above.
            p.enabled = on;
        }
        c.refillEnabled = on;
        c.warnEnabled = on;
        c.rarityEnabled = on;
        c.healthBars = on;
        c.damageNumbers = on;
        c.lowHpWarning = on;
        // "on" picks the rainbow hit mode.
        c.hitColorMode = on ? 2 : 0;
        c.slotLock = on;
        c.deathPoint = on;
        c.waypoints = on;
        c.lightOverlay = on;
        c.chatTimestamps = on;
        c.chatMentions = on;
        c.chatCopy = on;
        c.chatShareCoords = on;
        c.blockInfoHud.enabled = on;
        c.outlineEnabled = on;
        c.spawnerRange = on;
        c.lowFire = on;
        // The key display and the light overlay are only switched off, never on.
        if (!on) {
            c.keysHud.enabled = false;
            N10World.lightOverlayOn = false;
        }
    }

    /**
     * Draws the panel frame behind the widgets: a gradient panel with a border, an optional
     * animated accent line under the title and a darker strip behind the sidebar tabs.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x0 = MARGIN, y0 = MARGIN;
        g.fillGradient(x0, y0, panelRight, panelBottom, N10Theme.panelTop(), N10Theme.panelBottom());
        g.outline(x0, y0, panelRight - x0, panelBottom - y0, N10Theme.border());
        // The moving line under the `N10 Custom` title.
        long t = System.currentTimeMillis() / 12;
        // The line is drawn one pixel column at a time, two pixels tall, with each column's color
        // taken from accentAt(2x + t). Since t grows by 1 every 12 ms, the pattern slides left one
        // pixel every 24 ms.
        if (N10Style.accentLines()) {
            for (int x = x0 + 1; x < panelRight - 1; x++)
                g.fill(x, y0 + 24, x + 1, y0 + 26, N10Style.accentAt(x * 2 + t));
        }
        // Sidebar background, slightly darker.
        g.fill(x0 + 1, contentTop - 2, x0 + SIDEBAR, panelBottom - 1, 0x60000000);
    }

    /**
     * The call to super comes first, and the title, header texts and scroll bar are drawn after it
     * in this method.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // The title is drawn at 1.4x scale with its origin moved to (14, 13). The pose is popped
        // afterwards so the scale does not leak into the header text below.
        g.pose().pushMatrix();
        g.pose().translate(14, 13);
        g.pose().scale(1.4f, 1.4f);
        g.text(font, "N10", 0, 0, N10Theme.accent(), true);
        // The width of "N10 " is measured in the scaled space, so "Custom" starts one space after
        // "N10" at the same scale.
        g.text(font, "Custom", font.width("N10 "), 0, 0xFFFFFFFF, true);
        g.pose().popMatrix();

        // Category header in its own color.
        g.text(font, CATEGORIES[category].icon() + " " + N10Lang.tr(CATEGORIES[category].name()),
                contentX, 16, accent(), true);

        // Text rows in their own color; section headers in the accent with an underline.
        for (int i = 0; i < headers.size(); i++) {
            int[] h = headers.get(i);
            // Entries with a color are plain text lines. The others are section headers, drawn in
            // upper case in the accent color with a shadow.
            if (h.length > 2) {
                g.text(font, N10Lang.tr(headerTexts.get(i)), h[0] + 2, h[1], h[2], false);
            } else {
                String head = N10Lang.tr(headerTexts.get(i)).toUpperCase();
                g.text(font, head, h[0] + 2, h[1], accent(), true);
                // The underline starts 4 pixels after the header text and runs to the right edge
                // of the option column, one pixel thick, with the accent's alpha replaced by 0x60
                // so it is drawn translucent.
                int lx = h[0] + 6 + font.width(head);
                g.fill(lx, h[1] + 4, contentX + CONTENT, h[1] + 5, (accent() & 0xFFFFFF) | 0x60000000);
            }
        }

        // Scroll track on the right.
        int view = contentBottom - contentTop;
        // The scroll bar only appears when the page is taller than the visible band.
        if (totalHeight > view) {
            int bx = contentX + CONTENT + 3;
            g.fill(bx, contentTop, bx + 2, contentBottom, 0x40FFFFFF);
            // The thumb is sized by the ratio of view to content, with a 16-pixel minimum. For a
            // 214-pixel view and 500 pixels of rows: 214 * 214 / 500 = 91.
            int thumb = Math.max(16, view * view / totalHeight);
            // The thumb moves over the free track length in proportion to the offset. In the
            // example above, an offset of 286 (the maximum) gives 34 + 123 * 286 / 286 = 157, so
            // the thumb ends exactly at contentBottom 248. Math.max(1, ...) keeps the divisor
            // above zero.
            int ty = contentTop + (view - thumb) * scroll[category] / Math.max(1, totalHeight - view);
            g.fill(bx, ty, bx + 2, ty + thumb, accent());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Only the horizontal position is checked, from the option column to the panel's right
        // edge. Wheel input elsewhere goes to the default handling.
        if (mouseX >= contentX && mouseX <= panelRight) {
            // A wheel step of +1 (up) reduces the offset by two rows, 44 pixels when rowH is 22.
            // The offset may leave its range here, because the rebuild's init() clamps it.
            scroll[category] -= (int) Math.round(vertical * rowH * 2.0);
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Returns false, so opening this screen is not reported as a pause screen.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Writes the config first and then returns to the parent screen, which is null when the screen
     * came from onPage(index).
     */
    @Override
    public void onClose() {
        N10Config.save();
        minecraft.gui.setScreen(parent);
    }
}
