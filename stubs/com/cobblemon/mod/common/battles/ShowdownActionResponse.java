// Stand-in for Cobblemon (ShowdownActionResponse): an AI's answer, as a Showdown choice such as "move 1 terastallize".
package com.cobblemon.mod.common.battles;

public class ShowdownActionResponse {
    private final String choice;

    public ShowdownActionResponse(String choice) {
        this.choice = choice;
    }

    public String toShowdownString(ActiveBattlePokemon activeBattlePokemon, ShowdownMoveset moveset) {
        return choice;
    }
}
