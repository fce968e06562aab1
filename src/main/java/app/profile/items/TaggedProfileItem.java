/*
 * ProfileItemBase variant that also carries a tag string; ActionTask builds one with a null tag.
 */
package app.profile.items;

import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Set;

import user.details.UserDetails;

public final class TaggedProfileItem extends ProfileItemBase {

    public final String tag;

    public TaggedProfileItem(List<UserDetails> arrayList, Set<String> set, Set<String> otherSet, Function1 pinCheck, Function1 passCheck, String tag) {
        super(arrayList, set, otherSet, pinCheck, passCheck);
        this.tag = tag;
    }
}
