// Stand-in for Brigadier's LiteralCommandNode (plain): matches one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command) {
        super(command);
        this.literal = literal;
    }

    @Override
    public String getName() { return literal; }

    /**
     * Unlike Brigadier's literal node, a mismatch here leaves the reader's cursor moved past the
     * word.
     */
    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) { return reader.readUnquotedString().equals(literal); }
}
