// Stand-in for Minecraft's ResourceKey (plain; only what N10 Custom calls).
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    /**
     * Takes a registry name string, where Minecraft's takes the registry's own key.
     */
    public static <T> ResourceKey<T> create(String registry, Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace(registry), id);
    }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
