/*
 * Holds one log tag, built once through Logger.tagWithPrefix on first access.
 */
package app.tracking

import app.logging.Logger

object ConstraintTrackingTags {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
