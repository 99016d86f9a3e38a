// Stand-in for Brigadier (com.mojang.brigadier.exceptions.CommandSyntaxException): a command that does not parse or run;
// the message shows where the input went wrong, as "... at position N: text<--[HERE]".
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** input may be null when there is no position to show. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A negative cursor throws here; Brigadier then omits the position.
        if (input == null) {
            return message;
        }
        int from = Math.max(0, cursor - 10);
        return message + " at position " + cursor + ": " + (from > 0 ? "..." : "") + input.substring(from, cursor) + "<--[HERE]";
    }
}
