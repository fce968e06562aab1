/*
 * Maps role names onto ProgressListBinding's views; each getter reads the binding's field on every
 * access, so a renamed layout id needs only its matching line here changed.
 */
package app.ui.binding

/**
 * R.layout of the encrypted-document screen (ProgressListBinding). Its fragment, presenter and
 * callbacks name the views by their roles; these are those names.
 */
val ProgressListBinding.listView get() = rvFiles
val ProgressListBinding.toggleSwitch get() = switchSelect
val ProgressListBinding.statusView get() = tvSelected
val ProgressListBinding.progressView get() = viewProgress
val ProgressListBinding.rightPanel get() = rightButtons
val ProgressListBinding.leftPanel get() = leftButtons
val ProgressListBinding.titleView get() = bottomRightText
val ProgressListBinding.headerLayout get() = bottomLayout
val ProgressListBinding.primaryButton get() = btnCancel
val ProgressListBinding.secondaryButton get() = btnDelete
val ProgressListBinding.emptyState get() = viewEmpty
/**
 * Reads the same rootLayout as ButtonPanelBinding.toolbar, under another name.
 */
val ButtonPanelBinding.toolbarContainer get() = rootLayout
