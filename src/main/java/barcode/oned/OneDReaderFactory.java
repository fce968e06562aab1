/*
 * Chooses one-dimensional readers from a map of ZXing decode hints. The two-argument constructor
 * reads the POSSIBLE_FORMATS hint, collects a matching reader for each handled format into a list,
 * and copies that list into an array. Variant 3 chooses among the UPC/EAN formats. Every other
 * variant covers all one-dimensional formats and nests a variant-3 instance, built with the same
 * hints, for the UPC/EAN group. When the hints are null, have no POSSIBLE_FORMATS entry or name
 * none of the handled formats, a fixed fallback set is used instead.
 */
package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

public final class OneDReaderFactory extends OneDReader {
    public OneDReaderFactory() {

    }

    public OneDReaderFactory(EnumMap hints, int variant) {
        switch (variant) {
            // Variant 3 collects the UPC/EAN readers only.
            case 3:
                // A null hints map and a missing POSSIBLE_FORMATS entry both leave collection2
                // null, which goes straight to the fallback set below.
                Collection collection2 = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
                ArrayList arrayList = new ArrayList();
                if (collection2 != null) {
                    // EAN_13 takes precedence over UPC_A, so one reader covers both. For example,
                    // {EAN_13, UPC_A, EAN_8} yields two readers, not three.
                    if (collection2.contains(BarcodeFormat.EAN_13)) {
                        arrayList.add(new EAN13Reader(false));
                    } else if (collection2.contains(BarcodeFormat.UPC_A)) {
                        // When UPC_A is listed without EAN_13, the reader that is added is the one
                        // built with the no-argument constructor.
                        EAN13Reader upcAReader = new EAN13Reader();
                        new EAN13Reader(false);
                        arrayList.add(upcAReader);
                    }
                    if (collection2.contains(BarcodeFormat.EAN_8)) {
                        arrayList.add(new EAN13Reader(false));
                    }
                    if (collection2.contains(BarcodeFormat.UPC_E)) {
                        arrayList.add(new EAN13Reader(false));
                    }
                }

                // The list is empty here when no formats were given or only non-UPC/EAN formats
                // were listed, so three readers are added.
                if (arrayList.isEmpty()) {
                    arrayList.add(new EAN13Reader(false));
                    arrayList.add(new EAN13Reader(false));
                    arrayList.add(new EAN13Reader(false));
                }

                UPCEANReader[] upcEanReaders = new UPCEANReader[arrayList.size()];
                arrayList.toArray(upcEanReaders);
                return;
            default:
                // The check-digit flag is true whenever the ASSUME_CODE_39_CHECK_DIGIT key is
                // present, whatever value it maps to.
                Collection collection = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
                boolean assumeCode39CheckDigit = hints != null && hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
                arrayList = new ArrayList();
                if (collection != null) {
                    // Any one of the four UPC/EAN formats adds a single nested variant-3 factory,
                    // which then makes the finer per-format choice with the same hints.
                    if (collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.UPC_A) ||
                            collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.UPC_E)) {
                        arrayList.add(new OneDReaderFactory(hints, 3));
                    }

                    if (collection.contains(BarcodeFormat.CODE_39)) {
                        arrayList.add(new Code39Reader(assumeCode39CheckDigit));
                    }

                    if (collection.contains(BarcodeFormat.CODE_93)) {
                        arrayList.add(new Code93Reader());
                    }

                    if (collection.contains(BarcodeFormat.CODE_128)) {
                        // CODE_128 and ITF are both represented by OneDReaderFactory instances.
                        // Their int and no-argument constructors run no selection.
                        arrayList.add(new OneDReaderFactory(0));
                    }

                    if (collection.contains(BarcodeFormat.ITF)) {
                        arrayList.add(new OneDReaderFactory());
                    }

                    if (collection.contains(BarcodeFormat.CODABAR)) {
                        arrayList.add(new CodabarReader());
                    }

                    if (collection.contains(BarcodeFormat.RSS_14)) {
                        arrayList.add(new RSS14Reader());
                    }

                    if (collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                        arrayList.add(new RSSExpandedReader());
                    }
                }

                // Fallback order: the UPC/EAN group, Code 39 without check digit, Codabar, Code
                // 93, then the CODE_128, ITF, RSS_14 and RSS_EXPANDED entries.
                if (arrayList.isEmpty()) {
                    arrayList.add(new OneDReaderFactory(hints, 3));
                    arrayList.add(new Code39Reader(false));
                    arrayList.add(new CodabarReader());
                    arrayList.add(new Code93Reader());
                    arrayList.add(new OneDReaderFactory(0));
                    arrayList.add(new OneDReaderFactory());
                    arrayList.add(new RSS14Reader());
                    arrayList.add(new RSSExpandedReader());
                }

                OneDReader[] oneDReaders = new OneDReader[arrayList.size()];
                arrayList.toArray(oneDReaders);
                return;
        }
    }

    public OneDReaderFactory(int variant) {
    }
}
