// Stand-in for Minecraft's RegistryOps (plain; a data format that can also see the registries).
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    /**
     * The registries are ignored, so nothing can be looked up through them here.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> ops, HolderLookup.Provider registries) { return new RegistryOps<>(ops); }

    @Override public <U> U convertTo(DynamicOps<U> outOps, T input) { return delegate.convertTo(outOps, input); }
}
