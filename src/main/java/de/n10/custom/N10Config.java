/*
 * Holds every setting as public fields whose initialisers are the defaults. The live settings sit
 * in the static INSTANCE, which Gson writes to and reads from a pretty-printed JSON file in the
 * loader's config directory. load replaces INSTANCE with the parsed file and refills object-valued
 * fields that came back null. On a missing file it writes the current settings out instead. The
 * reset methods copy one group of fields from a fresh default instance without saving, so callers
 * must call save to persist the result.
 */
package de.n10.custom;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;

/** Alle Einstellungen von N10, gespeichert in einer JSON-Datei. */
public class N10Config {
    /**
     * Pretty printing writes the JSON indented across several lines instead of one.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; load and save both read and write this single path.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("n10custom.json");

    /** Position, Drehung und Größe eines Arms auf dem Bildschirm. */
    public static class Hand {
        public float x, y, z;
        public float rotX, rotY, rotZ;
        public float scale = 1.0f;

        /** nur Arm (falls true), nur Item (falls true). */
        public void reset(boolean arm, boolean item) {
            // A fresh Hand supplies the defaults, so changing an initialiser here changes what
            // reset restores. The two flags act independently, and passing both as true resets
            // every field.
            Hand d = new Hand();
            if (arm) {
                x = d.x;
                y = d.y;
                z = d.z;
                rotX = d.rotX;
                rotY = d.rotY;
                rotZ = d.rotZ;
                scale = d.scale;
            }
            if (item) {
                itemX = d.itemX;
                itemY = d.itemY;
                itemZ = d.itemZ;
                itemRotX = d.itemRotX;
                itemRotY = d.itemRotY;
                itemRotZ = d.itemRotZ;
                itemScale = d.itemScale;
            }
        }

        // das, was in der Hand liegt, extra vom Arm
        public float itemX, itemY, itemZ;
        public float itemRotX, itemRotY, itemRotZ;
        public float itemScale = 1.0f;
    }

    // Armposition
    public boolean enabled = true;
    /**
     * When true, forSide hands out the right-hand data for the left side as well and mirrorSign
     * returns -1 for it, so the left record is not read by forSide.
     */
    public boolean mirrorLeft = true; // linker Arm spiegelt rechten
    public Hand right = new Hand();
    public Hand left = new Hand();

    // Animation
    public float swingSpeed = 1.0f;
    public float swingStrength = 1.0f;
    public boolean noEquipAnimation = false;
    public boolean hideArm = false;

    /**
     * Holds a HUD element's on/off switch, position and scale. Elements start enabled unless the
     * three-argument constructor says otherwise, and the no-argument constructor gives Gson a way
     * to create instances when reading.
     */
    public static class HudPos {
        public boolean enabled = true;
        public float x, y;
        public float scale = 1.0f;

        public HudPos() {
        }

        /**
         * Scale stays at its 1.0 default in both position constructors.
         */
        public HudPos(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public HudPos(float x, float y, boolean enabled) {
            this(x, y);
            this.enabled = enabled;
        }
    }

    // Rüstungs-Anzeige
    public HudPos armorHud = new HudPos(0.005f, 0.085f);
    public boolean armorVertical = true;
    public boolean armorShowHands = true;
    public boolean armorHideEmpty = true; // leere Slots nicht malen
    public int armorFormat = 2;

    // Styling
    public float hudBackgroundOpacity = 0.0f;

    // FPS-Anzeige
    public HudPos fpsHud = new HudPos(0.005f, 0.005f);
    public boolean fpsColored = true;

    // Auto-Nachfüllen
    public boolean refillEnabled = true;
    public boolean refillTools = true; // auch Werkzeug nachfüllen
    public boolean refillOffhand = true; // leere Nebenhand aus dem Inventar füllen
    public boolean refillSmallestFirst = true;
    /** IDs, die nie nachgefüllt werden (Totem!) */
    public java.util.List<String> refillExclude = new java.util.ArrayList<>(java.util.List.of("minecraft:totem_of_undying"));

    // Haltbarkeits-Warnung
    public boolean warnEnabled = true;
    public int warnPercent = 10;
    public int warnUses = 20;
    public int warnCriticalPercent = 3;
    public boolean warnBlink = true;
    public boolean warnSound = true;
    public boolean warnMessage = true;

    // Seltenheit
    public boolean rarityEnabled = true;
    public int rarityStyle = 2;
    public float rarityOpacity = 0.45f;
    public boolean rarityShowCommon = false;

    // Koordinaten
    public HudPos coordsHud = new HudPos(1.0f, 0.01f); // oben rechts
    public boolean coordsDirection = true;
    public boolean coordsBiome = true;

