// Stand-in for Brigadier (com.mojang.brigadier.CommandDispatcher): registered command trees; parses input word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * At each word the first child the source may use and that parses wins. When none does, the one
     * argument error is thrown if there is exactly one, else "Unknown or incomplete command"; also
     * when the input ends on a node without a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node;
        while (true) {
            int start = reader.getCursor();
            node = null;
            List<CommandSyntaxException> errors = new ArrayList<>();
            // Real Brigadier tries a literal equal to the word before other children; here only
            // registration order decides.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    if (child.parse(reader, arguments)) {
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                        }
                        node = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
            }
            if (node == null) {
                throw errors.size() == 1 ? errors.get(0) : new CommandSyntaxException(UNKNOWN, input, start);
            }
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
            children = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
