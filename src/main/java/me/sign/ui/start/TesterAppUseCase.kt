package me.sign.ui.start

/** Injected by StartFragment, which calls none of its members. */
class TesterAppUseCase
