/*
 * Client entry point: on client start it loads the config, registers fifteen key mappings in one
 * mod category, calls register on seven feature classes, and registers the /n10wp client commands.
 * It then hooks an end-of-tick handler. Each tick, that handler drains the queued clicks of
 * thirteen keys, toggling config flags (mostly saving at once) or opening screens, and then calls
 * seven feature tick methods in a fixed order. The key fields are static and assigned only in
 * onInitializeClient, so the four getters return null before it runs. N10Config.INSTANCE is the
 * state shared by the tick handler and the commands.
 */
package de.n10.custom;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * N10 Custom — Client-Mod-Einstieg: Tastenbelegung, Architektur-Init und
 * Tick-Dispatch.
 */
public class N10Custom implements ClientModInitializer {
    public static final String MOD_ID = "n10custom";
    public static final Logger LOGGER = LoggerFactory.getLogger("N10 Custom");

    /**
     * Each key field is assigned once in onInitializeClient and read every tick by the handler
     * registered there.
     */
    private static KeyMapping openKey;
    private static KeyMapping refillKey;
    private static KeyMapping armorKey;
    private static KeyMapping lockKey;
    private static KeyMapping lightKey;
    private static KeyMapping waypointKey;
    private static KeyMapping recipeKey;
    private static KeyMapping usesKey;
    private static KeyMapping mapKey;
    private static KeyMapping zoomInKey;
    private static KeyMapping zoomOutKey;
    private static KeyMapping fullbrightKey;
    private static KeyMapping blockInfoKey;
    private static KeyMapping outlineKey;
    private static KeyMapping themeKey;

    /**
     * The tick handler here never calls consumeClick on recipeKey or usesKey, so their clicks are
     * left queued and reach other classes only through these getters.
     */
    public static KeyMapping mapKey() { return mapKey; }
    public static KeyMapping lockKey() { return lockKey; }
    public static KeyMapping recipeKey() { return recipeKey; }
    public static KeyMapping usesKey() { return usesKey; }

