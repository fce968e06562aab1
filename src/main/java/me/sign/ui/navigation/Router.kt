package me.sign.ui.navigation

/**
 * Screen navigation; HistoryDetailsFragment injects it and calls nothing on it.
 */
class Router
