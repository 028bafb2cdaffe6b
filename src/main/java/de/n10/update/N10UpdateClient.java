/*
 * Checks for newer mod releases and offers them in chat, then downloads and stages an update that
 * a separate installer applies after the game exits. Automatic checks start once the server sends
 * the update payload with protocol 1, and they repeat at most every ten minutes while a player
 * exists. The n10update command checks manually and has subcommands to install or dismiss. check
 * and download do their network work on a background thread, guarded by a shared busy flag, and
 * hand chat output back to the client thread.
 */
package de.n10.update;

import de.n10.custom.N10Custom;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;

/** Freiwillige Update-Anzeige. */
public final class N10UpdateClient implements ClientModInitializer {
	/**
	 * Shared by check and download, so only one network operation runs at a time; each background
	 * task clears it when it finishes.
	 */
	private final AtomicBoolean busy = new AtomicBoolean();
	private volatile Release available;
	private volatile boolean pending;
	private boolean n10Server;
	private long nextCheck;
	/**
	 * Version last offered in chat; automatic checks do not repeat the offer for the same version,
	 * while manual ones always do.
	 */
	private String notified = "";

	private String version() {
		return FabricLoader.getInstance().getModContainer("n10custom").orElseThrow().getMetadata().getVersion().getFriendlyString();
	}

	@Override
	public void onInitializeClient() {
		PayloadTypeRegistry.clientboundPlay().register(UpdatePayload.TYPE, UpdatePayload.CODEC);
		ClientPlayNetworking.registerGlobalReceiver(UpdatePayload.TYPE, (payload, context) -> context.client().execute(() -> {
			if (payload.protocol() == 1) {
				n10Server = true;
				// The first payload on a connection may start a check at once, subject to the
				// ten-minute throttle.
				if (System.currentTimeMillis() >= nextCheck) check(false);
			}
		}));
		ClientPlayConnectionEvents.DISCONNECT.register((listener, client) -> n10Server = false);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// While connected to such a server, this repeats the check whenever the throttle has
			// run out.
			if (n10Server && client.player != null && System.currentTimeMillis() >= nextCheck) check(false);
		});
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registry) -> dispatcher.register(ClientCommands.literal("n10update")
			.executes(command -> { check(true); return 1; })
			.then(ClientCommands.literal("installieren").executes(command -> { download(); return 1; }))
			.then(ClientCommands.literal("spaeter").executes(command -> {
				say("Okay, du kannst ohne Update weiterspielen. /n10update zeigt es später wieder an.");
				return 1;
			}))));
	}

	private void check(final boolean manual) {
		// The next automatic check is pushed back ten minutes before any early return, so even a
		// refused or failed check waits the full interval.
		nextCheck = System.currentTimeMillis() + 10 * 60 * 1000L;
		if (pending) {
			if (manual) say("Update ist vorbereitet. Minecraft vollständig beenden, kurz warten und erneut starten.");
			return;
		}
		if (!busy.compareAndSet(false, true)) {
			if (manual) say("Die Update-Prüfung läuft bereits.");
			return;
		}
		if (manual) say("Prüfe auf Updates …");
		CompletableFuture.runAsync(() -> {
			try {
				Release release = UpdateFiles.latest();
				Minecraft.getInstance().execute(() -> {
					// Runs on the client thread; a release that is not newer clears any earlier
					// offer, so download falls back to a fresh check.
					if (release.newerThan(version())) {
						available = release;
						if (manual || !notified.equals(release.version())) offer(release);
					} else {
						available = null;
						if (manual) say("N10 Custom " + version() + " ist aktuell.");
					}
				});
			} catch (Exception exception) {
				// Automatic checks fail silently; only a manual check tells the player the server
				// was not reachable.
				if (manual) onClient(() -> say("Update-Server gerade nicht erreichbar. Du kannst normal weiterspielen."));
			} finally {
				busy.set(false);
			}
		});
	}

	private void offer(final Release release) {
		// Without a player nothing is recorded in notified, so a later check can still offer this
		// version.
		if (Minecraft.getInstance().player == null) return;
		notified = release.version();
		say("Neues Update: N10 Custom " + release.version() + " · freiwillig. Nach dem Download Minecraft neu starten.");
		MutableComponent install = Component.literal("[Jetzt updaten]").withStyle(style -> style.withColor(ChatFormatting.GREEN)
			.withClickEvent(new ClickEvent.RunCommand("n10update installieren"))
			.withHoverEvent(new HoverEvent.ShowText(Component.literal("Update herunterladen und nach dem Beenden von Minecraft installieren"))));
		MutableComponent later = Component.literal("  [Später]").withStyle(style -> style.withColor(ChatFormatting.GRAY)
			.withClickEvent(new ClickEvent.RunCommand("n10update spaeter")));
		Minecraft.getInstance().player.sendSystemMessage(install.append(later));
	}

	private void download() {
		Release release = available;
		if (pending) { say("Das Update ist bereits vorbereitet. Bitte Minecraft neu starten."); return; }
		// With no known release a manual check runs instead, and the player has to start the
		// install again once it offers something.
		if (release == null) { check(true); return; }
		if (!busy.compareAndSet(false, true)) { say("Download oder Prüfung läuft bereits."); return; }
		say("Lade N10 Custom " + release.version() + " herunter …");
		CompletableFuture.runAsync(() -> {
			try {
				release.validate();
				List<Path> paths = FabricLoader.getInstance().getModContainer("n10custom").orElseThrow().getOrigin().getPaths();
				// Only a mod loaded from one regular file can be replaced; a directory or a
				// multi-path origin is refused.
				if (paths.size() != 1 || !Files.isRegularFile(paths.getFirst())) throw new IOException("Mod nicht als einzelne JAR installiert");
				Path currentPath = paths.getFirst().toAbsolutePath().normalize();
				Path gameDir = FabricLoader.getInstance().getGameDir().toAbsolutePath().normalize();
				// Nur eine JAR im mods-Ordner des Spiels darf ersetzt werden.
				if (!currentPath.startsWith(gameDir.resolve("mods")) || Files.isSymbolicLink(currentPath)) throw new IOException("Abweichender Mod-Ordner");
				byte[] downloaded = UpdateFiles.fetch(release.url(), release.size());
				Path staged = UpdateFiles.stage(gameDir, downloaded, release);
				Process process = UpdateFiles.installAfterExit(currentPath, staged, release);
				// The installer keeps running until the game's process exits, so a process that
				// has already ended within 750 ms counts as a failed start.
				if (process.waitFor(750, TimeUnit.MILLISECONDS)) throw new IOException("Installer konnte nicht gestartet werden");
				// From here on, both check and download only print the restart hint.
				pending = true;
				onClient(() -> say("Update bereit! Minecraft vollständig beenden, 3 Sekunden warten und wieder starten. Die alte Version wird gesichert."));
			} catch (Exception exception) {
				N10Custom.LOGGER.warn("N10 update could not be staged", exception);
				onClient(() -> say("Update konnte nicht vorbereitet werden. Deine installierte Mod bleibt erhalten. Download: https://updates.example"));
			} finally {
				busy.set(false);
			}
		});
	}

	private static void onClient(final Runnable task) { Minecraft.getInstance().execute(task); }

	/**
	 * Messages are dropped when no player exists, for example outside a world.
	 */
	private static void say(final String text) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player != null) player.sendSystemMessage(Component.literal("[N10] " + text).withStyle(ChatFormatting.AQUA));
	}
}
