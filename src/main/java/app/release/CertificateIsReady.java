/*
 * Immutable UI event announcing a ready certificate for one release type, with equality and
 * hashing based on that type.
 */
package app.release;

import app.error.UiEvent;

public final class CertificateIsReady implements UiEvent {


        public final ReleaseType releaseType;


        public CertificateIsReady(ReleaseType releaseType) {
            this.releaseType = releaseType;
        }


        @Override
        public final boolean equals(Object other) {

            if (this == other) {
                return true;
            }

            if (other instanceof CertificateIsReady) {

                // Equality uses ==, so two events match only when they hold the same ReleaseType
                // instance.
                return releaseType == ((CertificateIsReady) other).releaseType;

            }

            return false;
        }




        @Override
        public final int hashCode() {
            // Matches equals: equal events share one releaseType and so produce one hash.
            return this.releaseType.hashCode();
        }


        @Override
        public final String toString() {
            return "CertificateIsReady(releaseType=" + this.releaseType + ')';
        }

}
