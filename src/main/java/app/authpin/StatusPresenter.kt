package app.authpin

/**
 * Built by statusModule with no arguments; nothing in the app injects it yet.
 */
class StatusPresenter
