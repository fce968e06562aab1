/*
 * Abstract base that puts every one-dimensional reader here under the ZXing Reader interface.
 */
package barcode.oned;

import com.google.zxing.Reader;

public abstract class OneDReader implements Reader {}
