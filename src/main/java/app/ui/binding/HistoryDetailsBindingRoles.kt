/*
 * Gives the included panels' views the role names the history screen uses; each getter reads the
 * panel binding anew, and viewButton searches the panel root on every access.
 */
package app.ui.binding

import android.view.View

/**
 * The history screen names the views of its included panels by their roles: the toolbar panel
 * (ButtonPanelBinding) and the action buttons (ActionBarBinding). These are those names.
 */
val ButtonPanelBinding.toolbar: View get() = rootLayout
val ButtonPanelBinding.viewButton: View get() = rootLayout.findViewById(2131362693)
val ActionBarBinding.shareButton get() = firstActionButton
val ActionBarBinding.extraButton get() = secondActionButton
val ActionBarBinding.statusButton get() = thirdActionButton
