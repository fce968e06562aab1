package app.document.view;


/**
 * Upload progress state holding one int percentage, with no bounds enforced. equals, hashCode and
 * toString follow only that field, so Uploading(100) equals another Uploading(100) but not
 * Loading(100).
 */
public final class Uploading implements FileState {
	public final int percentage;

	public Uploading(int percentage) {
		this.percentage = percentage;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Uploading)) {
			return false;
		} else {
			Uploading that = (Uploading) other;
			return this.percentage == that.percentage;
		}
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.percentage);
	}

	@Override
	public final String toString() {
		return "Uploading(percentage=" + this.percentage + ")";
	}
}
