/*
 * Client screen for a battle tower block. It draws a three-column panel: party slots with 3D
 * Pokemon models drawn through a reflected Cobblemon method, a tower of floors with run settings
 * and action buttons, and a scrollable BP shop. Clicks become network requests. Server data
 * arrives through updatePlayerData, updateRunState, updatePartyData and refreshShopItems, which
 * only store fields that the next render reads. Each render clears every hover flag, and the draw
 * methods set them again from the mouse position. mouseClicked then reads those flags, so a click
 * acts on what the last frame drew.
 */
package battle.tower.client;

import battle.tower.BattleTower;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.network.BattleTowerNetwork;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.joml.Quaternionf;

public class BattleTowerScreen extends Screen {

    // Packs RGBA components into an ARGB int
    private static int color(int r, int g, int b, int a) {
        // Components are not masked, so each must be 0..255 or it spills into the neighbouring
        // byte. Example: color(15, 18, 28, 255) gives 0xFF0F121C, and alpha 255 shifted by 24
        // makes the int negative, which is still a valid ARGB value.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // === COLOR PALETTE ===

    // Background layers
    private static final int PANEL_BG = color(15, 18, 28, 255);
    private static final int HEADER_BG = color(20, 25, 40, 255);
    private static final int SECTION_BG = color(18, 22, 35, 255);

    // Borders & accents
    private static final int BORDER_COLOR = color(50, 60, 90, 255);
    private static final int BORDER_HIGHLIGHT = color(100, 120, 180, 255);
    private static final int ACCENT_BLUE = color(80, 140, 255, 255);
    private static final int ACCENT_PURPLE = color(140, 80, 255, 255);
    private static final int ACCENT_CYAN = color(80, 200, 255, 255);
    private static final int ACCENT_GOLD = color(255, 200, 80, 255);
    private static final int ACCENT_GREEN = color(80, 220, 120, 255);

    // Text colors
    private static final int TEXT_PRIMARY = color(240, 245, 255, 255);
    private static final int TEXT_SECONDARY = color(180, 190, 220, 255);
    private static final int TEXT_DIM = color(120, 130, 160, 255);

    // Button states
    private static final int BTN_BG = color(35, 45, 70, 255);
    private static final int BTN_HOVER = color(60, 80, 120, 255);
    private static final int BTN_ACTIVE = color(70, 110, 90, 255);
    private static final int BTN_DISABLED = color(30, 35, 50, 255);
    private static final int BTN_LOCKED = color(50, 100, 80, 255);

    // Tower floors
    private static final int TOWER_FLOOR_EMPTY = color(35, 40, 55, 255);
    private static final int TOWER_FLOOR_CLEARED = color(50, 110, 70, 255);
    private static final int TOWER_FLOOR_CURRENT = color(60, 120, 200, 255);

    // Party slots
    private static final int SLOT_EMPTY = color(30, 35, 50, 255);
    private static final int SLOT_FILLED = color(40, 50, 75, 255);
    private static final int SLOT_HOVER = color(60, 80, 120, 255);

    // GUI Dimensions
    private static final int GUI_WIDTH = 380;
    private static final int GUI_HEIGHT = 260;

    /**
     * Sent with the start-battle request so the server knows which tower block the battle belongs
     * to.
     */
    private final BlockPos blockPos;

    private int guiLeft;
    private int guiTop;
    /**
     * Defaults shown until updatePlayerData supplies server values.
     */
    private int currentFloor = 1;
    private int highestFloor = 1;
    private int currentStreak = 0;
    private int bpBalance = 0;
    private boolean runActive = false;

    // Settings
    private int selectedLevelMode = 0; // 0 = Lv50, 1 = Lv100
    private boolean allowLegendaries = false;
    /**
     * Index into battleModes in drawSettingsSection; mouseClicked cycles it modulo 3 and
     * updateRunState only produces 0, 1 or 2.
     */
    private int selectedBattleMode = 0; // 0 = Singles, 1 = Doubles, 2 = Co-Op

    // Shop
    private int shopScrollOffset = 0;
    /**
     * Absolute index into shopItems of the row under the mouse in the last frame; -1 means none.
     */
    private int hoveredShopIndex = -1;
    private List<ShopItem> shopItems = new ArrayList<>();

    // Buttons
    private boolean startBattleHovered = false;
    private boolean lockInHovered = false;
    private boolean forfeitHovered = false;
    private boolean closeHovered = false;
    private boolean shopUpHovered = false;
    private boolean shopDownHovered = false;
    private boolean levelModeHovered = false;
    private boolean legendaryToggleHovered = false;
    private boolean battleModeHovered = false;

    // Party lock-in state (locked = ready for battle)
    private boolean partyLockedIn = false;

    // Pokemon rendering state for each party slot
    private Map<Integer, FloatingState> pokemonStates = new HashMap<>();

    // Cache for reflection method
    private static Method drawProfilePokemonMethod = null;
    private static boolean reflectionFailed = false;

    // Party data from server
    private List<BattleTowerNetwork.PartyEntry> partyData = new ArrayList<>();

    /**
     * Fills the shop from ShopConfig, creates the six slot render states and, on the first
     * construction only, looks up the model-drawing method by reflection.
     */
    public BattleTowerScreen(BlockPos pos) {
        super(Component.translatable("screen.cobblemon_battle_tower.title"));
        this.blockPos = pos;
        shopItems.clear();
        shopItems.addAll(ShopConfig.getAllShopItems());

        // Initialize Pokemon states for each slot
        for (int i = 0; i < 6; i++) {
            this.pokemonStates.put(i, new FloatingState());
        }

        // Try to find drawProfilePokemon via reflection
        if (drawProfilePokemonMethod == null && !reflectionFailed) {
            try {
                // The method is later invoked with a null receiver, so only a static method on
                // this class can work.
                Class<?> utilsClass = Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
                // Try to find any method named drawProfilePokemon
                for (Method m : utilsClass.getDeclaredMethods()) {
                    // Takes the first declared method with this name whose first parameter is
                    // ResourceLocation; its parameter count later decides which argument layout
                    // renderPokemonInSlot builds.
                    if (m.getName().equals("drawProfilePokemon")) {
                        // Check if first param is ResourceLocation
                        Class<?>[] params = m.getParameterTypes();
                        if (params.length > 0 && params[0] == ResourceLocation.class) {
                            drawProfilePokemonMethod = m;
                            drawProfilePokemonMethod.setAccessible(true);
                            BattleTower.LOGGER.info("Found drawProfilePokemon method with {} params", params.length);
                            break;
                        }
                    }
                }
                // No matching overload: mark the lookup as failed so later screens do not search
                // again; slots then draw species initials.
                if (drawProfilePokemonMethod == null) {
                    BattleTower.LOGGER.warn("Could not find drawProfilePokemon method");
                    reflectionFailed = true;
                }
            } catch (Exception e) {
                BattleTower.LOGGER.warn("Failed to find drawProfilePokemon via reflection: {}", e.getMessage());
                reflectionFailed = true;
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        guiLeft = (this.width - GUI_WIDTH) / 2;
        guiTop = (this.height - GUI_HEIGHT) / 2;

        // Request current party data from server
        BattleTowerNetwork.requestDataSync();
    }

    /**
     * Plain setters; nothing is redrawn immediately, the next render picks the values up.
     */
    public void updatePlayerData(int floor, int highest, int streak, int bp) {
        this.currentFloor = floor;
        this.highestFloor = highest;
        this.currentStreak = streak;
        this.bpBalance = bp;
    }

    /**
     * Settings from the server are adopted only while the party is locked or a run is active;
     * otherwise the player's local, unsent choices are kept. Any level string other than
     * "LEVEL_100" maps to Lv50, and any mode other than DOUBLES or COOP_DOUBLES maps to Singles.
     */
    public void updateRunState(boolean partyLockedIn, boolean runActive, String levelMode, boolean allowLegendaries, String battleMode) {
        this.partyLockedIn = partyLockedIn;
        this.runActive = runActive;
        if (partyLockedIn || runActive) {
            this.selectedLevelMode = levelMode.equals("LEVEL_100") ? 1 : 0;
            this.allowLegendaries = allowLegendaries;
            this.selectedBattleMode = battleMode.equals("DOUBLES") ? 1 : battleMode.equals("COOP_DOUBLES") ? 2 : 0;
        }
    }

    /**
     * Keeps the given list itself; an empty list disables Lock In through hasValidParty.
     */
    public void updatePartyData(List<BattleTowerNetwork.PartyEntry> entries) {
        this.partyData = entries;
        BattleTower.LOGGER.debug("Received party data with {} Pokemon", entries.size());
    }

    /**
     * Resetting the scroll offset keeps it from pointing past the end of a shorter list.
     */
    public void refreshShopItems() {
        shopItems.clear();
        shopItems.addAll(ShopConfig.getAllShopItems());
        shopScrollOffset = 0;
        BattleTower.LOGGER.debug("Refreshed shop with {} items", shopItems.size());
    }

    /**
     * Draw order matters: dimming, panel and header first, then the hover reset, then the three
     * sections, which set hover flags as they draw, then the close button, and the tooltip last so
     * it sits above everything.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dim the world behind the screen
        graphics.fill(0, 0, this.width, this.height, color(0, 0, 0, 180));

        // Main panel
        drawPanel(graphics, guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT);

        // Header
        drawHeader(graphics);

        // Reset hover states
        startBattleHovered = false;
        lockInHovered = false;
        forfeitHovered = false;
        closeHovered = false;
        shopUpHovered = false;
        shopDownHovered = false;
        hoveredShopIndex = -1;
        levelModeHovered = false;
        legendaryToggleHovered = false;
        battleModeHovered = false;

        // Left section - Party display
        drawPartySection(graphics, mouseX, mouseY, partialTick);

        // Center section - Tower/Battle area
        drawTowerSection(graphics, mouseX, mouseY);

        // Right section - Shop
        drawShopSection(graphics, mouseX, mouseY);

        // Close button at bottom right
        int closeBtnX = guiLeft + GUI_WIDTH - 55;
        int closeBtnY = guiTop + GUI_HEIGHT - 26;
        closeHovered = drawButton(graphics, closeBtnX, closeBtnY, 50, 20, "Close", mouseX, mouseY, true);

        // Tooltips on top of everything
        if (!partyLockedIn && isMouseOverStartBattleButton(mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.literal("§cPlease lock in your team to start"), mouseX, mouseY);
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Repeats the button geometry from drawTowerSection and must be changed with it. Worked: the
     * tower center is guiLeft+135, the row width 3*55+2*4 = 173, the start x guiLeft+135-86 =
     * guiLeft+49, so Battle spans guiLeft+108 to +163 at guiTop+234 to +256. Unlike
     * startBattleHovered, this ignores the enabled state.
     */
    private boolean isMouseOverStartBattleButton(int mouseX, int mouseY) {
        int sectionX = guiLeft + 55;
        int sectionY = guiTop + 30;
        int sectionW = 160;
        int sectionH = 200;
        int towerCenterX = sectionX + sectionW / 2;
        int btnW = 55;
        int btnSpacing = 4;
        int totalBtnWidth = (btnW * 3) + (btnSpacing * 2);
        int btnStartX = towerCenterX - totalBtnWidth / 2;
        int btnY = sectionY + sectionH + 4;
        int startBtnX = btnStartX + btnW + btnSpacing;

        return mouseX >= startBtnX && mouseX < startBtnX + btnW &&
               mouseY >= btnY && mouseY < btnY + 22;
    }

    /**
     * Fills the panel, then a 2px highlight border on all four edges, a 1px dark line inside the
     * top and left edges, and two corner diamonds.
     */
    private void drawPanel(GuiGraphics graphics, int x, int y, int w, int h) {
        // Main background
        graphics.fill(x, y, x + w, y + h, PANEL_BG);

        // Outer glow border
        graphics.fill(x, y, x + w, y + 2, BORDER_HIGHLIGHT);
        graphics.fill(x, y + h - 2, x + w, y + h, BORDER_HIGHLIGHT);
        graphics.fill(x, y, x + 2, y + h, BORDER_HIGHLIGHT);
        graphics.fill(x + w - 2, y, x + w, y + h, BORDER_HIGHLIGHT);

        // Inner shadow
        graphics.fill(x + 2, y + 2, x + w - 2, y + 3, color(0, 0, 0, 100));
        graphics.fill(x + 2, y + 2, x + 3, y + h - 2, color(0, 0, 0, 100));

        // Corner decorations (diamonds)
        drawDiamond(graphics, x + 8, y + 8, 2, ACCENT_BLUE);
        drawDiamond(graphics, x + w - 8, y + 8, 2, ACCENT_PURPLE);
    }

    /**
     * Each loop draws size+1 horizontal rows that widen by 2px toward cy: the first from the top,
     * the second from the bottom, and both redraw the middle row. Example size 2: rows of width 1,
     * 3, 5, 3, 1 from cy-2 to cy+2.
     */
    private void drawDiamond(GuiGraphics graphics, int cx, int cy, int size, int color) {
        for (int i = 0; i <= size; i++) {
            graphics.fill(cx - i, cy - size + i, cx + i + 1, cy - size + i + 1, color);
        }
        for (int i = 0; i <= size; i++) {
            graphics.fill(cx - i, cy + size - i, cx + i + 1, cy + size - i + 1, color);
        }
    }

    private void drawHeader(GuiGraphics graphics) {
        int headerY = guiTop + 2;
        int headerH = 24;

        // Header background
        graphics.fill(guiLeft + 2, headerY, guiLeft + GUI_WIDTH - 2, headerY + headerH, HEADER_BG);

        // Gradient accent line
        for (int i = 0; i < GUI_WIDTH - 4; i++) {
            int alpha = 100 + (int)(55.0 * Math.sin(i * 0.05));
            int gradColor = color(100, 120, 180, alpha);
            graphics.fill(guiLeft + 2 + i, headerY, guiLeft + 3 + i, headerY + 2, gradColor);
        }

        // Title with shadow
        String title = "Battle Tower";
        int titleX = guiLeft + 10;
        int titleY = headerY + 8;

        // Draw title shadow
        PoseStack matrices = graphics.pose();
        matrices.pushPose();
        graphics.drawString(font, title, titleX + 1, titleY + 1, color(0, 0, 0, 180), false);

        // Draw rainbow-ish title letters
        int charX = titleX;
        // Each letter gets its own color from its position: hue = i / 12 for "Battle Tower", so
        // red climbs from 80 to 135 and green falls from 140 to 85 by the last letter. charX
        // advances by each character's width so the letters sit where a single string would.
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            float hue = (float) i / title.length();
            int r = (int)(80 + 60 * hue);
            int g = (int)(140 - 60 * hue);
            int b = 255;
            int color = color(r, g, b, 255);
            graphics.drawString(font, String.valueOf(c), charX, titleY, color, false);
            charX += font.width(String.valueOf(c));
        }
        matrices.popPose();

        // BP Balance - right side with badge
        String bpText = bpBalance + " BP";
        int bpWidth = font.width(bpText);
        int bpX = guiLeft + GUI_WIDTH - bpWidth - 12;

        // Badge background
        graphics.fill(bpX - 4, titleY - 2, bpX + bpWidth + 4, titleY + 10, color(40, 50, 70, 200));
        graphics.renderOutline(bpX - 4, titleY - 2, bpWidth + 8, 12, ACCENT_GOLD);
        graphics.drawString(font, bpText, bpX, titleY, ACCENT_GOLD, false);

        // Bottom separator with diamonds
        int sepY = headerY + headerH - 1;
        graphics.fill(guiLeft + 6, sepY, guiLeft + GUI_WIDTH - 6, sepY + 1, BORDER_COLOR);
        drawDiamond(graphics, guiLeft + GUI_WIDTH / 2, sepY, 3, ACCENT_CYAN);
        drawDiamond(graphics, guiLeft + 30, sepY, 2, ACCENT_BLUE);
        drawDiamond(graphics, guiLeft + GUI_WIDTH - 30, sepY, 2, ACCENT_PURPLE);
    }

    /**
     * Six 32px slots on a 36px pitch starting 14px below the label, so the last slot ends at
     * guiTop + 30 + 14 + 5*36 + 32 = guiTop + 256.
     */
    private void drawPartySection(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int sectionX = guiLeft + 8;
        int sectionY = guiTop + 30;
        int slotSize = 32;
        int slotSpacing = 4;

        // Section label
        String partyLabel = partyLockedIn ? "§aLocked §2✓" : "§lTeam:";
        graphics.drawString(font, partyLabel, sectionX, sectionY, partyLockedIn ? ACCENT_GREEN : TEXT_SECONDARY, false);

        int slotsStartY = sectionY + 14;

        // Draw 6 party slots vertically
        for (int i = 0; i < 6; i++) {
            int slotX = sectionX;
            int slotY = slotsStartY + (i * (slotSize + slotSpacing));

            // Get party Pokemon for this slot
            BattleTowerNetwork.PartyEntry pokemon = getPartySlot(i);
            boolean hasPokemon = pokemon != null;
            boolean hovered = mouseX >= slotX && mouseX < slotX + slotSize &&
                            mouseY >= slotY && mouseY < slotY + slotSize;

            // Slot background
            int slotColor = hasPokemon ? (hovered ? SLOT_HOVER : SLOT_FILLED) : SLOT_EMPTY;
            graphics.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, slotColor);

            // Slot border
            graphics.renderOutline(slotX, slotY, slotSize, slotSize, partyLockedIn ? ACCENT_GREEN : BORDER_COLOR);

            if (hasPokemon) {
                // Render 3D Pokemon model
                renderPokemonInSlot(graphics, pokemon, slotX, slotY, slotSize, i, partialTick);

                // Level text overlay (small, at bottom)
                String lvl = "Lv" + pokemon.level();
                // The level label is drawn at 70% scale, so its coordinates are divided by the
                // scale first to land on screen where intended. Example: a slot center at x 100
                // becomes 142, and scaling back gives about 99.
                PoseStack matrices = graphics.pose();
                matrices.pushPose();
                float scale = 0.7f;
                matrices.scale(scale, scale, 1.0f);
                int scaledX = (int)((slotX + slotSize / 2) / scale);
                int scaledY = (int)((slotY + slotSize - 8) / scale);
                graphics.drawCenteredString(font, lvl, scaledX, scaledY, TEXT_DIM);
                matrices.popPose();
            } else {
                // Draw a dash for an empty slot
                graphics.drawCenteredString(font, "-", slotX + slotSize / 2, slotY + slotSize / 2 - 4, TEXT_DIM);
            }
        }
    }

    /**
     * Linear search by the entry's slot field; returns null for an empty slot, and the first entry
     * wins if two share a slot.
     */
    private BattleTowerNetwork.PartyEntry getPartySlot(int slot) {
        for (BattleTowerNetwork.PartyEntry entry : partyData) {
            if (entry.slot() == slot) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The pushed flag records whether this method's push is still on the pose stack, so every path
     * pops exactly once. The success path pops at the end. With no reflected method the pop
     * happens before the fallback. An exception after the push is popped in the catch. An
     * exception before the push, such as a malformed species id, pops nothing.
     */
    private void renderPokemonInSlot(GuiGraphics graphics, BattleTowerNetwork.PartyEntry pokemon, int slotX, int slotY, int slotSize, int slotIndex, float partialTick) {
        boolean pushed = false;
        try {
            // ResourceLocation.parse throws on an invalid id, which sends the slot to the fallback
            // initial.
            ResourceLocation speciesId = ResourceLocation.parse(pokemon.speciesId());
            FloatingState state = pokemonStates.get(slotIndex);

            // Update state with pokemon properties
            Set<String> aspects = pokemon.shiny() ? Set.of("shiny") : Set.of();
            state.setCurrentAspects(aspects);

            // Get the pose stack from GuiGraphics
            PoseStack matrices = graphics.pose();
            matrices.pushPose();
            pushed = true;

            // Center the model in the slot
            matrices.translate(slotX + (double)slotSize / 2, slotY + 1.0, 0.0);
            float modelScale = 2.5f;
            matrices.scale(modelScale, modelScale, 1.0f);

            // Slightly tilted, angled side view
            Quaternionf rotation = new Quaternionf();
            float rotX = (float) Math.toRadians(13);   // Slight downward tilt
            float rotY = (float) Math.toRadians(35);   // Angled view from the side
            rotation.rotationXYZ(rotX, rotY, 0);

            if (drawProfilePokemonMethod != null) {
                int paramCount = drawProfilePokemonMethod.getParameterCount();
                Object[] args;

                // The argument layout is chosen by parameter count, and the first six arguments
                // are the same in every case. The 13-argument list here differs from what
                // buildArgsForParamCount would build for 13 (one false and four 1.0f, against two
                // false and three 1.0f), so this explicit branch decides that case.
                if (paramCount == 16) {
                    args = new Object[] {
                        speciesId,
                        matrices,
                        rotation,
                        PoseType.PROFILE,
                        state,
                        partialTick,
                        4.5f,       // scale
                        true,
                        false,
                        false,
                        1.0f,
                        1.0f,
                        1.0f,
                        1.0f,
                        0.0f,
                        0.0f
                    };
                } else if (paramCount == 13) {
                    // Shorter signature
                    args = new Object[] {
                        speciesId,      // ResourceLocation
                        matrices,       // PoseStack
                        rotation,       // Quaternionf
                        PoseType.PROFILE,
                        state,          // FloatingState
                        partialTick,    // float
                        4.5f,           // scale
                        true,
                        false,
                        1.0f,
                        1.0f,
                        1.0f,
                        1.0f,
                    };
                } else {
                    // Fallback: build arguments for an unknown parameter count
                    BattleTower.LOGGER.debug("drawProfilePokemon has {} params, trying dynamic call", paramCount);
                    args = buildArgsForParamCount(paramCount, speciesId, matrices, rotation, state, partialTick);
                }

                // Null receiver for a static call. A type or count mismatch throws
                // IllegalArgumentException, and an exception inside the method arrives wrapped in
                // InvocationTargetException; both land in the catch below.
                drawProfilePokemonMethod.invoke(null, args);
            } else {
                // Fallback: draw the species initial if reflection failed, on the unscaled pose
                matrices.popPose();
                pushed = false;
                drawFallbackPokemon(graphics, pokemon, slotX, slotY, slotSize);
            }

            // Popped here on the drawn path; if invoke throws, the catch block pops before the fallback.
            if (pushed) matrices.popPose();

        } catch (Exception e) {
            // Logged at debug level; because this runs every frame for every filled slot, a
            // failing render repeats and falls back each frame.
            BattleTower.LOGGER.debug("Pokemon render failed: {}", e.getMessage());
            // Draw fallback on error
            if (pushed) graphics.pose().popPose();
            drawFallbackPokemon(graphics, pokemon, slotX, slotY, slotSize);
        }
    }

    /**
     * Always adds the six fixed arguments, then one default per extra parameter up to 16. The
     * array matches the count only for 6 to 16 parameters; outside that range invoke rejects it
     * and the caller's catch draws the fallback.
     */
    private Object[] buildArgsForParamCount(int count, ResourceLocation speciesId, PoseStack matrices,
            Quaternionf rotation, FloatingState state, float partialTick) {
        // Build arguments dynamically based on parameter count
        List<Object> args = new ArrayList<>();
        args.add(speciesId);
        args.add(matrices);
        args.add(rotation);
        args.add(PoseType.PROFILE);
        args.add(state);
        args.add(partialTick);

        // Fill remaining with defaults up to param count
        if (count > 6) args.add(4.5f);   // scale
        if (count > 7) args.add(true);
        if (count > 8) args.add(false);
        if (count > 9) args.add(false);
        if (count > 10) args.add(1.0f);
        if (count > 11) args.add(1.0f);
        if (count > 12) args.add(1.0f);
        if (count > 13) args.add(1.0f);
        if (count > 14) args.add(0.0f);
        if (count > 15) args.add(0.0f);

        return args.toArray();
    }

    /**
     * An empty species name draws "?" instead of an initial.
     */
    private void drawFallbackPokemon(GuiGraphics graphics, BattleTowerNetwork.PartyEntry pokemon, int slotX, int slotY, int slotSize) {
        // Draw just the species first letter
        String speciesName = pokemon.speciesName();
        String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";

        // Draw species initial centered in the slot
        graphics.drawCenteredString(font, initial, slotX + slotSize / 2, slotY + slotSize / 2 - 4, TEXT_PRIMARY);
    }

    private void drawTowerSection(GuiGraphics graphics, int mouseX, int mouseY) {
        int sectionX = guiLeft + 55;
        int sectionY = guiTop + 30;
        int sectionW = 160;
        int sectionH = 200;

        // Section background
        graphics.fill(sectionX, sectionY, sectionX + sectionW, sectionY + sectionH, SECTION_BG);
        graphics.renderOutline(sectionX, sectionY, sectionW, sectionH, BORDER_HIGHLIGHT);

        int towerCenterX = sectionX + sectionW / 2;
        int towerTopY = sectionY + 10;
        int towerBottomY = sectionY + sectionH - 50;
        // With a 200px section this is 150 - 10 = 140px of vertical room for the ten floor rows.
        int towerHeight = towerBottomY - towerTopY;

        // Draw tower floors
        int floorsToShow = 10;
        // Keeps the current floor as the fifth row from the bottom when possible. Example: current
        // floor 12 shows floors 8 at the bottom to 17 at the top, so 12 sits at index 5. Below
        // floor 5 the window is pinned at floors 1..10.
        int startFloor = Math.max(1, currentFloor - 4);

        // Row 0 is the top and shows the highest floor of the window. Progress runs from 0 at the
        // top to 1 at the bottom, so rows widen from 40 to 140px and spread over 140 - 12 = 128px,
        // about 14px apart, leaving roughly 2px between 12px rows.
        for (int i = 0; i < floorsToShow; i++) {
            int floor = startFloor + (floorsToShow - 1 - i); // Top to bottom
            float progress = (float) i / (floorsToShow - 1);

            // Tower structure - wider at bottom
            int floorWidth = 40 + (int)(progress * 100);
            int floorHeight = 12;
            int floorX = towerCenterX - floorWidth / 2;
            int floorY = towerTopY + (int)(progress * (towerHeight - floorHeight));

            // Floor color based on progress
            int floorColor;
            int borderColor;
            // Floors below the current one count as cleared, the current one is highlighted, and
            // higher floors are drawn empty.
            if (floor < currentFloor) {
                floorColor = TOWER_FLOOR_CLEARED;
                borderColor = ACCENT_GREEN;
            } else if (floor == currentFloor) {
                floorColor = TOWER_FLOOR_CURRENT;
                borderColor = ACCENT_CYAN;
            } else {
                floorColor = TOWER_FLOOR_EMPTY;
                borderColor = BORDER_COLOR;
            }

            // Draw floor
            graphics.fill(floorX, floorY, floorX + floorWidth, floorY + floorHeight, floorColor);
            graphics.renderOutline(floorX, floorY, floorWidth, floorHeight, borderColor);

            // Floor number
            String floorNum = String.valueOf(floor);
            int textColor = floor == currentFloor ? ACCENT_CYAN :
                           floor < currentFloor ? ACCENT_GREEN : TEXT_DIM;
            // For the current floor the number is drawn first 1px lower in translucent black, then
            // over it in cyan, which gives a drop shadow.
            if (floor == currentFloor) {
                // Shadow effect for current floor
                graphics.drawCenteredString(font, floorNum, towerCenterX, floorY + 3, color(0, 0, 0, 150));
            }
            graphics.drawCenteredString(font, floorNum, towerCenterX, floorY + 2, textColor);
        }

        // Floor & streak display
        int statsX = sectionX + sectionW - 48;
        int statsY = sectionY + 6;

        // Current Floor
        String floorText = "§bFloor: §f" + currentFloor;
        graphics.drawString(font, floorText, statsX, statsY, TEXT_SECONDARY, false);

        // Win Streak
        String streakText = "§aStreak: §f" + currentStreak;
        graphics.drawString(font, streakText, statsX, statsY + 12, TEXT_SECONDARY, false);

        // Highest Floor Record
        String highText = "§dBest: §f" + highestFloor;
        graphics.drawString(font, highText, statsX, statsY + 24, TEXT_SECONDARY, false);

        // Draw settings section (left aligned)
        int settingsY = sectionY + sectionH - 48;
        drawSettingsSection(graphics, sectionX + 10, settingsY, sectionW - 20, mouseX, mouseY);

        // Buttons - three buttons side by side
        int btnW = 55;
        int btnSpacing = 4;
        int totalBtnWidth = (btnW * 3) + (btnSpacing * 2);
        int btnStartX = towerCenterX - totalBtnWidth / 2;
        int btnY = sectionY + sectionH + 4;

        // Lock In button (first)
        if (!partyLockedIn) {
            lockInHovered = drawButton(graphics, btnStartX, btnY, btnW, 22, "Lock In", mouseX, mouseY, hasValidParty());
        } else {
            drawLockedButton(graphics, btnStartX, btnY, btnW, 22, "§a✓ Locked", mouseX, mouseY);
        }

        // Battle button (second) - requires lock in
        int startBtnX = btnStartX + btnW + btnSpacing;
        // Enabled only after lock-in, so startBattleHovered can be true only while partyLockedIn
        // is set.
        startBattleHovered = drawButton(graphics, startBtnX, btnY, btnW, 22, "§lBattle", mouseX, mouseY, partyLockedIn);

        // Forfeit button (third) - only during run
        int forfeitBtnX = startBtnX + btnW + btnSpacing;
        // Outside a run the third position is left empty and forfeitHovered stays false.
        if (runActive) {
            forfeitHovered = drawButton(graphics, forfeitBtnX, btnY, btnW, 22, "§cForfeit", mouseX, mouseY, true);
        }

        // Warning text
        if (!hasValidParty() && !partyLockedIn) {
            graphics.drawCenteredString(font, "Need at least 1 Pokemon!", towerCenterX, btnY + 26, color(200, 100, 100, 255));
        }
    }

    /**
     * A party counts as valid with at least one entry from the server; species, levels and slot
     * numbers are not checked.
     */
    private boolean hasValidParty() {
        return !partyData.isEmpty();
    }

    /**
     * Value labels are always drawn, but the toggle buttons only outside a run, matching the
     * runActive guard in mouseClicked.
     */
    private void drawSettingsSection(GuiGraphics graphics, int x, int y, int w, int mouseX, int mouseY) {
        int settingY = y;
        int settingSpacing = 11;

        // Level mode setting (Lv50/Lv100) with arrow button
        String[] levelModes = {"Lv50", "Lv100"};
        // selectedLevelMode must be 0 or 1 here, or the array index throws.
        String levelModeText = "Level: " + levelModes[selectedLevelMode];
        graphics.drawString(font, levelModeText, x, settingY, TEXT_SECONDARY, false);

        if (!runActive) {
            // Small arrow button next to level text
            int levelBtnX = x + w - 20;
            levelModeHovered = drawSmallButton(graphics, levelBtnX, settingY - 2, 18, 10, "▼", mouseX, mouseY, true);
        }

        settingY += settingSpacing;

        // Legendary toggle setting (ON/OFF) - compact toggle button
        String legendaryText = "Legends: " + (allowLegendaries ? "§aON" : "§cOFF");
        graphics.drawString(font, legendaryText, x, settingY, TEXT_SECONDARY, false);

        if (!runActive) {
            // Small toggle button next to legendary text
            int legendaryBtnX = x + w - 28;
            int legendaryBtnW = 26;
            // Drawn inline rather than with drawSmallButton, with a 26x10 hit box that matches the
            // filled rectangle.
            legendaryToggleHovered = mouseX >= legendaryBtnX && mouseX < legendaryBtnX + legendaryBtnW &&
                               mouseY >= settingY - 2 && mouseY < settingY + 8;
            int toggleBg = legendaryToggleHovered ? BTN_HOVER : BTN_BG;
            graphics.fill(legendaryBtnX, settingY - 2, legendaryBtnX + legendaryBtnW, settingY + 8, toggleBg);
            graphics.renderOutline(legendaryBtnX, settingY - 2, legendaryBtnW, 10, BORDER_COLOR);
            String toggleText = allowLegendaries ? "§aON" : "§cOFF";
            graphics.drawCenteredString(font, toggleText, legendaryBtnX + legendaryBtnW / 2, settingY - 1, allowLegendaries ? ACCENT_GREEN : color(200, 100, 100, 255));
        }

        settingY += settingSpacing;

        // Battle mode setting (Singles/Doubles/Co-Op) with arrow button
        String[] battleModes = {"Singles", "Doubles", "Co-Op"};
        String battleModeText = "Mode: " + battleModes[selectedBattleMode];
        graphics.drawString(font, battleModeText, x, settingY, TEXT_SECONDARY, false);

        if (!runActive) {
            // Small arrow button next to battle mode text
            int battleBtnX = x + w - 20;
            battleModeHovered = drawSmallButton(graphics, battleBtnX, settingY - 2, 18, 10, "▼", mouseX, mouseY, true);
        }

        // Small BP indicator when legendaries enabled
        if (allowLegendaries) {
            settingY += settingSpacing;
            graphics.drawString(font, "§7BP: 1/win", x, settingY, TEXT_DIM, false);
        }
    }

    /**
     * Drawn without a hit test and returns nothing, so it can't be clicked. For centering, the
     * width is measured with "§a" and "✓ " removed and 10px more subtracted for the check mark:
     * with w = 55 and plain-text width W, textX = x + (55 - W - 10) / 2.
     */
    private void drawLockedButton(GuiGraphics graphics, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
        graphics.fill(x, y, x + w, y + h, BTN_LOCKED);
        graphics.renderOutline(x, y, w, h, ACCENT_GREEN);
        String plainText = text.replace("§a", "").replace("✓ ", "");
        int textX = x + (w - font.width(plainText) - 10) / 2;
        int textY = y + (h - 8) / 2;
        graphics.drawString(font, text, textX, textY, ACCENT_GREEN, false);
    }

    private void drawShopSection(GuiGraphics graphics, int mouseX, int mouseY) {
        int sectionX = guiLeft + 222;
        int sectionY = guiTop + 30;
        int sectionW = 150;
        int sectionH = 200;

        // Section background
        graphics.fill(sectionX, sectionY, sectionX + sectionW, sectionY + sectionH, SECTION_BG);
        graphics.renderOutline(sectionX, sectionY, sectionW, sectionH, ACCENT_PURPLE);

        // Shop label
        graphics.drawString(font, "§lBP Shop", sectionX + 5, sectionY + 4, ACCENT_GOLD, false);

        // Separator
        graphics.fill(sectionX + 4, sectionY + 16, sectionX + sectionW - 4, sectionY + 17, BORDER_COLOR);

        // Item list
        int itemY = sectionY + 20;
        int itemHeight = 18;
        int visibleItems = 9;

        // Stops after nine rows or at the list end, whichever is first; 18px rows fill sectionY+20
        // to sectionY+182.
        for (int i = 0; i < visibleItems && i + shopScrollOffset < shopItems.size(); i++) {
            int index = i + shopScrollOffset;
            ShopItem item = shopItems.get(index);
            int itemX = sectionX + 4;
            int currentY = itemY + (i * itemHeight);
            int itemW = sectionW - 24;  // Leave room for scroll arrows

            // The hover box is one pixel shorter than the row, leaving a 1px gap between
            // highlighted rows.
            boolean hovered = mouseX >= itemX && mouseX < itemX + itemW &&
                            mouseY >= currentY && mouseY < currentY + itemHeight - 1;

            if (hovered) {
                hoveredShopIndex = index;
                graphics.fill(itemX, currentY, itemX + itemW, currentY + itemHeight - 1, BTN_HOVER);
            }

            // Item name
            boolean canAfford = bpBalance >= item.bpCost();
            int nameColor = canAfford ? TEXT_PRIMARY : TEXT_DIM;
            graphics.drawString(font, item.displayName(), itemX + 2, currentY + 5, nameColor, false);

            // Price
            String priceText = item.bpCost() + " BP";
            int priceColor = canAfford ? ACCENT_GOLD : color(150, 80, 80, 255);
            int priceX = itemX + itemW - font.width(priceText) - 2;
            graphics.drawString(font, priceText, priceX, currentY + 5, priceColor, false);
        }

        // Scroll buttons on the right side
        int scrollBtnX = sectionX + sectionW - 18;

        // Up is enabled only when scrolled down; Down only while items remain below the ninth
        // visible row, the same conditions mouseClicked and mouseScrolled check.
        shopUpHovered = drawSmallButton(graphics, scrollBtnX, sectionY + 20, 14, 14, "▲", mouseX, mouseY, shopScrollOffset > 0);
        shopDownHovered = drawSmallButton(graphics, scrollBtnX, sectionY + sectionH - 18, 14, 14, "▼", mouseX, mouseY, shopScrollOffset + visibleItems < shopItems.size());

        // Shop hint
        if (hoveredShopIndex >= 0) {
            graphics.drawString(font, "Click to buy", sectionX + 5, sectionY + sectionH - 12, TEXT_DIM, false);
        }
    }

    /**
     * A disabled button never reports hover, so clicks on it match no branch in mouseClicked. The
     * label is vertically centered assuming an 8px-tall font.
     */
    private boolean drawButton(GuiGraphics graphics, int x, int y, int w, int h, String text, int mouseX, int mouseY, boolean enabled) {
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;

        int bgColor = !enabled ? BTN_DISABLED : (hovered ? BTN_HOVER : BTN_BG);

        graphics.fill(x, y, x + w, y + h, bgColor);
        graphics.renderOutline(x, y, w, h, hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);

        int textColor = enabled ? TEXT_PRIMARY : TEXT_DIM;
        int centerX = x + w / 2;
        int textY = y + (h - 8) / 2;
        graphics.drawCenteredString(font, text, centerX, textY, textColor);

        return hovered;
    }

    /**
     * Same hover and enabled rules as drawButton, without an outline and with dimmer text.
     */
    private boolean drawSmallButton(GuiGraphics graphics, int x, int y, int w, int h, String text, int mouseX, int mouseY, boolean enabled) {
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int bgColor = !enabled ? BTN_DISABLED : (hovered ? BTN_HOVER : BTN_BG);
        graphics.fill(x, y, x + w, y + h, bgColor);
        int textColor = enabled ? TEXT_SECONDARY : TEXT_DIM;
        graphics.drawCenteredString(font, text, x + w / 2, y + (h - 8) / 2, textColor);
        return hovered;
    }

    /**
     * Left clicks only. The branches run in a fixed order and the first match consumes the click;
     * all of them use hover flags from the last render.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Lock In button
            if (lockInHovered && !partyLockedIn && hasValidParty()) {
                playClickSound();
                partyLockedIn = true;
                return true;
            }

            // Battle button - allowed once locked in
            if (startBattleHovered && partyLockedIn) {
                playClickSound();
                // When no run is active, the chosen settings are sent first, with indices mapped
                // back to the same strings updateRunState parses. The start request follows with
                // the current floor and this block's position, and the screen closes.
                if (!runActive) {
                    // Save options before starting
                    String levelMode = selectedLevelMode == 1 ? "LEVEL_100" : "LEVEL_50";
                    String battleMode = selectedBattleMode == 1 ? "DOUBLES" : selectedBattleMode == 2 ? "COOP_DOUBLES" : "SINGLES";
                    BattleTowerNetwork.sendLockInTeam(levelMode, allowLegendaries, battleMode);
                }
                // Send battle request
                BattleTowerNetwork.sendStartBattleRequest(currentFloor, blockPos);
                this.onClose();
                return true;
            }

            // Forfeit button
            if (forfeitHovered && runActive) {
                playClickSound();
                BattleTowerNetwork.sendForfeitRun();
                // Reset state
                runActive = false;
                partyLockedIn = false;
                return true;
            }

            // Close button
            if (closeHovered) {
                playClickSound();
                this.onClose();
                return true;
            }

            // Level mode toggle (only if run not active) - toggles between Lv50 and Lv100
            if (!runActive) {
                if (levelModeHovered) {
                    playClickSound();
                    // Flips between 0 (Lv50) and 1 (Lv100).
                    selectedLevelMode = (selectedLevelMode + 1) % 2;
                    return true;
                }

                // Legendary toggle (only if run not active) - ON/OFF toggle
                if (legendaryToggleHovered) {
                    playClickSound();
                    allowLegendaries = !allowLegendaries;
                    return true;
                }

                // Battle mode toggle (only if run not active)
                if (battleModeHovered) {
                    playClickSound();
                    selectedBattleMode = (selectedBattleMode + 1) % 3; // Cycle through 0, 1, 2
                    return true;
                }
            }

            // Shop scroll buttons
            if (shopUpHovered && shopScrollOffset > 0) {
                playClickSound();
                shopScrollOffset--;
                return true;
            }
            if (shopDownHovered && shopScrollOffset + 9 < shopItems.size()) {
                playClickSound();
                shopScrollOffset++;
                return true;
            }

            // Shop item click
            if (hoveredShopIndex >= 0 && hoveredShopIndex < shopItems.size()) {
                ShopItem item = shopItems.get(hoveredShopIndex);
                if (bpBalance >= item.bpCost()) {
                    playClickSound();
                    BattleTowerNetwork.sendPurchaseRequest(item.id());
                }
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Repeats the shop section bounds from drawShopSection. Wheel up moves toward the top and
     * wheel down toward the end, with the same limits as the arrow buttons, and any wheel event
     * over the shop is consumed even at a limit.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int sectionX = guiLeft + 222;
        int sectionY = guiTop + 30;
        int sectionW = 150;
        int sectionH = 200;

        if (mouseX >= sectionX && mouseX < sectionX + sectionW &&
            mouseY >= sectionY && mouseY < sectionY + sectionH) {
            if (scrollY > 0 && shopScrollOffset > 0) {
                shopScrollOffset--;
            } else if (scrollY < 0 && shopScrollOffset + 9 < shopItems.size()) {
                shopScrollOffset++;
            }
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Plays the standard UI click at normal pitch through the client sound manager.
     */
    private void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    // Background is drawn at the start of render()
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /**
     * Returning false keeps a single-player world running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
