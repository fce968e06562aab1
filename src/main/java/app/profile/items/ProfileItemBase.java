/*
 * Converts a list of users into ProfileListItem rows, one per user in input order, and keeps them
 * in items.
 */
package app.profile.items;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto;

import user.details.UserDetails;

public abstract class ProfileItemBase {

    public final ArrayList<ProfileListItem> items;

    public ProfileItemBase(List<UserDetails> arrayList, Set<String> set, Set<String> otherSet, Function1 pinCheck, Function1 passCheck) {
        int sizeOf = arrayList.size();
        ArrayList<ProfileListItem> profileItems = new ArrayList<>(sizeOf);
        for (UserDetails userDetails : arrayList) {
            int userId = userDetails.getId();
            String maskedMobilePhone = userDetails.getMaskedMobilePhone();
            // Both sets hold ids as decimal strings, so id 7 is looked up as "7".
            boolean contains = set.contains(String.valueOf(userId));
            boolean containsOther = otherSet.contains(String.valueOf(userId));
            // pinMissing is true when pinCheck returns false for this id.
            boolean pinMissing = !((Boolean) pinCheck.invoke(Integer.valueOf(userId))).booleanValue();
            UserStatusDto status = userDetails.getStatus();
            boolean active = false;
            // passMissing can be true only for APPROVED or CREATED users, and then only when
            // passCheck returns false. Because of short-circuiting, passCheck is never called for
            // users with any other status.
            boolean passMissing = ((status == UserStatusDto.APPROVED) || (status == UserStatusDto.CREATED)) && !((Boolean) passCheck.invoke(Integer.valueOf(userId))).booleanValue();
            String phone = userDetails.getMobilePhone();
            String displayName = userDetails.getFullName();
            if (userDetails.isCurrentlyActive()) {
                active = true;
            }
            // The last two flags are always false here.
            profileItems.add(new ProfileListItem(userId, displayName, phone, maskedMobilePhone, active, contains, containsOther, pinMissing, passMissing, false, false));
        }
        this.items = profileItems;
    }
}
