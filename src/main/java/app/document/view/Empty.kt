/*
 * One shared FileState object holding no data, told apart only by identity.
 */
package app.document.view

object Empty : FileState
