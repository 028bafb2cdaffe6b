// Stand-in for Fabric Loader's game class loader: defines the game's and the mods' classes through Mixin (plain).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameLoader extends URLClassLoader {
    static { registerAsParallelCapable(); }
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "com.llamalad7.",
            "org.objectweb.asm.", "com.google.gson.", "org.joml.", "org.slf4j.", "org.lwjgl.", "standin.", "net.fabricmc.loader.", "net.fabricmc.api."};
    volatile IMixinTransformer transformer;

    GameLoader(URL[] roots, ClassLoader parent) { super("game", roots, parent); }

    /**
     * Parent-first only for the listed prefixes, unlike ClassLoader's default, so classes in the
     * roots are defined here and pass through Mixin.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = load(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> load(String name) throws ClassNotFoundException {
        for (String p : PARENT_FIRST) if (name.startsWith(p)) return getParent().loadClass(name);
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url != null) {
            try (InputStream in = url.openStream()) { return define(name, in.readAllBytes()); }
            catch (IOException e) { throw new ClassNotFoundException(name, e); }
        }
        try {
            return getParent().loadClass(name);
        } catch (ClassNotFoundException e) {
            Class<?> synthetic = transformer == null ? null : define(name, null);
            if (synthetic == null) throw e;
            return synthetic;
        }
    }

    private Class<?> define(String name, byte[] bytes) {
        if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
        return bytes == null ? null : defineClass(name, bytes, 0, bytes.length);
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
