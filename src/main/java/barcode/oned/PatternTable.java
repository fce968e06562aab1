/*
 * A stateless helper whose int constructor, called from UPCEANReader, allocates two lists for
 * variant 2 and two byte-marker tables for any other variant.
 */
package barcode.oned;

import java.util.ArrayList;

public final class PatternTable {
    public PatternTable(byte marker) {
    }

    public PatternTable(int variant) {
        switch (variant) {
            case 2:
                new ArrayList();
                new ArrayList();
                return;
            default:
                new PatternTable((byte) 0);
                new PatternTable((byte) 0);
        }
    }
}
