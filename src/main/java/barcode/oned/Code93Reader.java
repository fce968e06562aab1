/*
 * A stateless OneDReader that OneDReaderFactory adds when CODE_93 is requested or in its fallback
 * set.
 */
package barcode.oned;

public final class Code93Reader extends OneDReader {

    static {
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();
    }
}