    // Kompass
    public HudPos compassHud = new HudPos(0.3f, 0.0f);
    public boolean compassWaypoints = true;

    // Statuseffekte
    public HudPos effectsHud = new HudPos(1.0f, 0.66f);
    public boolean effectsHideVanilla = true;
    public boolean effectsBlink = true;

    // Statuszeile
    public HudPos infoHud = new HudPos(0.3f, 0.11f);
    public boolean infoPing = true;
    public boolean infoCps = true;
    public boolean infoRealTime = true;
    public boolean infoGameTime = true;

    // Item-Zähler
    public HudPos counterHud = new HudPos(0.72f, 1.0f);
    public boolean counterHeld = true;
    public boolean counterArrows = true;
    public boolean counterTotems = true;
    public boolean counterPearls = true;

    // Tastenanzeige
    public HudPos keysHud = new HudPos(0.005f, 0.62f, false); // standardmäßig aus

    // Kampf
    public boolean healthBars = true;
    public boolean healthBarsPlayers = true;
    public boolean healthBarsText = true;
    public int healthBarsRange = 24;

    public int healthBarStyle = 1;
    public boolean damageNumbers = true;
    public boolean healNumbers = false;
    public boolean lowHpWarning = true;
    public int lowHpThreshold = 6;
    public boolean lowHpSound = true;
    public int hitColorMode = 2;
    public float hitColorHue = 200.0f;
    public boolean slotLock = true;
    /**
     * A TreeSet keeps the locked slot numbers sorted and free of duplicates, and Gson writes them
     * out in that order.
     */
    public Set<Integer> lockedSlots = new TreeSet<>();
    public boolean deathPoint = true;
    public boolean deathChatMessage = true;

    // Wegpunkte
    public boolean waypoints = true;
    public boolean waypointMarkers = true;

    // Licht-Overlay
    public boolean lightOverlay = true;
    public int lightOverlayRange = 16; // Radius um den Spieler

    /**
     * The colour is stored as plain RGB without an alpha byte.
     */
    public static class Waypoint {
        public String name = "Wegpunkt";
        public int x, y, z;
        public String dimension = "minecraft:overworld";
        public int color = 0xE53935;
        public boolean visible = true;
    }

    /**
     * Both maps are keyed by a world string. load restores an empty map when the file holds null
     * for either.
     */
    public Map<String, List<Waypoint>> waypointsByWorld = new HashMap<>();
    public Map<String, Waypoint> deathByWorld = new HashMap<>();

    // Behälter-Suche und Sortieren-Hilfen
    public boolean containerSearch = true;
    public boolean sortButtons = true;
    public int sortMode = 0;
    public boolean sortIncludeHotbar = false;
    public int sortClicksPerTick = 6;

    public boolean recipePanel = true;
    public boolean recipePanelOpen = true;
    public boolean recipeHoverPreview = true;

    // Inventar-Komfort
    public boolean scrollTooltips = true;
    public boolean blockWheelInServerMenus = true;
    public boolean middleClickSort = true;

    // Befehls-Buttons
    public static class CommandButton {
        public String name = "";
        public String command = ""; // mit führendem / wird ausgeführt, sonst als Chat-Text

        /**
         * Gives Gson a no-argument constructor for building entries when reading commandList.
         */
        public CommandButton() {
        }

        public CommandButton(String n, String c) {
            name = n;
            command = c;
        }
    }

    public boolean commandButtons = true;
    public boolean commandClose = true;
    /**
     * N10CommandScreen adds entries to this list, edits them in place and removes them, calling
     * save after each change.
     */
    public List<CommandButton> commandList = new ArrayList<>();

    // Minimap
    public boolean mapEnabled = true;
    public HudPos minimapHud = new HudPos(1.0f, 0.19f);
    public int minimapSize = 90;
    public float minimapZoom = 1.0f;
    public boolean minimapRotate = false;
    public boolean minimapPlayers = true;
    public boolean minimapCoords = true;
    public boolean mapCaveMode = true;
    public boolean mapChunkGrid = false;

    public int mapMode = 0;
    public float mapShading = 1.0f;
    public boolean mapDayNight = true;
    public int minimapShape = 0;
    public int minimapBorder = 0;
    public float minimapOpacity = 1.0f;

    public boolean minimapBiome = true;
    public boolean minimapTime = false;

    public boolean minimapCompassLetters = true;
    public boolean minimapWaypointNames = false;

    public boolean minimapChunkGrid = false;

    public boolean minimapMobs = false; // Standard: aus

    // Karte folgt dem Spieler
    public boolean mapFollowPlayer = true;

