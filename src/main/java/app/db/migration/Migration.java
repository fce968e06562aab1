/*
 * Base for a database step from one version to another: each subclass passes the start and end
 * version numbers to this constructor and implements migrate on the handle it is given.
 */
package app.db.migration;

import androidx.sqlite.db.framework.d_2;

public abstract class Migration {
    public final int continueEndVersion;
    public final int continueStartVersion;

    public Migration(int startVersion, int endVersion) {
        this.continueStartVersion = startVersion;
        this.continueEndVersion = endVersion;
    }

    public abstract void migrate(d_2 database);
}
