/*
 * Stores copies of a player's team together with the owner's UUID, and writes both to NBT and
 * reads them back. captureTeam makes each copy by saving the Pokemon to NBT and loading it again,
 * so the snapshot shares no objects with the party. The owner id decides whether getTeam returns
 * the team.
 */
package battle.tower.data;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * The team as it was at lock-in. It holds copies, so later changes to the party (held item,
 * ability) show up when the party is compared with it.
 */
public class TeamSnapshot {

    /**
     * Holds copies only, never the party's own objects; captureTeam clears and refills it.
     */
    private final List<Pokemon> team = new ArrayList<>();
    private UUID ownerId;

    public void captureTeam(List<Pokemon> pokemon, UUID ownerId) {
        clear();
        this.ownerId = ownerId;
        RegistryAccess registryAccess = TowerDataManager.getRegistryAccess();
        for (Pokemon p : pokemon) {
            // Uses the registries that TowerDataManager.init stored at server start.
            team.add(Pokemon.Companion.loadFromNBT(registryAccess, p.saveToNBT(registryAccess, new CompoundTag())));
        }
    }

    public List<Pokemon> getOriginalTeam() {
        // A read-only view over the internal list, so it also reflects a later captureTeam or
        // clear.
        return Collections.unmodifiableList(team);
    }

    /**
     * Empty for anyone but the owner.
     */
    public List<Pokemon> getTeam(UUID ownerId) {
        return ownerId.equals(this.ownerId) ? getOriginalTeam() : List.of();
    }

    public void clear() {
        team.clear();
        ownerId = null;
    }

    public CompoundTag save(RegistryAccess registryAccess) {
        CompoundTag tag = new CompoundTag();
        // A snapshot without an owner is written without this key and loads back without one, so
        // getTeam then returns an empty list for every caller.
        if (ownerId != null) {
            tag.putUUID("owner", ownerId);
        }
        ListTag list = new ListTag();
        for (Pokemon p : team) {
            list.add(p.saveToNBT(registryAccess, new CompoundTag()));
        }
        tag.put("team", list);
        return tag;
    }

    public static TeamSnapshot load(CompoundTag tag, RegistryAccess registryAccess) {
        TeamSnapshot snapshot = new TeamSnapshot();
        if (tag.hasUUID("owner")) {
            snapshot.ownerId = tag.getUUID("owner");
        }
        // A missing team list, or one that is not a list of compounds, reads as empty and gives an
        // empty snapshot.
        ListTag list = tag.getList("team", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            snapshot.team.add(Pokemon.Companion.loadFromNBT(registryAccess, list.getCompound(i)));
        }
        return snapshot;
    }
}
