/*
 * A FileState singleton carrying no fields, shared by every row in it.
 */
package app.document.view

object Idle : FileState
