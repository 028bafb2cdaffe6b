// Stand-in for the game's client start and loop (plain): creates Minecraft, shows the loading overlay, calls the
// mod's client entrypoints, joins a world and then plays the input lines of DESIGN.md from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandInternals;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.world.level.chunk.LevelChunk;

public final class Main {
    private final Minecraft mc;
    private double mouseX, mouseY;
    private int containerId;

    private Main(Minecraft mc) { this.mc = mc; }

    /**
     * Unlike the game's Main, which parses launch options such as the game directory and user name
     * and then hands over to the game's own loop, this one takes only --multiplayer and drives the
     * client entirely from the lines read below, so nothing runs between lines.
     */
    public static void main(String[] args) throws Exception {
        boolean multiplayer = Arrays.asList(args).contains("--multiplayer");
        Path gameDir = FabricLoader.getInstance().getGameDir();
        Minecraft mc = new Minecraft(gameDir);
        Main main = new Main(mc);
        LoadingOverlay.registerTextures(mc.getTextureManager());
        mc.setOverlay(new LoadingOverlay(mc, true));
        for (int i = 0; i < 3; i++) mc.getOverlay().extractRenderState(new GuiGraphicsExtractor(), 0, 0, 1f);
        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) init.onInitializeClient();
        mc.options.loadKeys();
        mc.join(multiplayer);
        main.loadChunks();
        var in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Time passes only on tick and wait lines here, while the game ticks the client twenty
        // times a second and draws frames on its own; a line that throws prints its error, and
        // reading goes on with the next line.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            try { main.run(line); } catch (RuntimeException e) { System.out.println("[error] " + line + ": " + e); e.printStackTrace(System.out); }
            System.out.flush();
        }
        main.leave();
        System.out.flush();
    }

    private void run(String line) throws Exception {
        String[] w = line.split(" ");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        switch (w[0]) {
            case "key" -> key(rest);
            case "type" -> { Screen s = mc.gui.screen(); if (s != null) rest.codePoints().forEach(c -> s.charTyped(new CharacterEvent(c, 0))); }
            case "move" -> { mouseX = num(w[1]); mouseY = num(w[2]); if (mc.gui.screen() != null) mc.gui.screen().mouseMoved(mouseX, mouseY); }
            case "click" -> click(num(w[1]), num(w[2]), w.length > 3 ? ("right".equals(w[3]) ? 1 : 2) : 0, true);
            case "drag" -> drag(num(w[1]), num(w[2]), num(w[3]), num(w[4]), w.length > 5 && w[5].equals("shift") ? 1 : 0);
            case "scroll" -> scroll(num(w[1]), num(w[2]), num(w[3]));
            case "chat" -> chat(rest);
            case "server" -> server(w);
            case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick(); }
            case "die" -> die();
            case "wait" -> { Thread.sleep(Long.parseLong(w[1])); mc.runTasks(); }
            case "frame" -> render(w.length > 1 ? mc.gameDirectory.toPath().resolve(w[1]) : null);
            case "screen" -> { Screen s = mc.gui.screen(); System.out.println(s == null ? "[screen] none" : "[screen] " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\""); }
            case "inventory" -> inventory();
            case "put" -> mc.player.containerMenu.slots.get(Integer.parseInt(w[1])).set(stack(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "open" -> open(w[1], w.length > 2 ? line.split(" ", 3)[2] : null);
            case "modmenu" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class))
                    mc.gui.setScreen(api.getModConfigScreenFactory().create(mc.gui.screen()));
            }
            case "fire" -> mc.player.setRemainingFireTicks((int) (num(w[1]) * 20));
            case "give" -> give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1, w.length > 3 ? Integer.parseInt(w[3]) : -1);
            case "lore" -> mc.player.getInventory().getItem(Integer.parseInt(w[1])).getComponents().set("minecraft:lore",
                    Arrays.stream(line.split(" ", 3)[2].split("\\|")).<Component>map(Component::literal).toList());
            case "wear" -> mc.player.getInventory().getItem(Integer.parseInt(w[1])).setDamageValue(Integer.parseInt(w[2]));
            case "use" -> mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
            case "tp" -> {
                mc.player.setPos(num(w[1]), num(w[2]), num(w[3]));
                if (w.length > 5) { mc.player.setYRot((float) num(w[4])); mc.player.setXRot((float) num(w[5])); }
                loadChunks();
                mc.gameRenderer.pick();
            }
            case "block" -> {
                mc.level.setBlock(new BlockPos((int) num(w[1]), (int) num(w[2]), (int) num(w[3])), state(w[4]), 3);
                mc.gameRenderer.pick();
            }
            case "spawn" -> spawn(w[1], num(w[2]), num(w[3]), num(w[4]), w.length > 5 ? line.split(" ", 6)[5] : null);
            case "hurt" -> living(w[1]).hurt((float) num(w[2]));
            case "heal" -> living(w[1]).heal((float) num(w[2]));
            case "effect" -> mc.player.addEffect(new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.get(Identifier.parse(w[1])).orElseThrow(), (int) (num(w[2]) * 20), 0));
            case "time" -> mc.level.setDefaultClockTime(Long.parseLong(w[1]));
            case "reload" -> mc.reloadResourcePacks();
            case "disconnect" -> leave();
            default -> System.out.println("[error] unknown line: " + line);
        }
    }

    private static double num(String s) { return Double.parseDouble(s); }

    /** Prints the player's filled slots (inventory index) and the open container's filled slots (menu index). */
    private void inventory() {
        Inventory inv = mc.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++)
            if (!inv.getItem(i).isEmpty()) System.out.println("[inventory] " + i + ": " + inv.getItem(i));
        AbstractContainerMenu menu = mc.player.containerMenu;
        for (Slot s : menu.slots)
            if (s.container != inv && s.hasItem()) System.out.println("[container] " + s.index + ": " + s.getItem());
        if (!menu.getCarried().isEmpty()) System.out.println("[carried] " + menu.getCarried());
    }

    /** A title given is a server's own literal title; else the vanilla key. */
    private void open(String kind, String custom) {
        java.util.function.Function<String, Component> title = key -> custom == null ? Component.translatable(key) : Component.literal(custom);
        LocalPlayer p = mc.player;
        Inventory inv = p.getInventory();
        int id = ++containerId;
        Screen s = switch (kind) {
            case "chest" -> new ContainerScreen(ChestMenu.threeRows(id, inv), title.apply("container.chest"));
            case "large_chest" -> new ContainerScreen(ChestMenu.sixRows(id, inv), title.apply("container.chestDouble"));
            case "hopper" -> new HopperScreen(new HopperMenu(id, inv), title.apply("container.hopper"));
            case "furnace" -> new FurnaceScreen(new FurnaceMenu(id, inv), title.apply("container.furnace"));
            case "crafting" -> new CraftingScreen(new CraftingMenu(id, inv), title.apply("container.crafting"));
            case "inventory" -> new InventoryScreen(p);
            default -> throw new IllegalArgumentException("unknown container " + kind);
        };
        p.containerMenu = ((AbstractContainerScreen<?>) s).getMenu();
        mc.gui.setScreen(s);
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(id)).orElseThrow().value(), count);
    }

    private void give(String id, int count, int slot) {
        ItemStack stack = stack(id, count);
        if (slot >= 0) mc.player.getInventory().setItem(slot, stack);
        else mc.player.getInventory().add(stack);
    }

    /** ID or ID[name=value,...]. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String spec) {
        String[] parts = spec.split("[\\[\\],=]");
        BlockState state = BuiltInRegistries.BLOCK.get(Identifier.parse(parts[0])).orElseThrow().value().defaultBlockState();
        for (int i = 1; i + 1 < parts.length; i += 2)
            for (Property p : state.getProperties())
                if (p.getName().equals(parts[i]))
                    for (Object v : p.getPossibleValues())
                        if ((v instanceof StringRepresentable r ? r.getSerializedName() : v.toString()).equals(parts[i + 1])) state = state.setValue(p, (Comparable) v);
        return state;
    }

    private void spawn(String type, double x, double y, double z, String name) {
        EntityType<?> t = BuiltInRegistries.ENTITY_TYPE.get(Identifier.parse(type)).orElseThrow().value();
        Entity e = t == EntityType.PLAYER ? new RemotePlayer(mc.level, name == null ? "Player2" : name) : t.create(mc.level);
        e.setPos(x, y, z);
        if (name != null && t != EntityType.PLAYER) e.setCustomName(Component.literal(name));
        mc.level.addEntity(e);
        mc.gameRenderer.pick();
        System.out.println("[spawn] " + e.getId() + " " + type);
    }

    /** An entity id, or me. */
    private LivingEntity living(String target) {
        return target.equals("me") ? mc.player : (LivingEntity) mc.level.getEntity(Integer.parseInt(target));
    }

    private void key(String spec) {
        int mods = 0;
        if (spec.startsWith("shift+")) { mods = 1; spec = spec.substring(6); }
        else if (spec.startsWith("ctrl+")) { mods = 2; spec = spec.substring(5); }
        int code = InputConstants.keyCode(spec);
        Screen s = mc.gui.screen();
        KeyEvent e = new KeyEvent(code, 0, mods);
        if (s != null) {
            if (ScreenKeyboardEvents.allowKeyPress(s).invoker().allowKeyPress(s, e)) s.keyPressed(e);
        } else if (code == 256) {
            mc.gui.setScreen(new PauseScreen(true));
        } else if (spec.length() == 1 && spec.charAt(0) >= '1' && spec.charAt(0) <= '9' && mc.player != null) {
            mc.player.getInventory().setSelectedSlot(spec.charAt(0) - '1');
        } else {
            // Every mapping bound to the key gets the press, the game's own chat and drop keys too.
            KeyMapping.click(code);
            if (spec.equals("T") && mc.player != null) mc.gui.setScreen(new ChatScreen(""));
            else if (spec.equals("Q") && mc.player != null) mc.player.drop(false);
        }
    }

    /** Through the mouse handler: to the open screen, or to the world (attack, use). */
    private void click(double x, double y, int button, boolean release) {
        mouseX = x; mouseY = y;
        Screen s = mc.gui.screen();
        mc.mouseHandler.onMove(0L, x, y);
        mc.mouseHandler.onButton(0L, new MouseButtonInfo(button, 0), 1);
        if (release && mc.gui.screen() == s) mc.mouseHandler.onButton(0L, new MouseButtonInfo(button, 0), 0);
    }

    /** Press, four drag steps and release; mods 1 = shift held while dragging. */
    private void drag(double x, double y, double toX, double toY, int mods) {
        click(x, y, 0, false);
        Screen s = mc.gui.screen();
        if (s == null) return;
        int steps = 4;
        double px = x, py = y;
        for (int i = 1; i <= steps; i++) {
            double nx = x + (toX - x) * i / steps, ny = y + (toY - y) * i / steps;
            s.mouseDragged(new MouseButtonEvent(nx, ny, 0, mods), nx - px, ny - py);
            px = nx; py = ny;
        }
        mouseX = toX; mouseY = toY;
        s.mouseReleased(new MouseButtonEvent(toX, toY, 0, mods));
    }

    private void scroll(double x, double y, double amount) {
        mouseX = x; mouseY = y;
        Screen s = mc.gui.screen();
        if (s == null) return;
        if (ScreenMouseEvents.allowMouseScroll(s).invoker().allowMouseScroll(s, x, y, 0, amount)) s.mouseScrolled(x, y, 0, amount);
        else System.out.println("[scroll] swallowed");
    }

    private void chat(String text) {
        if (!text.startsWith("/")) { mc.getConnection().sendChat(text); return; }
        if (!ClientCommandInternals.execute(text.substring(1))) mc.getConnection().sendCommand(text.substring(1));
    }

    private void server(String[] w) {
        if (w[1].equals("chat")) { mc.gui.getChat().addMessage(Component.literal(String.join(" ", w).substring(12))); return; }
        if (w[1].equals("ping")) { mc.getConnection().handlePlayerInfo(mc.player.getUUID(), Integer.parseInt(w[2])); return; }
        if (!w[1].equals("payload")) { System.out.println("[error] unknown line: " + String.join(" ", w)); return; }
        byte[] data = new byte[w.length - 3];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(w[i + 3]);
        ClientPlayNetworking.receive(Identifier.parse(w[2]), data);
    }

    /**
     * The loading overlay is dropped on the first tick, while the game fades it out once its
     * resources have loaded; chunks are made around the player here instead of arriving from the
     * server.
     */
    private void tick() {
        mc.runTasks();
        mc.setOverlay(null);
        Screen s = mc.gui.screen();
        if (s != null) { s.tick(); ScreenEvents.afterTick(s).invoker().afterTick(s); }
        if (mc.level != null) mc.level.tickEntities();
        mc.gameRenderer.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        loadChunks();
    }

    /** The player's health drops to 0, the client ticks once while dead, then the player respawns at the world spawn. */
    private void die() {
        if (mc.player == null) return;
        mc.player.setHealth(0f);
        tick();
        mc.player.setHealth(mc.player.getMaxHealth());
        // Respawn happens at once at a fixed spot with no death screen, while the game shows its
        // death screen and waits for the respawn button.
        mc.player.setPos(0.5, 65, 0.5);
        mc.gameRenderer.pick();
    }

    private void loadChunks() {
        if (mc.level == null || mc.player == null) return;
        for (LevelChunk chunk : mc.level.getChunkSource().ensureLoaded(mc.player.getBlockX() >> 4, mc.player.getBlockZ() >> 4))
            ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(mc.level, chunk);
    }

    /**
     * A frame here prints the text drawn and the 3D state as lines and can write an image on
     * request, while the game draws every loop to its window.
     */
    private void render(Path png) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        int mx = (int) mouseX, my = (int) mouseY;
        if (mc.level != null && mc.player != null) HudElementRegistry.render(g, DeltaTracker.ONE);
        Screen s = mc.gui.screen();
        if (s != null) {
            s.extractBackground(g, mx, my, 1f);
            ScreenEvents.afterBackground(s).invoker().afterBackground(s, g, mx, my, 1f);
            s.extractRenderState(g, mx, my, 1f);
            ScreenEvents.afterExtract(s).invoker().afterExtract(s, g, mx, my, 1f);
        }
        if (mc.getOverlay() != null) mc.getOverlay().extractRenderState(g, mx, my, 1f);
        g.texts().forEach(System.out::println);
        if (mc.player != null) mc.gameRenderer.extract3d(1f).forEach(System.out::println);
        if (png != null) g.writePng(png);
    }

    private void leave() {
        if (mc.level == null) return;
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(mc.getConnection(), mc);
        mc.leave();
    }
}
