// Stand-in for Minecraft's ClickEvent (plain data; only the kinds N10 Custom uses).
package net.minecraft.network.chat;

/**
 * Minecraft's ClickEvent also has other kinds, such as OpenUrl and SuggestCommand.
 */
public sealed interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {}

    record CopyToClipboard(String value) implements ClickEvent {}

    default String describe() {
        return switch (this) {
            case RunCommand r -> "run_command " + r.command();
            case CopyToClipboard c -> "copy_to_clipboard " + c.value();
        };
    }
}
