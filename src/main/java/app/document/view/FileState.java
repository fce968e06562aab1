package app.document.view;

/**
 * Load state of one document row: Idle, Loading, Uploading, Ready, Finished, Failed and the rest.
 */
public interface FileState {
}
