/*
 * Holds two int constants as static fields of a final class.
 */
package resids;

public final class ResourceIds {
    public static final int firstResId = 2131427332;
    public static final int secondResId = 2131427352;
}
