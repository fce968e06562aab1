/*
 * Declares the three calls a certificate sheet helper makes. Each takes the screen binding and the
 * resources, and bind also gets the sheet's behavior and the chosen certificate.
 */
package sheet

import android.content.res.Resources
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.ui.binding.SettingsScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * How the document detail screen's certificate sheet looks as it opens, closes and shows a
 * chosen certificate.
 */
interface SheetAppearanceHelper {
    fun showExpanded(d: SettingsScreenBinding, resources: Resources)

    fun showCollapsed(d: SettingsScreenBinding, resources: Resources)

    /**
     * Both certificateItem and info may be null.
     */
    fun bind(d: SettingsScreenBinding, resources: Resources, behavior: BottomSheetBehavior<*>, certificateItem: CertificateItemView?, info: CertificateInfo?)
}
