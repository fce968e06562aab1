/*
 * Value state for a failed download that carries one int, fragmentId. equals, hashCode and
 * toString all depend only on that field, so DownloadError(7) equals any other DownloadError(7)
 * but never a PreviewDownloadError(7).
 */
package app.document.view;


public final class DownloadError implements FileState {
	public final int fragmentId;

	public DownloadError(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof DownloadError)) {
			return false;
		} else {
			DownloadError that = (DownloadError) other;
			return this.fragmentId == that.fragmentId;
		}
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.fragmentId);
	}

	@Override
	public final String toString() {
		return "DownloadError(fragmentId=" + this.fragmentId + ")";
	}
}
