/*
 * Describes an enum stored in a bit range of an int flags value. Its width is the number of bits
 * needed for the highest entry index. findEntry cuts that range out of the flags and returns the
 * entry whose value matches.
 */
package app.flags;

import app.metadata.EnumEntry;

public final class EnumBitField extends FlagField {
    public final EnumEntry[] entries;

    public EnumBitField(int i, EnumEntry[] enumEntryArr) {
        super(i, bitWidthOf(enumEntryArr));
        this.entries = enumEntryArr;
    }

    // Number of bits needed to hold the highest entry index.
    private static int bitWidthOf(EnumEntry[] enumEntryArr) {
        if (enumEntryArr == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }
        // Example: five entries give highest index 4 (binary 100), so the loop stops at bit 2 and
        // returns width 3. Two entries give index 1 and width 1.
        int length = enumEntryArr.length - 1;
        if (length == 0) {
            return 1;
        }
        for (int bit = 31; bit >= 0; bit--) {
            if (((1 << bit) & length) != 0) {
                return bit + 1;
            }
        }
        throw new IllegalStateException("Empty enum: " + enumEntryArr.getClass());
    }

    public final Object findEntry(int flags) {
        // Example: with shift 3 and width 2 the mask is 0b11000. Flags 0b10110 become 0b10000,
        // which shifts down to value 2. A value that matches no entry returns null.
        int masked = flags & (((1 << this.bitWidth) - 1) << this.shift);
        int shift = this.shift;
        int value = masked >> shift;
        for (EnumEntry enumEntry : this.entries) {
            if (enumEntry.getValue() == value) {
                return enumEntry;
            }
        }
        return null;
    }
}
