/*
 * A FileState singleton; having no fields, it is compared by identity.
 */
package app.document.view

object Cleared : FileState
