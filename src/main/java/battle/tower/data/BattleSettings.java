/*
 * Holds a battle configuration: a level cap, whether legendaries are permitted, and a battle
 * format, defaulting to Level 50, no legendaries and Singles. Values round-trip through an NBT tag
 * by enum constant name. Reading falls back to the defaults for any name it cannot match, so a bad
 * tag yields usable settings instead of an error.
 */
package battle.tower.data;

import net.minecraft.nbt.CompoundTag;

public class BattleSettings {
    
    public enum LevelMode {
        LEVEL_50(50, "Level 50"),
        LEVEL_100(100, "Level 100");
        
        private final int level;
        private final String displayName;
        
        LevelMode(int level, String displayName) {
            this.level = level;
            this.displayName = displayName;
        }
        
        public int getLevel() {
            return level;
        }
        
        public String getDisplayName() {
            return displayName;
        }
        
        /**
         * Both constants carry a positive level, so this returns true for each of them.
         */
        public boolean isForced() {
            return level > 0;
        }
    }
    
    /**
     * Each format carries a minimum and maximum Pokémon count; co-op doubles fixes both at 3,
     * while singles and doubles range from 1 or 2 up to 6.
     */
    public enum BattleMode {
        SINGLES("Singles", 1, 6),
        DOUBLES("Doubles", 2, 6),
        COOP_DOUBLES("Co-Op Doubles", 3, 3);
        
        private final String displayName;
        private final int minPokemon;
        private final int maxPokemon;
        
        BattleMode(String displayName, int minPokemon, int maxPokemon) {
            this.displayName = displayName;
            this.minPokemon = minPokemon;
            this.maxPokemon = maxPokemon;
        }
        
        public String getDisplayName() {
            return displayName;
        }
        
        public int getMinPokemon() {
            return minPokemon;
        }
        
        public int getMaxPokemon() {
            return maxPokemon;
        }
        
        public boolean isCoop() {
            return this == COOP_DOUBLES;
        }
    }
    
    private LevelMode levelMode;
    private boolean allowLegendaries;
    private BattleMode battleMode;
    
    public BattleSettings() {
        this.levelMode = LevelMode.LEVEL_50;
        this.allowLegendaries = false;
        this.battleMode = BattleMode.SINGLES;
    }
    
    public LevelMode getLevelMode() {
        return levelMode;
    }
    
    public boolean isAllowLegendaries() {
        return allowLegendaries;
    }
    
    public BattleMode getBattleMode() {
        return battleMode;
    }
    
    public void setLevelMode(LevelMode mode) {
        this.levelMode = mode;
    }
    
    public void setAllowLegendaries(boolean allow) {
        this.allowLegendaries = allow;
    }
    
    public void setBattleMode(BattleMode mode) {
        this.battleMode = mode;
    }
    
    /**
     * Allowing legendaries cuts the multiplier to a quarter, so a value of 40 multiplied by it
     * becomes 10, while without legendaries it stays 40.
     */
    public float getBPMultiplier() {
        return allowLegendaries ? 0.25f : 1.0f;
    }
    
    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        // Constant names rather than display names are stored, so renaming a constant makes older
        // tags fall back to the default for that field.
        tag.putString("levelMode", levelMode.name());
        tag.putBoolean("allowLegendaries", allowLegendaries);
        tag.putString("battleMode", battleMode.name());
        return tag;
    }
    
    public static BattleSettings fromNbt(CompoundTag tag) {
        BattleSettings settings = new BattleSettings();
        
        // valueOf throws IllegalArgumentException for a name matching no constant, so an unknown
        // level mode becomes LEVEL_50 instead of failing the whole read.
        try {
            settings.levelMode = LevelMode.valueOf(tag.getString("levelMode"));
        } catch (IllegalArgumentException e) {
            settings.levelMode = LevelMode.LEVEL_50;
        }
        
        settings.allowLegendaries = tag.getBoolean("allowLegendaries");
        
        try {
            // The battle mode gets the same treatment and reverts to SINGLES.
            settings.battleMode = BattleMode.valueOf(tag.getString("battleMode"));
        } catch (IllegalArgumentException e) {
            settings.battleMode = BattleMode.SINGLES;
        }
        
        return settings;
    }
    
    public static BattleSettings createDefault() {
        return new BattleSettings();
    }
}
