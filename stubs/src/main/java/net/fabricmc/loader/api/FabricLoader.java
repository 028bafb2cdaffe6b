// Stand-in for Fabric Loader's FabricLoader (plain; what N10 Custom calls plus the stand-in's start).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import standin.Mod;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Path gameDir;
    private final List<Mod> mods;
    private final ClassLoader loader;
    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader(Path gameDir, List<Mod> mods, ClassLoader loader) { this.gameDir = gameDir; this.mods = List.copyOf(mods); this.loader = loader; }

    public static synchronized void start(Path gameDir, List<Mod> mods, ClassLoader loader) { instance = new FabricLoader(gameDir, mods, loader); }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader(Path.of(System.getProperty("standin.gameDir", "run")), List.of(), FabricLoader.class.getClassLoader());
        return instance;
    }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() {
        try { return Files.createDirectories(gameDir.resolve("config")); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public Optional<ModContainer> getModContainer(String id) { return mods.stream().filter(m -> m.id().equals(id)).findFirst().map(m -> m); }

    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> list = entrypoints.get(key);
        if (list == null) {
            list = new ArrayList<>();
            for (Mod m : mods) for (String name : m.entrypoints().getOrDefault(key, List.of())) {
                // Here each name must be a class with an accessible no-argument constructor.
                // Fabric Loader also accepts field and method references written as Class::member.
                try { list.add(Class.forName(name, true, loader).getDeclaredConstructor().newInstance()); }
                catch (ReflectiveOperationException e) { throw new RuntimeException("Entrypoint " + key + " of " + m.id() + ": " + name, e); }
            }
            entrypoints.put(key, list);
        }
        return list.stream().map(type::cast).toList();
    }
}
