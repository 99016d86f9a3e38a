// Stand-in for Minecraft (net.minecraft.commands.arguments.EntityArgument): a player argument: @a, @p, @s, @r or a name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    private static final Random RANDOM = new Random();

    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        // Bracketed selector arguments and UUIDs are not parsed in this stub, unlike Minecraft's
        // selector parser, which accepts both.
        if (token.isEmpty() || token.startsWith("@") && !List.of("@a", "@p", "@s", "@r").contains(token)) {
            reader.setCursor(start);
            throw new CommandSyntaxException(token.isEmpty() ? "Invalid name or UUID" : "Unknown selector type '" + token + "'",
                    reader.getString(), start);
        }
        return token;
    }

    /** Throws "No player was found" when the selector matches nobody. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        Entity self = source.getEntity();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> self instanceof ServerPlayer player ? List.of(player) : List.of();
            case "@r" -> all.isEmpty() ? List.of() : List.of(all.get(RANDOM.nextInt(all.size())));
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> distanceSqr(p, self))).stream().toList();
            default -> all.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found", null, 0);
        }
        return found;
    }

    /** From the source entity, or from the origin for the console. */
    private static double distanceSqr(Entity p, Entity from) {
        double dx = p.getX() - (from == null ? 0 : from.getX());
        double dy = p.getY() - (from == null ? 0 : from.getY());
        double dz = p.getZ() - (from == null ? 0 : from.getZ());
        return dx * dx + dy * dy + dz * dz;
    }
}
