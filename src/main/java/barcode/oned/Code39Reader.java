/*
 * A stateless OneDReader. OneDReaderFactory builds it with a flag that is true when the
 * ASSUME_CODE_39_CHECK_DIGIT hint is present.
 */
package barcode.oned;

public final class Code39Reader extends OneDReader {
    public Code39Reader(boolean usingCheckDigit) {
    }
}
