/*
 * A UPCEANReader with two constructors, each of which runs the UPCEANReader constructor and keeps
 * no state of its own.
 */
package barcode.oned;

public final class EAN13Reader extends UPCEANReader {

    public EAN13Reader(boolean flag) {
    }

    public EAN13Reader() {
    }
}
