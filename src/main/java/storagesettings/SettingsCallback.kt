/*
 * Serves as a fragment callback whose kind picks the job: kind 0 reacts to the storage toggle, and
 * any other kind renders a FileStorageUiState into the fragment's views. Rendering reads the
 * fragment's ToggleState through stateDelegate. Several views are set more than once, so the last
 * assignment in the branch decides what shows.
 */
package storagesettings

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import app.di.DialogClickListener
import me.sign.R
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment

class SettingsCallback(val fragment: FileStorageSettingsFragment, val kind: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        val f = fragment
        when (kind) {
            0 -> {
                // With the switch off, a tap opens the file picker. With it on, a dialog titled
                // dialog_title_choose_storage is shown instead.
                if (!f.requireBinding().toggleSwitch.isChecked) {
                    f.openFilePicker()
                } else {
                    val dialogBuilder = AlertDialog.Builder(
                        f.requireContext(),
                        R.style.MySecondTheme_Dialog_Alert
                    )
                    dialogBuilder.setTitle(R.string.dialog_title_choose_storage)
                    dialogBuilder.setPositiveButton(R.string.enable_close, DialogClickListener(4, f))
                    val dispatchTransform = DialogDismissListener(7)
                    // The dismiss text is resolved with the dialog's own context.
                    dialogBuilder.setNegativeButton(dialogBuilder.context.getText(R.string.dismiss), dispatchTransform)
                    val materialDialog = dialogBuilder.create()

                    val dialogButtonShowListener = DialogShowListener(materialDialog)
                    materialDialog.setOnShowListener(dialogButtonShowListener)
                    materialDialog.show()
                }
                // Returns Unit to satisfy the Any return type.
                return Unit
            }
            else -> {
                // Any argument other than a FileStorageUiState fails this cast.
                val state = arg as FileStorageUiState
                val binding = f.requireBinding()
                binding.valueText.text = state.path

                // A path error shows the storage_path title, colors the value and disables the
                // toolbar action. The titleText visibility set here is overwritten further down
                // according to isStorageEnabledSelected.
                if (state.isPathError) {
                    f.requireBinding().titleText.visibility = View.VISIBLE
                    f.requireBinding().valueText.visibility
                    f.requireBinding().titleText.text = f.requireContext().getString(R.string.storage_path)
                    f.requireBinding().valueText.setTextColor(f.requireContext().getColor(R.color.purple_200))
                    f.toolbarHolder?.setActionEnabled(false)
                } else {
                    f.requireBinding().valueText.setTextColor(f.requireContext().getColor(R.color.transport_status_bar_color))
                    f.toolbarHolder?.setActionEnabled(true)
                }
                val lazyValue = f.stateDelegate
                // On first run, the save button shows only when the ToggleState is enabled and the
                // switch is checked. Clicking it posts SettingsEvent to the view model's state.
                if (state.isFirstRun) {
                    f.requireBinding().saveButton.setEnabled(true)
                    val pair = f.requireBinding()
                    val visibility = if ((lazyValue.value as ToggleState).enabled && f.requireBinding().toggleSwitch.isChecked) View.VISIBLE else View.GONE
                    pair.saveButton.visibility = visibility
                    f.requireBinding().saveButton.setOnClickListener { f.getViewModel().getState().postEvent(SettingsEvent) }
                }

                f.requireBinding().valueText.visibility =
                    if (state.isStorageEnabledSelected) View.VISIBLE else View.GONE

                // Update button enable state
                val pair2 = f.requireBinding()
                val toggleState = lazyValue.value as ToggleState
                val bool = toggleState.enabled
                // This overrides the setEnabled(true) from the first-run branch, so enablement
                // ends up following toggleState.enabled.
                pair2.saveButton.setEnabled(bool)

                f.requireBinding().subtitleText.visibility =
                    if (!state.isStorageEnabledSelected) View.VISIBLE else View.GONE
                f.requireBinding().titleText.visibility =
                    if (state.isStorageEnabledSelected) View.VISIBLE else View.GONE

                // Reset switch to OFF when no storage is selected
                if (!state.isStorageEnabledSelected) {
                    f.requireBinding().toggleSwitch.isChecked = false
                    // INVISIBLE keeps the divider's layout space, while GONE, used for other
                    // views, removes a view from the layout.
                    f.requireBinding().dividerView.visibility = View.INVISIBLE
                } else {
                    f.requireBinding().dividerView.visibility = View.VISIBLE
                }

                f.requireBinding().settingsContainer.visibility =
                    if (state.isStorageEnabledSelected) View.VISIBLE else View.GONE
                return Unit
            }
        }
    }
}
