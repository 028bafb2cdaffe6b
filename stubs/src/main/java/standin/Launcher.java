// Stand-in for Fabric Loader's launcher: reads the mods, applies their mixins, starts the stand-in client (plain).
package standin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final String CLIENT = "net.minecraft.client.main.Main";

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run"), modsDir = null;
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--mods" -> modsDir = Path.of(args[++i]);
                default -> rest.add(args[i]);
            }
        }
        if (modsDir == null) modsDir = gameDir.resolve("mods");

        Path host = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Minecraft's version is a fixed string here, where Fabric Loader reads it from the game
        // jar.
        List<Mod> mods = new ArrayList<>(List.of(builtin("minecraft", "Minecraft", "26.2", host)));
        try (InputStream in = Launcher.class.getResourceAsStream("/META-INF/maven/de.n10/n10custom-host/pom.properties")) {
            if (in != null) { Properties p = new Properties(); p.load(in); mods.add(builtin("fabricloader", "Fabric Loader", p.getProperty("version"), host)); }
        }
        List<URL> roots = new ArrayList<>(List.of(host.toUri().toURL()));
        if (Files.isDirectory(modsDir)) try (Stream<Path> files = Files.list(modsDir)) {
            for (Path file : files.sorted().toList()) {
                if (!Files.isDirectory(file) && !file.toString().endsWith(".jar")) continue;
                // Mods are taken as found in file-name order, with no check of dependencies,
                // duplicate ids or nested jars, which Fabric Loader resolves.
                Mod mod = Mod.read(file.toAbsolutePath());
                if (mod == null) continue;
                mods.add(mod);
                roots.add(file.toUri().toURL());
            }
        }

        GameLoader loader = new GameLoader(roots.toArray(URL[]::new), Launcher.class.getClassLoader());
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", Service.class.getName());
        Service.loader = loader;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (Mod mod : mods) for (String config : mod.mixins()) Mixins.addConfiguration(config);
        Service.phase.accept(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = ((Service) org.spongepowered.asm.service.MixinService.getService()).createTransformer();
        MixinExtrasBootstrap.init();
        FabricLoader.start(gameDir, mods, loader);

        Thread.currentThread().setContextClassLoader(loader);
        Class<?> client;
        try {
            client = Class.forName(CLIENT, true, loader);
        } catch (ClassNotFoundException e) {
            System.err.println("The stand-in client " + CLIENT + " is missing from " + roots + "; build stubs/ first.");
            System.exit(1);
            return;
        }
        try {
            client.getMethod("main", String[].class).invoke(null, (Object) rest.toArray(String[]::new));
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    private static Mod builtin(String id, String name, String version, Path path) { return new Mod(id, name, version, path, Map.of(), List.of()); }
}
