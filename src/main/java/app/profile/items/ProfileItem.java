/*
 * Concrete ProfileItemBase that adds nothing of its own; it passes the users, the two id sets and
 * the two checks straight to the base constructor.
 */
package app.profile.items;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Set;

import user.details.UserDetails;

public final class ProfileItem extends ProfileItemBase {
    public ProfileItem(List<UserDetails> arrayList, Set<String> set, Set<String> otherSet, Function1 pinCheck, Function1 passCheck) {
        super(arrayList, set, otherSet, pinCheck, passCheck);
    }
}
