// Stand-in for Brigadier's CommandDispatcher (plain; only what N10 Custom calls): a command tree matched word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    // Literals match by word (tried before arguments), arguments read their type; the deepest node's command runs.
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
            children.sort((a, b) -> Boolean.compare(!(a instanceof LiteralCommandNode), !(b instanceof LiteralCommandNode)));
            CommandNode<S> next = null;
            for (CommandNode<S> child : children) {
                reader.setCursor(start);
                if (child.parse(reader, context) && (!reader.canRead() || reader.peek() == ' ')) {
                    next = child;
                    break;
                }
            }
            // Failures here are plain messages; Brigadier raises its built-in exception types and
            // also checks requirements, redirects and forks, which this stub does not.
            if (next == null) throw new CommandSyntaxException("Unknown command argument at position " + start + ": " + input);
            node = next;
            if (reader.canRead()) reader.skip();
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(context);
    }
}
