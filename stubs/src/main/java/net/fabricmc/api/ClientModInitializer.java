// Stand-in for Fabric Loader's client entrypoint interface (plain; only what N10 Custom calls).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
