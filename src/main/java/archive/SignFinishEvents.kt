/*
 * Stateless singletons: each event has exactly one instance, so a when over them matches by
 * identity.
 */
package archive

import app.error.UiEvent

/** Events of the signed-package screen, posted by ArchiveViewModel to DocumentSignedFragment. */
object ClarifyEvent : UiEvent

object SaveEvent : UiEvent

object SavingProgressEvent : UiEvent

object SavingCompletedEvent : UiEvent

object SharePackageEvent : UiEvent
