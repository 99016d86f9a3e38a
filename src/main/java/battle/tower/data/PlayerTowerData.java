package battle.tower.data;

import battle.tower.BattleTower;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;

/**
 * One player's tower progress: the current run, the locked-in team and the BP balance.
 */
public class PlayerTowerData {

    /**
     * BP earned per completed floor before the settings' multiplier (legendaries allowed: 1 BP).
     */
    private static final int BP_PER_FLOOR = 4;

    /**
     * Floors count from 1, and load clamps stored values to at least 1.
     */
    private int currentFloor = 1;
    private int highestFloor = 1;
    private int currentStreak;
    private int bpBalance;
    private boolean runActive;
    private boolean partyLockedIn;
    private TeamSnapshot teamSnapshot;
    private BattleSettings battleSettings = BattleSettings.createDefault();

    /**
     * Locking in does not start a run; startRun does that separately.
     */
    public void lockInTeam(TeamSnapshot snapshot, BattleSettings settings) {
        this.teamSnapshot = snapshot;
        this.battleSettings = settings;
        this.partyLockedIn = true;
    }

    /**
     * Leaves the locked-in team, balance and highest floor untouched.
     */
    public void startRun() {
        currentFloor = 1;
        currentStreak = 0;
        runActive = true;
    }

    public void onWin() {
        // highestFloor tracks the next floor to fight, not the last one beaten. Winning floor 3
        // makes currentFloor 4 and highestFloor at least 4.
        currentFloor++;
        currentStreak++;
        highestFloor = Math.max(highestFloor, currentFloor);
    }

    /**
     * Ends the run and returns the BP earned, which is already added to the balance. Example:
     * losing on floor 6 gives 5 x 4 = 20 BP, or 5 BP with legendaries allowed.
     */
    public int onLoss() {
        // currentFloor - 1 is the number of floors cleared. The cast truncates, so a fractional
        // product loses its remainder.
        int earned = (int) ((currentFloor - 1) * BP_PER_FLOOR * battleSettings.getBPMultiplier());
        addBP(earned);
        endRun();
        return earned;
    }

    public void forfeitRun() {
        // Forfeiting ends the run without any BP.
        endRun();
    }

    /**
     * Highest floor, balance and settings stay.
     */
    private void endRun() {
        runActive = false;
        partyLockedIn = false;
        teamSnapshot = null;
        currentFloor = 1;
        currentStreak = 0;
    }

    /**
     * A negative amount removes BP; the balance never goes below 0.
     */
    public void addBP(int amount) {
        // Example: a balance of 10 with -15 added becomes 0.
        bpBalance = Math.max(0, bpBalance + amount);
    }

    /**
     * False, with the balance unchanged, when it is short of the cost.
     */
    public boolean spendBP(int cost) {
        if (bpBalance < cost) {
            return false;
        }
        bpBalance -= cost;
        return true;
    }

    public int getCurrentFloor() {
        return currentFloor;
    }

    public int getHighestFloor() {
        return highestFloor;
    }

    public int getCurrentStreak() {
        return currentStreak;
    }

    public int getBpBalance() {
        return bpBalance;
    }

    public boolean isRunActive() {
        return runActive;
    }

    public boolean isPartyLockedIn() {
        return partyLockedIn;
    }

    /**
     * Null while no team is locked in.
     */
    public TeamSnapshot getTeamSnapshot() {
        return teamSnapshot;
    }

    public BattleSettings getBattleSettings() {
        return battleSettings;
    }

    public CompoundTag save(RegistryAccess registryAccess) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("currentFloor", currentFloor);
        tag.putInt("highestFloor", highestFloor);
        tag.putInt("currentStreak", currentStreak);
        tag.putInt("bpBalance", bpBalance);
        tag.putBoolean("runActive", runActive);
        tag.putBoolean("partyLockedIn", partyLockedIn);
        tag.put("settings", battleSettings.toNbt());
        // Written only when a team is locked in; load treats a missing key as no team.
        if (teamSnapshot != null) {
            tag.put("snapshot", teamSnapshot.save(registryAccess));
        }
        return tag;
    }

    public static PlayerTowerData load(CompoundTag tag, RegistryAccess registryAccess) {
        PlayerTowerData data = new PlayerTowerData();
        // Missing keys read as 0 or false, so a file without floors still starts at floor 1.
        data.currentFloor = Math.max(1, tag.getInt("currentFloor"));
        data.highestFloor = Math.max(1, tag.getInt("highestFloor"));
        data.currentStreak = tag.getInt("currentStreak");
        data.bpBalance = tag.getInt("bpBalance");
        data.runActive = tag.getBoolean("runActive");
        data.partyLockedIn = tag.getBoolean("partyLockedIn");
        // An absent "settings" tag arrives as an empty compound.
        data.battleSettings = BattleSettings.fromNbt(tag.getCompound("settings"));
        if (tag.contains("snapshot")) {
            try {
                data.teamSnapshot = TeamSnapshot.load(tag.getCompound("snapshot"), registryAccess);
            } catch (Exception e) {
                // A team that can no longer be loaded ends the run; balance and records are kept.
                BattleTower.LOGGER.error("Failed to load locked-in team, ending the run: {}", e.getMessage());
                data.endRun();
            }
        }
        return data;
    }
}
