// Stand-in for Cobblemon (ShowdownMoveset): what a move request offers: Tera type, Dynamax and its max moves.
package com.cobblemon.mod.common.battles;

import java.util.List;

public class ShowdownMoveset {
    private String canTerastallize;
    private boolean canDynamax;
    private List<String> maxMoves;

    public ShowdownMoveset(String canTerastallize, boolean canDynamax, List<String> maxMoves) {
        this.canTerastallize = canTerastallize;
        this.canDynamax = canDynamax;
        this.maxMoves = maxMoves;
    }

    public String getCanTerastallize() {
        return canTerastallize;
    }

    public void setCanTerastallize(String teraType) {
        canTerastallize = teraType;
    }

    public boolean getCanDynamax() {
        return canDynamax;
    }

    public void setCanDynamax(boolean canDynamax) {
        this.canDynamax = canDynamax;
    }

    public List<String> getMaxMoves() {
        return maxMoves;
    }

    public void setMaxMoves(List<String> maxMoves) {
        this.maxMoves = maxMoves;
    }
}
