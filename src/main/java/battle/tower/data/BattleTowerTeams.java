/*
 * Loads opponent teams once from a bundled JSON resource and then hands out one team per floor.
 * getTeamForFloor keeps the teams whose floor band contains the floor and drops restricted ones
 * unless legendaries are allowed there. From those it prefers teams the player has not met
 * according to TeamTracker, marks the pick as met and builds six new Pokemon from its species and
 * levels. Loading resolves each species through Cobblemon's species registry and rejects teams
 * that fail that check or the size check.
 */
package battle.tower.data;

import battle.tower.BattleTower;
import battle.tower.battle.GimmickRestrictions;
import battle.tower.battle.LegendaryChecker;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Opponent teams from the mod's data file battle_tower_teams.json: a trainer name, a floor band
 * and six species with levels each.
 */
public class BattleTowerTeams {

    /**
     * A classpath path, read with getResourceAsStream.
     */
    private static final String TEAMS_FILE = "/data/cobblemon_battle_tower/battle_tower_teams.json";
    private static final int TEAM_SIZE = 6;
    /**
     * Shared and unseeded, so the picks differ from one run of the game to the next.
     */
    private static final Random RANDOM = new Random();

    /**
     * Read on first use, once Cobblemon's species are loaded.
     */
    private static List<TeamDefinition> teams;

    /**
     * One slot of a team: the species to create and the level to create it at.
     */
    private record Member(Species species, int level) {
    }

    /**
     * restricted: holds a legendary, mythical or ultra beast species.
     */
    private record TeamDefinition(String id, String trainerName, int minFloor, int maxFloor,
                                  List<Member> members, boolean restricted) {
    }

    /**
     * Returned to callers. team is an empty array, not null, when no team fits the floor.
     */
    public static class TeamResult {
        public final Pokemon[] team;
        public final String trainerName;

        public TeamResult(Pokemon[] team, String trainerName) {
            this.team = team;
            this.trainerName = trainerName;
        }
    }

    /**
     * A random team of the floor's band that the player has not met in this run, or any team of
     * the band once all were met. The Pokemon are created fresh on every call.
     */
    public static TeamResult getTeamForFloor(int floor, UUID playerId) {
        List<TeamDefinition> band = new ArrayList<>();
        for (TeamDefinition team : getTeams()) {
            // Both floor bounds are inclusive, so a team with minFloor 6 and maxFloor 10 fits
            // floors 6 through 10.
            if (floor >= team.minFloor() && floor <= team.maxFloor()
                    && (!team.restricted() || GimmickRestrictions.areLegendariesAllowed(floor))) {
                band.add(team);
            }
        }
        if (band.isEmpty()) {
            BattleTower.LOGGER.error("No Battle Tower team for floor {}", floor);
            return new TeamResult(new Pokemon[0], "Tower Trainer");
        }

        // Example: a band of three teams with two already met leaves one choice; once all three
        // are met, the whole band is used again.
        List<TeamDefinition> unmet = new ArrayList<>();
        for (TeamDefinition team : band) {
            if (!TeamTracker.isTeamUsed(playerId, team.id())) {
                unmet.add(team);
            }
        }
        List<TeamDefinition> choices = unmet.isEmpty() ? band : unmet;
        TeamDefinition chosen = choices.get(RANDOM.nextInt(choices.size()));
        // Marked before the Pokemon are built, so the next call for this player treats the team as
        // met.
        TeamTracker.markTeamUsed(playerId, chosen.id());

        Pokemon[] team = new Pokemon[TEAM_SIZE];
        for (int i = 0; i < TEAM_SIZE; i++) {
            // loadTeams keeps only teams with exactly six members, so every index here exists.
            Member member = chosen.members().get(i);
            team[i] = member.species().create(member.level());
        }
        return new TeamResult(team, chosen.trainerName());
    }

    private static List<TeamDefinition> getTeams() {
        // The result is cached even when loading failed, so an empty list is not reloaded on later
        // calls.
        if (teams == null) {
            teams = loadTeams();
        }
        return teams;
    }

    /**
     * Teams naming an unknown species or not holding exactly six are skipped with a warning. A
     * band without maxFloor has no upper end.
     */
    private static List<TeamDefinition> loadTeams() {
        List<TeamDefinition> loaded = new ArrayList<>();
        // A missing resource makes the reader constructor throw, and the catch below turns that
        // into a logged error.
        try (Reader reader = new InputStreamReader(
                BattleTowerTeams.class.getResourceAsStream(TEAMS_FILE), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("teams")) {
                JsonObject json = element.getAsJsonObject();
                String id = json.get("id").getAsString();
                List<Member> members = new ArrayList<>();
                boolean restricted = false;
                for (JsonElement memberElement : json.getAsJsonArray("pokemon")) {
                    JsonObject memberJson = memberElement.getAsJsonObject();
                    Species species = PokemonSpecies.INSTANCE.getByName(memberJson.get("species").getAsString());
                    if (species == null) {
                        BattleTower.LOGGER.warn("Skipping team {}: unknown species {}", id, memberJson.get("species").getAsString());
                        // null marks the team as rejected so the check below skips it; break stops
                        // reading its remaining members.
                        members = null;
                        break;
                    }
                    // A single restricted member is enough to flag the whole team.
                    restricted |= LegendaryChecker.getRestrictionReason(species) != null;
                    members.add(new Member(species, memberJson.get("level").getAsInt()));
                }
                if (members == null) {
                    continue;
                }
                if (members.size() != TEAM_SIZE) {
                    BattleTower.LOGGER.warn("Skipping team {}: it has {} Pokemon instead of {}", id, members.size(), TEAM_SIZE);
                    continue;
                }
                // Integer.MAX_VALUE leaves the band open at the top, because every int floor
                // compares as <= to it.
                int maxFloor = json.has("maxFloor") ? json.get("maxFloor").getAsInt() : Integer.MAX_VALUE;
                loaded.add(new TeamDefinition(id, json.get("trainer").getAsString(),
                        json.get("minFloor").getAsInt(), maxFloor, members, restricted));
            }
        } catch (Exception e) {
            // Any failure, including an entry that lacks a required key, stops loading; teams
            // added before it are kept.
            BattleTower.LOGGER.error("Failed to load Battle Tower teams: {}", e.getMessage());
        }
        BattleTower.LOGGER.info("Loaded {} Battle Tower teams", loaded.size());
        return loaded;
    }
}
