// Stand-in for Fabric API's client-command handling (plain): the dispatcher filled once by the registration callback,
// and the run of a typed "/…" line.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {}

    public static synchronized CommandDispatcher<FabricClientCommandSource> dispatcher() {
        // Registration runs once, on first use, while Fabric API runs it again for each
        // connection.
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        }
        return dispatcher;
    }

    // Runs a command typed without its slash; false when its first word is no client command (it goes to the server).
    public static boolean execute(String command) {
        String first = command.strip().split(" ", 2)[0];
        if (dispatcher().getRoot().getChild(first) == null) return false;
        FabricClientCommandSource source = new FabricClientCommandSource();
        try {
            dispatcher().execute(command, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            source.sendError(Component.literal(e.getMessage()));
        }
        return true;
    }
}
