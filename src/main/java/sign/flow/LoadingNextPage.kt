package sign.flow

import app.error.UiEvent

/**
 * Posted by the documents list's paging listener before it requests the next history page.
 */
object LoadingNextPage : UiEvent
