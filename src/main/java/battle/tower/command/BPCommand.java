/*
 * Registers an operator-only /bp command that adds a signed amount of BP either to the caller or
 * to every player matched by an entity selector. Both paths end in giveBP. It updates the stored
 * balance through TowerDataManager, saves it, pushes the new data to that player's client, and
 * then sends chat feedback chosen by the sign of the amount.
 */
package battle.tower.command;

import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class BPCommand {

    /**
     * Permission level 2 blocks ordinary players. The amount argument has no bounds, so negative
     * values remove BP. The player argument is only reachable after an amount.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("bp")
            .requires(source -> source.hasPermission(2))
            // /bp <amount> - Give to self
            .then(Commands.argument("amount", IntegerArgumentType.integer())
                .executes(context -> giveBPToSelf(context, 
                    IntegerArgumentType.getInteger(context, "amount")))
                // /bp <amount> <player> - Give to player
                .then(Commands.argument("player", EntityArgument.players())
                    .executes(context -> giveBPToPlayers(context,
                        IntegerArgumentType.getInteger(context, "amount"))))
            )
        );
    }

    private static int giveBPToSelf(CommandContext<CommandSourceStack> context, int amount) {
        // Only a source backed by a player entity can receive BP here; console or command-block
        // sources get the failure message and a result of 0.
        if (context.getSource().getEntity() instanceof ServerPlayer player) {
            giveBP(player, amount, context.getSource());
            return 1;
        }
        
        context.getSource().sendFailure(
            Component.literal("This command can only be used by players!")
        );
        return 0;
    }

    private static int giveBPToPlayers(CommandContext<CommandSourceStack> context, int amount) {
        try {
            Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "player");
            
            for (ServerPlayer player : players) {
                giveBP(player, amount, context.getSource());
            }
            
            // The result is the number of players affected, e.g. 3 for a selector matching three
            // players.
            return players.size();
        } catch (Exception e) {
            context.getSource().sendFailure(
                Component.literal("Failed to give BP: " + e.getMessage())
            );
            return 0;
        }
    }

    private static void giveBP(ServerPlayer player, int amount, CommandSourceStack source) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.getUUID());
        data.addBP(amount);
        // The balance is read after addBP so the messages below show the updated total.
        int newBP = data.getBpBalance();
        
        // The change is saved and synced even for an amount of 0, which then sends no chat message
        // because neither branch below matches.
        TowerDataManager.savePlayerData(player.getUUID());
        NetworkHelper.sendDataToClient(player);
        
        // Message au joueur qui reçoit
        if (amount > 0) {
            player.sendSystemMessage(Component.literal(
                "§6+§e" + amount + " BP §7(Total: §e" + newBP + " BP§7)"
            ));
            
            // Message à celui qui donne (si différent)
            if (!player.equals(source.getEntity())) {
                // Sender feedback is skipped when the sender is the recipient; a console source
                // has no entity, so it always gets the message, and the true flag lets it be
                // echoed to other operators.
                source.sendSuccess(() -> Component.literal(
                    "Gave " + amount + " BP to " + player.getName().getString()
                ), true);
            }
        } else if (amount < 0) {
            player.sendSystemMessage(Component.literal(
                "§c" + amount + " BP §7(Total: §e" + newBP + " BP§7)"
            ));
            
            if (!player.equals(source.getEntity())) {
                // Negating gives a positive count, so an amount of -5 is reported as "Removed 5
                // BP".
                source.sendSuccess(() -> Component.literal(
                    "Removed " + (-amount) + " BP from " + player.getName().getString()
                ), true);
            }
        }
    }
}
