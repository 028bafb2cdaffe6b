// Stand-in for Minecraft's client (plain; only what N10 Custom calls): the singleton with the game state, its
// managers and a task queue; the stand-in client loop (net.minecraft.client.main) drives it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final File gameDirectory;
    public final Options options;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public ClientPacketListener connection;
    public IntegratedServer singleplayerServer;
    public ServerData currentServer;
    private LoadingOverlay overlay;
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final PackRepository resourcePackRepository = new PackRepository();
    private final LanguageManager languageManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(Path gameDir) {
        instance = this;
        gameDirectory = gameDir.toFile();
        options = new Options(this, gameDirectory);
        window = new Window(Gui.WIDTH, Gui.HEIGHT);
        languageManager = new LanguageManager(options);
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public int getFps() { return gameRenderer.fps(); }

    public ClientPacketListener getConnection() { return connection; }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public ServerData getCurrentServer() { return currentServer; }

    public SoundManager getSoundManager() { return soundManager; }

    public ModelManager getModelManager() { return modelManager; }

    public BlockColors getBlockColors() { return blockColors; }

    public TextureManager getTextureManager() { return textureManager; }

    public PackRepository getResourcePackRepository() { return resourcePackRepository; }

    public LanguageManager getLanguageManager() { return languageManager; }

    public LoadingOverlay getOverlay() { return overlay; }

    public void setOverlay(LoadingOverlay overlay) { this.overlay = overlay; }

    /** Stand-in: a resource reload with the selected packs; the loading overlay shows until the next tick. */
    public void reloadResourcePacks() {
        // Returns nothing and loads no resources, unlike Minecraft, which reloads every resource
        // pack and returns a future that completes when the reload is done.
        System.out.println("[reload] " + String.join(", ", resourcePackRepository.getSelectedIds()));
        setOverlay(new LoadingOverlay(this, true));
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** A left click in the world: hits the targeted entity, swings; the attack strength starts again. */
    void startAttack() {
        // Only an entity target does anything here; Minecraft also starts breaking a targeted
        // block and checks the miss cooldown, which this stub skips.
        if (hitResult instanceof EntityHitResult e) gameMode.attack(player, e.getEntity());
        player.resetAttackStrengthTicker();
        player.swing(InteractionHand.MAIN_HAND);
    }

    /** A right click in the world: uses the held item, swings. */
    void startUseItem() {
        // Minecraft first tries the entity or block under the crosshair, for each hand in turn,
        // before it uses the held item; this stub only uses the main-hand item.
        gameMode.useItem(player, InteractionHand.MAIN_HAND);
        player.swing(InteractionHand.MAIN_HAND);
    }

    public void join(boolean multiplayer) {
        if (!options.resourcePacks.isEmpty()) resourcePackRepository.setSelected(options.resourcePacks);
        level = new ClientLevel();
        gameMode = new MultiPlayerGameMode();
        connection = new ClientPacketListener();
        if (multiplayer) currentServer = new ServerData("Server", "localhost");
        else singleplayerServer = new IntegratedServer("Testwelt");
        player = new LocalPlayer(level, "Player");
        player.setPos(0.5, 65, 0.5);
        connection.handlePlayerInfo(player.getUUID(), 0);
        level.addEntity(player);
        gameRenderer.pick();
    }

    public void leave() {
        runTasks();
        gui.setScreen(null);
        player = null;
        level = null;
        gameMode = null;
        hitResult = null;
        connection = null;
        singleplayerServer = null;
        currentServer = null;
    }
}
