/*
 * Holds one profile-list entry: user id, full name, raw and formatted phone, six read-only flags
 * and a mutable hint flag. Equality, hashing and toString each compare or print all eleven fields,
 * so two entries count as the same only when every field, the mutable hint included, matches.
 */
package app.profile.items

class ProfileListItem(
        val userId: Int,
        val userFullName: String,
        val phone: String,
        val formattedMobilePhone: String,
        val isCurrentlyActiveUser: Boolean,
        val isUserBlocked: Boolean,
        val isUserBanned: Boolean,
        val isPinCodeNotSet: Boolean,
        val isPassNotSet: Boolean,
        val isItemSwitchedForDeletion: Boolean,
        var needShowProfileAddedHint: Boolean
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProfileListItem) return false

    if (userId != other.userId) return false
    if (userFullName != other.userFullName) return false
    if (phone != other.phone) return false
    if (formattedMobilePhone != other.formattedMobilePhone) return false
    if (isCurrentlyActiveUser != other.isCurrentlyActiveUser) return false
    if (isUserBlocked != other.isUserBlocked) return false
    if (isUserBanned != other.isUserBanned) return false
    if (isPinCodeNotSet != other.isPinCodeNotSet) return false
    if (isPassNotSet != other.isPassNotSet) return false
    if (isItemSwitchedForDeletion != other.isItemSwitchedForDeletion) return false
    // The hint is a var yet still compared, so toggling it on one of two equal items makes them
    // unequal.
    if (needShowProfileAddedHint != other.needShowProfileAddedHint) return false

    return true
  }

  /**
   * Seeds with userId and folds each later field in with multiplier 31; Boolean.hashCode gives
   * 1231 for true and 1237 for false, so userId 2 with a name hashing to 5 gives 67 after two
   * steps.
   */
  override fun hashCode(): Int {
    var result = userId
    result = 31 * result + userFullName.hashCode()
    result = 31 * result + phone.hashCode()
    result = 31 * result + formattedMobilePhone.hashCode()
    result = 31 * result + isCurrentlyActiveUser.hashCode()
    result = 31 * result + isUserBlocked.hashCode()
    result = 31 * result + isUserBanned.hashCode()
    result = 31 * result + isPinCodeNotSet.hashCode()
    result = 31 * result + isPassNotSet.hashCode()
    result = 31 * result + isItemSwitchedForDeletion.hashCode()
    result = 31 * result + needShowProfileAddedHint.hashCode()
    return result
  }

  /**
   * Prints all eleven fields in declaration order, phone numbers included.
   */
  override fun toString(): String {
    return "ProfileListItem(" +
            "userId=$userId, " +
            "userFullName=$userFullName, " +
            "phone=$phone, " +
            "formattedMobilePhone=$formattedMobilePhone, " +
            "isCurrentlyActiveUser=$isCurrentlyActiveUser, " +
            "isUserBlocked=$isUserBlocked, " +
            "isUserBanned=$isUserBanned, " +
            "isPinCodeNotSet=$isPinCodeNotSet, " +
            "isPassNotSet=$isPassNotSet, " +
            "isItemSwitchedForDeletion=$isItemSwitchedForDeletion, " +
            "needShowProfileAddedHint=$needShowProfileAddedHint" +
            ")"
  }

}
