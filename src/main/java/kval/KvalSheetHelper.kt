package kval

import defaultsheet.DefaultSheetHelper
import sheet.SheetAppearanceHelper

/**
 * Certificate sheet of a qualified (KVAL) certificate. It shows the same views as the smart
 * certificate's sheet; the qualified sheet's own drawing (app/gost/GostBridgeSheet) is out of the
 * build.
 */
class KvalSheetHelper(val kind: Int) : SheetAppearanceHelper by DefaultSheetHelper(kind)