    // Todespunkt-Verlauf pro Welt
    public Map<String, List<Waypoint>> deathHistoryByWorld = new HashMap<>();

    public boolean pauseLogo = true;

    public boolean loadingScreen = true;

    // Chat-Tools
    public boolean chatTimestamps = true;
    public boolean chatMentions = true;
    public boolean chatMentionSound = true;
    public boolean chatCopy = true;
    public boolean chatShareCoords = true;

    public int language = 0;

    // Aussehen
    public int theme = 0;
    public int accentStyle = 0;
    public float panelOpacity = 0.94f;

    public int guiThemePack = -1;

    public boolean recipeBook = true;
    public boolean outlineEnabled = true;
    public int outlineStyle = 2;
    public int outlineColor = 0x000000;
    public float outlineHue = 0.0f;
    public float outlineWidth = 1.0f;
    public float outlineFill = 0.0f;

    public HudPos blockInfoHud = new HudPos(-1.0f, 0.16f);
    public boolean blockInfoEntities = true;
    public boolean blockInfoTool = true;
    public boolean blockInfoMod = true;

    // Helligkeit
    public boolean fullbright = false;
    public float fullbrightStrength = 1.0f;
    public boolean fullbrightFade = true;
    public int fullbrightMode = 0;

    // Feuer-Overlay tiefer
    public boolean lowFire = true;
    public float lowFireHeight = 0.35f;
    public boolean fireHideWithResistance = true;

    // Schild tiefer halten, damit man besser was sieht
    public boolean lowShield = false;
    public float lowShieldOffset = 0.15f;

    public int hotbarStyle = 0;
    public int statusStyle = 0;
    public boolean hotbarSmooth = true;
    public boolean hotbarNumbers = false;
    public boolean hotbarDurability = true;
    public boolean hotbarGlow = true;

    public int crosshairStyle = 0; // 0=Vanilla 1=Kreuz 2=Punkt 3=Kreis 4=T 5=Kreuz+Punkt
    public int crosshairSize = 5; // Länge der Arme in Pixeln
    public int crosshairGap = 2; // Lücke in der Mitte
    public int crosshairThickness = 1; // 1-3
    // 0=Weiß 1=eigene Farbe 2=Rainbow 3=Theme-Akzent
    public int crosshairColorMode = 0;
    /**
     * Passed to N10Combat.hsv when crosshairColorMode is 1; the rainbow mode feeds the same
     * function values from 0 to 359.
     */
    public float crosshairHue = 0.0f;
    public boolean crosshairOutline = true; // dunkler Rand
    public boolean itemPhysics = false;
    public boolean spawnerRange = true;

    /**
     * load replaces this reference wholesale, so code should read N10Config.INSTANCE each time
     * rather than keep an earlier reference.
     */
    public static N10Config INSTANCE = new N10Config();

