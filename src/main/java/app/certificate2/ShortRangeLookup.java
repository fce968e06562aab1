/*
 * Maps each i from 0 to 2 to i + 1 by scanning 1 to 3. Any other i yields 1.
 */
package app.certificate2;

public abstract class ShortRangeLookup {
    public static int findMatchingValue(int i) {
        for (int i2 : new int[]{1, 2, 3}) {
            if ((i2 == 0 ? null : Integer.valueOf(i2 - 1)).intValue() == i) {
                return i2;
            }
        }
        return 1;
    }
}
