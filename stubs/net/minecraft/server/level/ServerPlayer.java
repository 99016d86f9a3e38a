// Stand-in for Minecraft (net.minecraft.server.level.ServerPlayer): a joined player on the server.
// What it is told goes to ServerPlayer.chat as "[NAME] text" with § formatting codes stripped (stdout unless the host replaces it).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public static Consumer<String> chat = line -> System.out.println(line);
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 64, 0), 0f, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSystemMessage(Component message) {
        chat.accept("[" + getGameProfile().getName() + "] " + message.getString().replaceAll("§.", ""));
    }

    /** Permission level 2 for operators (PlayerList.op), else 0. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().isOp(getGameProfile()) ? 2 : 0);
    }
}