    public static void load() {
        // A missing file is created from the current INSTANCE, which holds the defaults when
        // nothing has been loaded yet.
        if (!Files.exists(FILE)) {
            save();
            return;
        }
        try (Reader r = Files.newBufferedReader(FILE)) {
            // Gson builds the object through the default constructor, so fields absent from the
            // JSON keep their initialiser values. An object field written as null stays null,
            // which the checks below repair. A null result, as for an empty file, leaves INSTANCE
            // unchanged.
            N10Config loaded = GSON.fromJson(r, N10Config.class);
            if (loaded != null) {
                if (loaded.right == null) loaded.right = new Hand();
                if (loaded.left == null) loaded.left = new Hand();
                // Each replacement object comes from a fresh default instance, so it is never
                // shared with the previous INSTANCE.
                if (loaded.armorHud == null) loaded.armorHud = new N10Config().armorHud;
                if (loaded.fpsHud == null) loaded.fpsHud = new N10Config().fpsHud;
                if (loaded.refillExclude == null) loaded.refillExclude = new N10Config().refillExclude;
                // fehlende Felder mit den Defaults füllen
                N10Config d = new N10Config();
                if (loaded.coordsHud == null) loaded.coordsHud = d.coordsHud;
                if (loaded.compassHud == null) loaded.compassHud = d.compassHud;
                if (loaded.effectsHud == null) loaded.effectsHud = d.effectsHud;
                if (loaded.infoHud == null) loaded.infoHud = d.infoHud;
                if (loaded.counterHud == null) loaded.counterHud = d.counterHud;
                if (loaded.keysHud == null) loaded.keysHud = d.keysHud;
                if (loaded.lockedSlots == null) loaded.lockedSlots = d.lockedSlots;
                if (loaded.waypointsByWorld == null) loaded.waypointsByWorld = d.waypointsByWorld;
                if (loaded.deathByWorld == null) loaded.deathByWorld = d.deathByWorld;
                if (loaded.minimapHud == null) loaded.minimapHud = d.minimapHud;
                if (loaded.deathHistoryByWorld == null) loaded.deathHistoryByWorld = d.deathHistoryByWorld;
                if (loaded.blockInfoHud == null) loaded.blockInfoHud = d.blockInfoHud;
                if (loaded.commandList == null) loaded.commandList = d.commandList;
                // INSTANCE is swapped only after every repair, so the loaded object is never
                // published with those fields still null.
                INSTANCE = loaded;
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable or malformed files are caught here, including Gson syntax errors, which
            // are runtime exceptions. The previous INSTANCE stays in use and the file on disk is
            // left as it is.
            N10Custom.LOGGER.warn("Could not read {}, using defaults", FILE, e);
        }
    }

    public static void save() {
        try {
            // Parent directories are created first so the write also works when the config
            // directory does not exist yet. Write failures are only logged, never thrown to the
            // caller.
            Files.createDirectories(FILE.getParent());
            try (Writer w = Files.newBufferedWriter(FILE)) {
                GSON.toJson(INSTANCE, w);
            }
        } catch (IOException e) {
            N10Custom.LOGGER.warn("Could not write {}", FILE, e);
        }
    }

    /** gibt den Hand-Datensatz für die Seite zurück */
    public Hand forSide(boolean leftSide) {
        // The right side always gets right, and the left side gets left only while mirrorLeft is
        // off.
        return leftSide && !mirrorLeft ? left : right;
    }

    /** Vorzeichen für den Spiegel des linken Arms */
    public float mirrorSign(boolean leftSide) {
        // Pairs with forSide: the mirrored left arm reuses the right values with sign -1, and
        // every other case gets 1.
        return leftSide && mirrorLeft ? -1 : 1;
    }

    /** Reset der HUD-Elemente auf Standard */
    public void resetHud() {
        // A fresh default instance supplies new HudPos objects, so nothing is shared with
        // INSTANCE. The changes stay in memory until save is called.
        N10Config d = new N10Config();
        armorHud = d.armorHud;
        armorVertical = d.armorVertical;
        armorShowHands = d.armorShowHands;
        armorHideEmpty = d.armorHideEmpty;
        armorFormat = d.armorFormat;
        hudBackgroundOpacity = d.hudBackgroundOpacity;
        fpsHud = d.fpsHud;
        fpsColored = d.fpsColored;
        coordsHud = d.coordsHud;
        coordsDirection = d.coordsDirection;
        coordsBiome = d.coordsBiome;
        compassHud = d.compassHud;
        compassWaypoints = d.compassWaypoints;
        effectsHud = d.effectsHud;
        effectsHideVanilla = d.effectsHideVanilla;
        effectsBlink = d.effectsBlink;
        infoHud = d.infoHud;
        infoPing = d.infoPing;
        infoCps = d.infoCps;
        infoRealTime = d.infoRealTime;
        infoGameTime = d.infoGameTime;
        counterHud = d.counterHud;
        counterHeld = d.counterHeld;
        counterArrows = d.counterArrows;
        counterTotems = d.counterTotems;
        counterPearls = d.counterPearls;
        keysHud = d.keysHud;
    }

    public void resetRefill() {
        // refillExclude receives the fresh default list, so any IDs the player added are dropped.
        N10Config d = new N10Config();
        refillEnabled = d.refillEnabled;
        refillTools = d.refillTools;
        refillOffhand = d.refillOffhand;
        refillSmallestFirst = d.refillSmallestFirst;
        refillExclude = d.refillExclude;
    }

    public void resetWarning() {
        N10Config d = new N10Config();
        warnEnabled = d.warnEnabled;
        warnPercent = d.warnPercent;
        warnUses = d.warnUses;
        warnCriticalPercent = d.warnCriticalPercent;
        warnBlink = d.warnBlink;
        warnSound = d.warnSound;
        warnMessage = d.warnMessage;
    }

    public void resetRarity() {
        // Only the four rarity fields change; other groups keep their current values.
        N10Config d = new N10Config();
        rarityEnabled = d.rarityEnabled;
        rarityStyle = d.rarityStyle;
        rarityOpacity = d.rarityOpacity;
        rarityShowCommon = d.rarityShowCommon;
    }

    public void resetAnimation() {
        N10Config d = new N10Config();
        swingSpeed = d.swingSpeed;
        swingStrength = d.swingStrength;
        noEquipAnimation = d.noEquipAnimation;
        hideArm = d.hideArm;
    }
}
