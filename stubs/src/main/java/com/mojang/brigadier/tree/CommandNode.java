// Stand-in for Brigadier's CommandNode (plain): a node of the command tree with children and an optional command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;

    protected CommandNode(Command<S> command) { this.command = command; }

    public Command<S> getCommand() { return command; }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    /**
     * A second child with the same name replaces the first here; Brigadier merges its command and
     * children into the existing node.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }

    public abstract String getName();

    // Stand-in: reads this node's part at the reader's cursor; false when the input does not fit.
    public abstract boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;
}
