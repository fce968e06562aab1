package version

import app.flags.BinaryVersion

class Version(
    vararg numbers: Int
) : BinaryVersion(*numbers) {

    companion object{
        /**
         * The current version is 1.0.7, with each number passed to BinaryVersion in order.
         */
        val CURRENT: Version = Version(1,0,7)

        init {
            // version without numbers, created and not kept
            Version()
        }
    }

}
