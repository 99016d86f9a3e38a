// Stand-in for Cobblemon (BattleType): singles, doubles or multi, and how many Pokemon each actor has out.
package com.cobblemon.mod.common.battles;

import java.util.Locale;

public enum BattleType {
    SINGLES(1), DOUBLES(2), MULTI(1);

    private final int slotsPerActor;

    BattleType(int slotsPerActor) {
        this.slotsPerActor = slotsPerActor;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public int getSlotsPerActor() {
        return slotsPerActor;
    }
}
