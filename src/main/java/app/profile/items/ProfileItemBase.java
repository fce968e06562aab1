package app.profile.items;

import app.collections.CollectionUtils2;
import app.functions.Function1;

import java.util.ArrayList;
import java.util.Set;

import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto;

import user.details.UserDetails;

/**
 * Builds one ProfileListItem per user, in the order of the input list.
 */
public abstract class ProfileItemBase {

    public final ArrayList<ProfileListItem> items;

    public ProfileItemBase(ArrayList<UserDetails> arrayList, Set<String> set, Set<String> otherSet, Function1 pinCheck, Function1 passCheck) {
        int sizeOf = CollectionUtils2.sizeOf(arrayList);
        ArrayList<ProfileListItem> profileItems = new ArrayList<>(sizeOf);
        for (UserDetails userDetails : arrayList) {
            int userId = userDetails.userId;
            String maskedMobilePhone = userDetails.getMaskedMobilePhone();
            // Both sets hold user ids as decimal strings, so user 42 is looked up as "42".
            boolean contains = set.contains(String.valueOf(userId));
            boolean containsOther = otherSet.contains(String.valueOf(userId));
            // pinCheck must return a Boolean for the user id. The PIN counts as missing when it
            // returns false.
            boolean pinMissing = !((Boolean) pinCheck.invoke(Integer.valueOf(userId))).booleanValue();
            UserStatusDto status = userDetails.status;
            boolean active = false;
            // The password is checked only for APPROVED or CREATED users. For any other status
            // passCheck is never called and the flag is false.
            boolean passMissing = ((status == UserStatusDto.APPROVED) || (status == UserStatusDto.CREATED)) && !((Boolean) passCheck.invoke(Integer.valueOf(userId))).booleanValue();
            String phone = userDetails.phone;
            String displayName = userDetails.displayName;
            if (userDetails.active) {
                active = true;
            }
            // The last two flags are always false when built here.
            profileItems.add(new ProfileListItem(userId, displayName, phone, maskedMobilePhone, active, contains, containsOther, pinMissing, passMissing, false, false));
        }
        this.items = profileItems;
    }
}