    @Override
    public void onInitializeClient() {
        // The config is loaded before anything else so that every later step that reads
        // N10Config.INSTANCE sees the stored values.
        N10Config.load();
        KeyMapping.Category cat =
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        // Using the unknown-key code as the default leaves a mapping unbound until the player
        // assigns a key in the controls screen.
        int none = InputConstants.UNKNOWN.getValue();
        openKey = key("open", GLFW.GLFW_KEY_N, cat);
        refillKey = key("refill", none, cat);
        armorKey = key("armor", none, cat);
        lockKey = key("lock", GLFW.GLFW_KEY_K, cat);
        lightKey = key("light", GLFW.GLFW_KEY_F7, cat);
        waypointKey = key("waypoint", none, cat);
        recipeKey = key("recipe", GLFW.GLFW_KEY_R, cat);
        usesKey = key("uses", GLFW.GLFW_KEY_U, cat);
        mapKey = key("map", GLFW.GLFW_KEY_M, cat);
        zoomInKey = key("zoom_in", GLFW.GLFW_KEY_EQUAL, cat);
        zoomOutKey = key("zoom_out", GLFW.GLFW_KEY_MINUS, cat);
        fullbrightKey = key("fullbright", GLFW.GLFW_KEY_G, cat);
        blockInfoKey = key("block_info", none, cat);
        outlineKey = key("outline", none, cat);
        themeKey = key("theme", none, cat);

        N10Map.register();
        N10Hud.register();
        N10Tooltip.register();
        N10ContainerUI.register();
        N10PauseMenu.register();
        N10ThemePacks.register();
        N10Chat.register();
        registerCommands();

        // Runs once per client tick after the game's own tick. Key handling comes first, so a
        // toggle made this tick is already visible to the feature ticks at the end.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            N10Config c = N10Config.INSTANCE;
            // The while loop drains every click queued since the last tick, so two quick presses
            // of a toggle key flip it twice and leave it unchanged. The screen only opens while a
            // player exists, meaning while in a world.
            while (openKey.consumeClick()) {
                if (client.player != null) client.gui.setScreen(new N10ConfigScreen(null));
            }
            // Each toggle writes the config right away, so the new state survives a restart, then
            // shows the result as an overlay message.
            while (refillKey.consumeClick()) {
                c.refillEnabled = !c.refillEnabled;
                N10Config.save();
                say(client, N10Lang.tr("Auto-Nachfüllen: ") + N10Lang.tr(c.refillEnabled ? "An" : "Aus"));
            }
            while (armorKey.consumeClick()) {
                c.armorHud.enabled = !c.armorHud.enabled;
                N10Config.save();
            }
            // This flag lives on N10World and is not saved here, so it is not written to the
            // config by this code.
            while (lightKey.consumeClick()) {
                N10World.lightOverlayOn = !N10World.lightOverlayOn;
                say(client, N10Lang.tr("Lichtlevel-Anzeige: ") + N10Lang.tr(N10World.lightOverlayOn ? "An" : "Aus"));
            }
            while (waypointKey.consumeClick()) {
                // A null name leaves naming to addWaypointHere. A null result means no waypoint
                // was made, and no message is shown.
                N10Config.Waypoint w = N10World.addWaypointHere(client, null);
                if (w != null) {
                    say(client, N10Lang.tr("Wegpunkt gesetzt: ") + w.name + " (" + w.x + " " + w.y + " " + w.z + ")");
                }
            }
            while (lockKey.consumeClick()) {
                // Requires both a player and N10SlotLock.active(). Otherwise the click is consumed
                // and dropped.
                if (client.player != null && N10SlotLock.active()) {
                    int s = client.player.getInventory().getSelectedSlot();
                    // remove returns false when the slot was not locked, and in that case it is
                    // added, so one press toggles the lock. The message shows the slot 1-based:
                    // selected index 0 reads "Slot 1".
                    if (!c.lockedSlots.remove(s)) c.lockedSlots.add(s);
                    N10Config.save();
                    say(client, "Slot " + (s + 1) + (c.lockedSlots.contains(s)
                            ? N10Lang.tr(" gesperrt") : N10Lang.tr(" entsperrt")));
                }
            }
            while (mapKey.consumeClick()) {
                if (client.player != null && N10Map.active()) {
                    client.gui.setScreen(new N10MapScreen());
                }
            }
            // Zoom-in halves the zoom down to a floor of 0.25 (1 → 0.5 → 0.25 → 0.25). Zoom-out
            // doubles it up to 8. Neither change is saved here.
            while (zoomInKey.consumeClick()) {
                c.minimapZoom = Math.max(0.25f, c.minimapZoom / 2f);
            }
            while (zoomOutKey.consumeClick()) {
                c.minimapZoom = Math.min(8f, c.minimapZoom * 2f);
            }
            while (fullbrightKey.consumeClick()) N10Look.toggleFullbright(client);
            // Same toggle, save and message pattern as the refill key.
            while (blockInfoKey.consumeClick()) {
                c.blockInfoHud.enabled = !c.blockInfoHud.enabled;
                N10Config.save();
                say(client, N10Lang.tr("Block-Info") + ": " + N10Lang.tr(c.blockInfoHud.enabled ? "An" : "Aus"));
            }
            while (outlineKey.consumeClick()) {
                c.outlineEnabled = !c.outlineEnabled;
                N10Config.save();
                say(client, N10Lang.tr("Block-Umrandung") + ": " + N10Lang.tr(c.outlineEnabled ? "An" : "Aus"));
            }
            // The theme advances and the overlay message names the theme that is now current.
            while (themeKey.consumeClick()) {
                N10Theme.next();
                say(client, "Theme: " + N10Lang.tr(N10Theme.current().name()));
            }
            // Feature ticks run every tick, whether or not a key was pressed.
            N10BlockInfo.tick(client);
            N10Map.tick(client);
            N10Sort.tick(client);
            N10Refill.tick(client);
            N10Items.tick(client);
            N10World.tick(client);
            N10Combat.tick(client);
        });
    }

    /**
     * Builds the translation key "key.n10custom.<name>" as a keyboard (KEYSYM) mapping and
     * registers it through Fabric, which returns the mapping stored in the fields.
     */
    private static KeyMapping key(String name, int defaultKey, KeyMapping.Category category) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key." + MOD_ID + "." + name, InputConstants.Type.KEYSYM, defaultKey, category));
    }

    /**
     * Sends an action-bar overlay message, and only when a player exists.
     */
    private static void say(Minecraft mc, String msg) {
        if (mc.player != null) mc.player.sendOverlayMessage(Component.literal(msg));
    }

    /** Clientseitige Befehle: /n10wp add|list|remove|clear. */
    private static void registerCommands() {
        // Builds the /n10wp tree: add with an optional name, list, remove with a name, and clear.
        // greedyString takes the rest of the input, so names may contain spaces.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("n10wp")
                        .then(ClientCommands.literal("add")
                                .executes(ctx -> addWaypoint(null))
                                .then(ClientCommands.argument("name", StringArgumentType.greedyString())
                                        .executes(ctx -> addWaypoint(StringArgumentType.getString(ctx, "name")))))
                        .then(ClientCommands.literal("list").executes(ctx -> {
                            // Prints one line per waypoint in its own color and returns the count
                            // as the command result. "minecraft:" is stripped from the dimension,
                            // so "minecraft:the_nether" shows as "the_nether".
                            java.util.List<N10Config.Waypoint> l = N10World.waypoints(Minecraft.getInstance());
                            if (l.isEmpty()) {
                                ctx.getSource().sendFeedback(Component.literal(N10Lang.tr("Keine Wegpunkte.")));
                            }
                            for (N10Config.Waypoint w : l) {
                                ctx.getSource().sendFeedback(Component.literal("• " + w.name + ": " + w.x + " " + w.y
                                        + " " + w.z + " (" + w.dimension.replace("minecraft:", "") + ")")
                                        .withStyle(s -> s.withColor(w.color)));
                            }
                            return l.size();
                        }))
                        .then(ClientCommands.literal("remove").then(
                                ClientCommands.argument("name", StringArgumentType.greedyString()).executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    // Matching ignores case and removes every waypoint with that
                                    // name. The config is saved even when nothing matched.
                                    boolean removed = N10World.waypoints(Minecraft.getInstance())
                                            .removeIf(w -> w.name.equalsIgnoreCase(name));
                                    N10Config.save();
                                    ctx.getSource().sendFeedback(Component.literal(removed
                                            ? N10Lang.tr("Gelöscht: ") + name : N10Lang.tr("Nicht gefunden: ") + name));
                                    return removed ? 1 : 0;
                                })))
                        .then(ClientCommands.literal("clear").executes(ctx -> {
                            // Empties the list returned by N10World.waypoints for the current
                            // client and saves.
                            N10World.waypoints(Minecraft.getInstance()).clear();
                            N10Config.save();
                            ctx.getSource().sendFeedback(Component.literal(N10Lang.tr("Alle Wegpunkte gelöscht.")));
                            return 1;
                        }))));
    }

    /**
     * Shared by both add variants. It returns 1 on success and 0 when no waypoint was made. Unlike
     * the hotkey, it reports in chat with a system message colored like the waypoint.
     */
    private static int addWaypoint(String name) {
        Minecraft mc = Minecraft.getInstance();
        N10Config.Waypoint w = N10World.addWaypointHere(mc, name);
        if (w != null && mc.player != null) {
            mc.player.sendSystemMessage(Component.literal(N10Lang.tr("Wegpunkt gesetzt: ") + w.name + " ("
                    + w.x + " " + w.y + " " + w.z + ")").withStyle(s -> s.withColor(w.color)));
        }
        return w == null ? 0 : 1;
    }
}
