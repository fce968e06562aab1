package app.document.view;


/**
 * Value state for a failed preview download, holding one fragmentId. Equality requires the exact
 * class, so PreviewDownloadError(3) equals another PreviewDownloadError(3) and differs from
 * DownloadError(3); hashCode is just Integer.hashCode of the id.
 */
public final class PreviewDownloadError implements FileState {
	public final int fragmentId;

	public PreviewDownloadError(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PreviewDownloadError)) {
			return false;
		} else {
			PreviewDownloadError that = (PreviewDownloadError) other;
			return this.fragmentId == that.fragmentId;
		}
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.fragmentId);
	}

	@Override
	public final String toString() {
		return "PreviewDownloadError(fragmentId=" + this.fragmentId + ")";
	}
}
