/*
 * Rewrites every message passed to ChatComponent.addMessage before vanilla stores it. The original
 * is appended to a new empty root after an optional grey time prefix and an optional star for a
 * mention. Mention detection compares the lowercased plain text with the local player's name and
 * can play a bell as a side effect. The settings are read from N10Config.INSTANCE on each call, so
 * a message passes through untouched when the mod is off or all three features are off.
 */
package de.n10.custom.mixin;

import de.n10.custom.N10Config;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Decorates every incoming chat line: a timestamp prefix, a mention detector with alert sound,
 *  and a click-to-copy link. */
@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {

    /**
     * 24-hour clock, e.g. 9:05 in the morning gives the prefix "[09:05] ".
     */
    private static final DateTimeFormatter N10$TIME = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * argsOnly with ordinal 0 targets the first Component parameter; the returned value replaces
     * it for the rest of addMessage.
     */
    @ModifyVariable(method = "addMessage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Component n10$decorate(Component message) {
        N10Config c = N10Config.INSTANCE;
        if (!c.enabled || (!c.chatTimestamps && !c.chatMentions && !c.chatCopy)) return message;

        Minecraft mc = Minecraft.getInstance();
        // Taken from the original message, so the copied text holds neither the time prefix nor
        // the star.
        String plain = message.getString();

        // A line starting with "<name>", "name " or "[name" counts as your own message, not a mention.
        boolean mentioned = false;
        if (c.chatMentions && mc.player != null) {
            String name = mc.player.getName().getString();
            String lower = plain.toLowerCase(Locale.ROOT);
            String lowerName = name.toLowerCase(Locale.ROOT);
            // With the name Steve, "<Steve> hi", "Steve joined" and "[Steve] x" are treated as own
            // lines, while "hi steve" counts as a mention.
            boolean ownMessage = lower.startsWith("<" + lowerName + ">")
                    || lower.startsWith(lowerName + " ")
                    || lower.startsWith("[" + lowerName);
            // The empty check matters because contains("") is true for every string.
            mentioned = !name.isEmpty() && !ownMessage && lower.contains(lowerName);
            if (mentioned && c.chatMentionSound) {
                // forUI plays the sound without a world position; 1.4f is the pitch.
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BELL, 1.4f));
            }
        }

        MutableComponent out = Component.empty();
        if (c.chatTimestamps) {
            out.append(Component.literal("[" + LocalTime.now().format(N10$TIME) + "] ")
                    .withStyle(s -> s.withColor(0x808080)));
        }
        if (mentioned) {
            out.append(Component.literal("\u2605 ").withStyle(s -> s.withColor(0xFFC107)));
        }
        out.append(message);
        if (c.chatCopy) {
            // The style is set on the root, and children without their own click or hover inherit
            // it. Clicking anywhere on the line, prefix included, therefore copies the plain text.
            out.withStyle(s -> s.withClickEvent(new ClickEvent.CopyToClipboard(plain))
                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("Klicken zum Kopieren"))));
        }
        return out;
    }
}
