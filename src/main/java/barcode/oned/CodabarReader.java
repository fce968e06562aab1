/*
 * A stateless OneDReader that OneDReaderFactory adds when CODABAR is requested or in its fallback
 * set.
 */
package barcode.oned;

public final class CodabarReader extends OneDReader {

    static {
        "0123456789-$:/.+ABCD".toCharArray();
    }
}
