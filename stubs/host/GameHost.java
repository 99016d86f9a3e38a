// Host stand-in (the example that starts the mod): loads the mod like NeoForge would, runs the integrated server with
// one client per joined player, and performs the host lines listed in the README. Output goes to stdout, one line each.
package host;

import battle.tower.neoforge.BattleTowerNeoForge;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class GameHost {
    private static final BlockPos TOWER_POS = new BlockPos(0, 64, 0);
    private static final int FULL_BRIGHT = 0xF000F0;

    // The mod is loaded once per JVM, as in the game; each GameHost is one server run (restart = new GameHost).
    private static final Set<ModelResourceLocation> MODELS = new HashSet<>();
    private static final ModelManager MODEL_MANAGER = new ModelManager(MODELS);
    private static final TextureManager TEXTURES = new TextureManager();
    private static Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers;
    private static Map<EntityType<?>, EntityRenderer<?>> entityRenderers;
    static GameHost current;

    private final Path folder;
    private final MinecraftServer server;
    private final Map<UUID, Minecraft> clients = new HashMap<>();
    private boolean stopped;

    // Load the mod (first time only), start the server in the folder, place the tower.
    public GameHost(Path folder) throws Exception {
        this.folder = folder;
        current = this;
        Minecraft.setInstance(newClient());
        if (blockEntityRenderers == null) {
            loadMod();
        }
        server = new MinecraftServer(folder);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        server.overworld().setBlock(TOWER_POS, BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("cobblemon_battle_tower", "holo_battle_tower")).defaultBlockState(), 3);
    }

    private static void loadMod() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        MixinHooks.apply();
        IEventBus modBus = new EventBus();
        new BattleTowerNeoForge(modBus);
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new ModelEvent.RegisterAdditional(MODELS));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    }

    private Minecraft newClient() {
        return new Minecraft(folder.toFile(), MODEL_MANAGER, TEXTURES);
    }

    ServerPlayer serverPlayer(UUID id) {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    Minecraft client(UUID id) {
        return clients.get(id);
    }

    public ServerPlayer player(String name) {
        if (name == null) {
            throw new IllegalArgumentException("missing player name");
        }
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private Minecraft clientOf(String name) {
        return clients.get(player(name).getUUID());
    }

    // A player joins facing the tower, with a client of its own; SPECs (if any) replace the saved party.
    public void join(String name, boolean op, String... specs) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        String textures = "{\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":"
                + "\"http://textures.minecraft.net/texture/" + name.toLowerCase(Locale.ROOT) + "\"}}}";
        // The textures property is built without a signature, unlike the signed property an
        // online-mode server receives for each profile.
        profile.getProperties().put("textures", new Property("textures",
                Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        player.setPos(0.5, 64, 3.5);
        player.setYRot(180);
        if (op) {
            server.getPlayerList().op(profile);
        }
        server.getPlayerList().placeNewPlayer(player);
        Minecraft client = newClient();
        client.level = new ClientLevel(server.overworld());
        client.player = new LocalPlayer(client.level, new BlockPos(0, 64, 3), profile);
        client.player.setYRot(180);
        clients.put(player.getUUID(), client);
        if (specs.length > 0) {
            party(name, specs);
        }
        System.out.println(name + " joined" + (op ? " (op)" : "") + ", party: " + describeParty(player));
    }

    // Replaces the party, as if changed through the PC: SPEC is species[:level][/item][/fainted].
    public void party(String name, String... specs) {
        ServerPlayer player = player(name);
        List<Pokemon> team = new ArrayList<>();
        for (String spec : specs) {
            team.add(pokemonFromSpec(spec));
        }
        if (team.size() > 6) {
            throw new IllegalArgumentException("a party holds 6 Pokemon");
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        party.clearParty();
        team.forEach(party::add);
    }

    private static Pokemon pokemonFromSpec(String spec) {
        String[] parts = spec.split("/");
        String[] speciesAndLevel = parts[0].split(":");
        Species species = PokemonSpecies.INSTANCE.getByName(speciesAndLevel[0]);
        if (species == null) {
            throw new IllegalArgumentException("unknown species " + speciesAndLevel[0]);
        }
        Pokemon pokemon = species.create(speciesAndLevel.length > 1 ? Integer.parseInt(speciesAndLevel[1]) : 50);
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].equals("fainted")) {
                pokemon.setCurrentHealth(0);
            } else {
                Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(parts[i]));
                if (item == null) {
                    throw new IllegalArgumentException("unknown item " + parts[i]);
                }
                pokemon.swapHeldItem(new ItemStack(item), false);
            }
        }
        return pokemon;
    }

    private static String describeParty(ServerPlayer player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<String> members = new ArrayList<>();
        for (int i = 0; i < party.size(); i++) {
            Pokemon p = party.get(i);
            if (p != null) {
                members.add(p.getSpecies().getName() + " Lv" + p.getLevel()
                        + (p.heldItem().isEmpty() ? "" : " @" + BuiltInRegistries.ITEM.getKey(p.heldItem().getItem()))
                        + (p.isFainted() ? " fainted" : "") + " [" + p.getUuid().toString().substring(0, 8) + "]");
            }
        }
        return members.isEmpty() ? "empty" : String.join(", ", members);
    }

    // Uses the tower with an empty hand: first on the player's client, then on the server (as the game does).
    public void use(String name) {
        ServerPlayer player = player(name);
        Minecraft client = clients.get(player.getUUID());
        // The hit is always the centre of the tower's south face, whatever way the player faces;
        // in the game it comes from the player's line of sight.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 64.5, 1), Direction.SOUTH, TOWER_POS, false);
        Connection.asClient(client, () -> {
            client.level.getBlockState(TOWER_POS).useWithoutItem(client.level, client.player, hit);
            return server.overworld().getBlockState(TOWER_POS).useWithoutItem(server.overworld(), player, hit);
        });
    }

    public void click(String name, int x, int y) {
        Minecraft client = clientOf(name);
        Screen screen = openScreen(name, client);
        Connection.asClient(client, () -> {
            // The screen is drawn once, with the mouse at the click position, before the click is
            // handled; the game draws every frame, so a screen has been drawn before any input
            // reaches it.
            screen.render(new GuiGraphics(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB)), x, y, 0);
            return screen.mouseClicked(x, y, 0);
        });
    }

    public void scroll(String name, int x, int y, double dy) {
        Minecraft client = clientOf(name);
        Screen screen = openScreen(name, client);
        Connection.asClient(client, () -> {
            // As with a click, one frame is drawn with the mouse at the scroll position before the
            // scroll is handled.
            screen.render(new GuiGraphics(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB)), x, y, 0);
            return screen.mouseScrolled(x, y, 0, dy);
        });
    }

    private static Screen openScreen(String name, Minecraft client) {
        if (client.screen == null) {
            throw new IllegalStateException(name + " has no screen open");
        }
        return client.screen;
    }

    // Prints the title, then the drawn text row by row (top to bottom, left to right); saves the picture if asked.
    public void screen(String name, Path png) throws IOException {
        Minecraft client = clientOf(name);
        if (client.screen == null) {
            System.out.println("[" + name + " screen] none");
            return;
        }
        Screen screen = client.screen;
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        Connection.asClient(client, () -> {
            screen.render(graphics, -1, -1, 0);
            return null;
        });
        System.out.println("[" + name + " screen] " + screen.getTitle().getString());
        textRows(graphics.strings(), client.font).forEach(row -> System.out.println("  " + row));
        if (png != null) {
            ImageIO.write(image, "png", png.toFile());
        }
    }

    // Strings less than 5 px apart vertically share a row; one lying over a longer one (a shadow, a letter of an
    // animated title) is dropped; strings that touch are joined, others separated by " | ".
    private static List<String> textRows(List<GuiGraphics.DrawnString> strings, Font font) {
        List<List<GuiGraphics.DrawnString>> rows = new ArrayList<>();
        float top = 0;
        for (GuiGraphics.DrawnString s : strings.stream().filter(s -> !s.text().isBlank())
                .sorted(Comparator.comparingDouble(GuiGraphics.DrawnString::y)).toList()) {
            if (rows.isEmpty() || s.y() > top + 4) {
                rows.add(new ArrayList<>());
                top = s.y();
            }
            rows.get(rows.size() - 1).add(s);
        }
        List<String> lines = new ArrayList<>();
        for (List<GuiGraphics.DrawnString> row : rows) {
            List<GuiGraphics.DrawnString> kept = new ArrayList<>();
            row.sort(Comparator.comparingInt(s -> -s.text().length()));
            for (GuiGraphics.DrawnString s : row) {
                if (kept.stream().noneMatch(k -> s.x() >= k.x() - 2 && s.x() + font.width(s.text()) <= k.x() + font.width(k.text()) + 2)) {
                    kept.add(s);
                }
            }
            kept.sort(Comparator.comparingDouble(GuiGraphics.DrawnString::x));
            StringBuilder line = new StringBuilder();
            float end = 0;
            for (GuiGraphics.DrawnString s : kept) {
                line.append(line.length() == 0 || s.x() - end < 3 ? "" : " | ").append(s.text());
                end = s.x() + font.width(s.text());
            }
            lines.add(line.toString());
        }
        return lines;
    }

    // A chat command as that player (ops have level 2, others 0).
    public void say(String name, String command) {
        ServerPlayer player = player(name);
        Connection.asClient(clients.get(player.getUUID()), () -> {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            return null;
        });
    }

    public void console(String command) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    private PokemonBattle battleOf(ServerPlayer player) {
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayerId(player.getUUID());
        if (battle == null) {
            throw new IllegalStateException(player.getGameProfile().getName() + " is not in a battle");
        }
        return battle;
    }

    // Each trainer's AI chooses for its active Pokemon, offered Tera and Dynamax; prints what stayed offered. With
    // plain, the AIs answer plain moves.
    public void turn(String name, boolean plain) {
        PokemonBattle battle = battleOf(player(name));
        RCTBattleAI.plainMoves = plain;
        List<String> lines = battle.playTurn();
        lines.forEach(l -> System.out.println("turn " + battle.getTurn() + ": " + l));
    }

    public void win(String name) {
        ServerPlayer player = player(name);
        battleOf(player).win(player);
    }

    public void lose(String name) {
        ServerPlayer player = player(name);
        battleOf(player).lose(player);
    }

    public void flee(String name) {
        ServerPlayer player = player(name);
        battleOf(player).flee(player);
    }

    // One frame of the player's client: each block entity through its renderer, each entity's texture.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void render(String name) {
        Minecraft client = clientOf(name);
        Connection.asClient(client, () -> {
            for (BlockEntity be : client.level.getBlockEntities()) {
                BlockEntityRenderer renderer = blockEntityRenderers.get(be.getType());
                if (renderer != null) {
                    RecordingBuffers buffers = new RecordingBuffers();
                    // Drawn at partial tick 0 with full-bright light and no overlay, where the
                    // game passes the frame's partial tick and the light level at the block.
                    renderer.render(be, 0, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                    System.out.println("render " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType())
                            + " at " + be.getBlockPos().getX() + " " + be.getBlockPos().getY() + " " + be.getBlockPos().getZ()
                            + ": " + buffers.summary());
                }
            }
            for (Entity entity : List.copyOf(client.level.getAllEntities())) {
                EntityRenderer renderer = entityRenderers.get(entity.getType());
                if (renderer != null) {
                    ResourceLocation texture = renderer.getTextureLocation(entity);
                    DynamicTexture loaded = TEXTURES.getTexture(texture);
                    System.out.printf(Locale.ROOT, "render %s \"%s\" at %.1f %.1f %.1f yaw %.0f: texture %s%s%n",
                            BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()), entity.getName().getString(),
                            entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), texture, loaded == null ? ""
                                    : " (" + loaded.getPixels().getWidth() + "x" + loaded.getPixels().getHeight() + ")");
                }
            }
            return null;
        });
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Only the post-tick event is posted, and the server itself does not advance; the game
            // posts a pre-tick and a post-tick event around each real server tick.
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        }
    }

    // What opening the inventory shows, plus the stacks the player dropped that lie in the world.
    public void inventory(String name) {
        ServerPlayer player = player(name);
        List<String> slots = new ArrayList<>();
        List<ItemStack> items = player.getInventory().items;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                slots.add(i + ": " + items.get(i));
            }
        }
        System.out.println("[" + name + " inventory] " + (slots.isEmpty() ? "empty" : String.join(", ", slots)));
        List<String> dropped = player.level().getAllEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.getOwner() == player)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList();
        if (!dropped.isEmpty()) {
            System.out.println("[" + name + " dropped] " + String.join(", ", dropped));
        }
    }

    public void logout(String name) {
        ServerPlayer player = player(name);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        clients.remove(player.getUUID());
        System.out.println(name + " left");
    }

    // The server stops as the game's does: the stopping event, then every player leaves; parties are on disk already.
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent());
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            logout(player.getGameProfile().getName());
        }
        stopped = true;
        System.out.println("server stopped");
    }

    // One host line; a bad line or an unknown player prints one error line and is skipped.
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        String name = w.length > 1 ? w[1] : null;
        String[] args = Arrays.copyOfRange(w, Math.min(2, w.length), w.length);
        try {
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                return;
            }
            if (stopped) {
                throw new IllegalStateException("the server has stopped");
            }
            switch (w[0]) {
                case "join" -> {
                    boolean op = args.length > 0 && args[0].equals("op");
                    join(name, op, op ? Arrays.copyOfRange(args, 1, args.length) : args);
                }
                case "party" -> party(name, args);
                case "use" -> use(name);
                case "click" -> click(name, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                case "scroll" -> scroll(name, Integer.parseInt(args[0]), Integer.parseInt(args[1]), Double.parseDouble(args[2]));
                case "screen" -> screen(name, args.length > 0 ? Path.of(args[0]) : null);
                case "say" -> say(name, String.join(" ", args));
                case "console" -> console(line.trim().substring(7).trim());
                case "turn" -> turn(name, args.length > 0 && args[0].equals("plain"));
                case "win" -> win(name);
                case "lose" -> lose(name);
                case "flee" -> flee(name);
                case "render" -> render(name);
                case "tick" -> tick(name == null ? 1 : Integer.parseInt(name));
                case "inventory" -> inventory(name);
                case "logout" -> logout(name);
                case "stop" -> stop();
                default -> throw new IllegalArgumentException("unknown line");
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("error: missing or bad arguments: " + line.trim());
        } catch (Exception e) {
            System.out.println("error: " + e.getMessage() + ": " + line.trim());
        }
    }
}
