// Stand-in for Brigadier: holds the command tree, parses a command line against it and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // Registering a literal whose name is already taken adds a second node here, and lookup
        // stops at the first match; Brigadier instead merges the new node's children into the
        // existing node.
        root.getChildren().add(node);
        return node;
    }

    /** Walks the tree word by word (a usable literal first, else the arguments) and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            // past the root, the cursor sits on the space that ends the last word
            int start = node == root ? 0 : reader.getCursor() + 1;
            reader.setCursor(start);
            String word = reader.readWord();
            CommandNode<S> next = node.getChildren().stream().filter(c -> c.getType() == null
                    && c.getName().equals(word) && c.canUse(source)).findFirst().orElse(null);
            List<CommandSyntaxException> errors = new ArrayList<>();
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null || child.getType() == null || !child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    args.put(child.getName(), value);
                    next = child;
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
            }
            if (next == null) {
                if (errors.size() == 1) throw errors.get(0);
                if (node == root) throw new CommandSyntaxException(UNKNOWN, input, 0);
                throw new CommandSyntaxException("Incorrect argument for command", input, start);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
