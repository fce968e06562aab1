package app.document.view;


/**
 * Progress state holding a single int percentage, which the constructor takes without any range
 * check. Equality, hash and text use only that value, so Loading(40) equals another Loading(40)
 * but never Uploading(40).
 */
public final class Loading implements FileState {
	public final int percentage;

	public Loading(int percentage) {
		this.percentage = percentage;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Loading)) {
			return false;
		} else {
			Loading that = (Loading) other;
			return this.percentage == that.percentage;
		}
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.percentage);
	}

	@Override
	public final String toString() {
		return "Loading(percentage=" + this.percentage + ")";
	}
}
