/*
 * Base for UPC/EAN readers. Class initialization builds the per-digit width tables once:
 * L_PATTERNS holds four widths per digit, and L_AND_G_PATTERNS holds those rows followed by
 * reversed copies. Each constructor call also creates PatternTable variants 1 and 2.
 */
package barcode.oned;

public abstract class UPCEANReader extends OneDReader {
    public static final int[][] L_PATTERNS;
    public static final int[][] L_AND_G_PATTERNS;

    static {
        // Each row's four widths add up to 7, and reversing a row keeps that sum.
        int[][] arr = new int[10][];
        arr[0] = new int[]{3, 2, 1, 1};
        arr[1] = new int[]{2, 2, 2, 1};
        arr[2] = new int[]{2, 1, 2, 2};
        arr[3] = new int[]{1, 4, 1, 1};
        arr[4] = new int[]{1, 1, 3, 2};
        arr[5] = new int[]{1, 2, 3, 1};
        arr[6] = new int[]{1, 1, 1, 4};
        arr[7] = new int[]{1, 3, 1, 2};
        arr[8] = new int[]{1, 2, 1, 3};
        arr[9] = new int[]{3, 1, 1, 2};
        L_PATTERNS = arr;
        int[][] arr2 = new int[20][];
        L_AND_G_PATTERNS = arr2;
        // Rows 0 to 9 are the same array objects as in L_PATTERNS, not copies.
        System.arraycopy(L_PATTERNS, 0, arr2, 0, 10);

        // Entries 10..19 hold the patterns of 0..9 in reverse order.
        int i;
        // Example: index 13 reverses L_PATTERNS[3], {1, 4, 1, 1}, into {1, 1, 4, 1}.
        for (i = 10; i < 20; ++i) {
            int[] widths = L_PATTERNS[i - 10];
            int[] reversedWidths = new int[widths.length];

            for (int j = 0; j < widths.length; ++j) {
                reversedWidths[j] = widths[widths.length - j - 1];
            }

            L_AND_G_PATTERNS[i] = reversedWidths;
        }

    }

    public UPCEANReader() {
        new PatternTable(1);
        new PatternTable(2);
    }
}
