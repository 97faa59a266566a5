/*
 * Fills a table indexed by enum position with case labels 1 and 2.
 */
package unnamed;

// Ordinal lookup table used by switches over dramerex.bm1.
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$dramerex$bm1;

    static {
        // The length follows values(), so any slot not set below stays 0.
        int[] switchMap = new int[dramerex.bm1.values().length];
        try {
            switchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dramerex.bm1 nativeValue = dramerex.bm1.NATIVE;
            // Position 1 maps to case label 2.
            switchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$dramerex$bm1 = switchMap;
    }
}
