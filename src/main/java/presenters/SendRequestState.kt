/*
 * An enum with a single state, UPLOADING, for a send request.
 */
package presenters

/** State of a send request; UPLOADING shows the progress bar. */
enum class SendRequestState {
    UPLOADING,
}
