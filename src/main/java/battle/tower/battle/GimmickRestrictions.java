package battle.tower.battle;

/**
 * Handles gimmick restrictions based on floor
 */
public class GimmickRestrictions {

    public enum Gimmick {
        TERA,
        DYNAMAX,
        MEGA,
        Z_MOVE
    }

    /**
     * Check if a gimmick is allowed on the given floor
     */
    public static boolean isGimmickAllowed(int floor, Gimmick gimmick) {
        // Gimmicks unlock at floors 5 (Tera), 10 (Dynamax) and 15 (Mega and Z-Moves);
        // getMinFloorForGimmick has to stay in step with these thresholds.
        return switch (gimmick) {
            case TERA -> floor >= 5;
            case DYNAMAX -> floor >= 10;
            case MEGA -> floor >= 15;
            case Z_MOVE -> floor >= 15; // Z-Moves available from floor 15
        };
    }

    /**
     * Check if legendary Pokemon are allowed on the given floor
     */
    public static boolean areLegendariesAllowed(int floor) {
        // Legendaries unlock at floor 30, separately from the gimmick thresholds.
        return floor >= 30;
    }

    /**
     * Get the minimum floor where a gimmick becomes available
     */
    public static int getMinFloorForGimmick(Gimmick gimmick) {
        return switch (gimmick) {
            case TERA -> 5;
            case DYNAMAX -> 10;
            case MEGA -> 15;
            case Z_MOVE -> 15;
        };
    }

    /**
     * Get a description of gimmick restrictions for the floor
     */
    public static String getRestrictionDescription(int floor) {
        // The text has to follow the thresholds above; for example, floor 12 gives "Tera +
        // Dynamax".
        if (floor < 5) {
            return "No gimmicks allowed";
        } else if (floor < 10) {
            return "Terastallization only";
        } else if (floor < 15) {
            return "Tera + Dynamax";
        } else if (floor < 30) {
            return "Tera + Dynamax + Mega";
        } else {
            return "All gimmicks + Legendaries";
        }
    }
}
