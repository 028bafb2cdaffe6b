// Stand-in for Minecraft's TagKey (plain; membership is decided from registry ids).
package net.minecraft.tags;

import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

/**
 * Minecraft's TagKey holds a registry key instead of a member test.
 */
public record TagKey<T>(Identifier location, Predicate<String> members) {
    static <T> TagKey<T> of(String path, Predicate<String> members) {
        return new TagKey<>(Identifier.withDefaultNamespace(path), members);
    }
    /** True when the id (namespace minecraft) belongs to this tag. */
    public boolean contains(Identifier id) { return id != null && id.getNamespace().equals("minecraft") && members.test(id.getPath()); }
    @Override public String toString() { return "TagKey[" + location + "]"; }
}
