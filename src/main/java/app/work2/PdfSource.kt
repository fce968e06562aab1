package app.work2

import android.graphics.pdf.PdfRenderer

/**
 * A PDF opened for page-by-page display; [renderer] is null until a file is opened.
 */
class PdfSource(var renderer: PdfRenderer? = null)
