package constants;

/** Preference keys shared by the screens. */
public class PrefKeys {
    public static final String PICKED_DATES = "PICKED_DATES";
    public static final String REVERSED_PREFIX = "REVERSED_";
    public static final String LAST_PICK_DATE = "LAST_PICK_DATE";
    public static final String NO_ADS = "NO_ADS";
}
