package app.error

/**
 * An event a view model posts to its view through [EventQueueLiveData].
 */
interface UiEvent
