package app.profile.items;

import app.credential.util.ResultWrapper;

import app.keyrelease2.DispatchFunction;

import app.result.ResultUtils;

import app.result.Unit;

import app.user.BlockedUsersStore;

import app.view.ViewClickListener;

import app.viewmodel.ForgotPasswordViewModelImpl;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import timber.log.Timber;

/**
 * One class serves several callbacks. kind picks the branch in run, and target is cast to the type
 * that branch expects.
 */
public final class ActionTask implements ViewClickListener, ForgotPasswordViewModelImpl {
    public final int kind;
    public final Object target;
    public final int id;

    public ActionTask(int id, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.id = id;
    }

    @Override
    public boolean onLongClick(View view) {
        ((SideSheetBehavior) this.target).w(this.id);
        return true;
    }

    @Override
    public void run() {
        Object result;
        switch (this.kind) {
            case 0: {
                UserSessionState session = (UserSessionState) this.target;
                int id = this.id;
                try {
                    // Reading the profiles for this log line may throw. The failure is only
                    // logged, and the list refresh below still runs.
                    String message = "Profiles list: prof " + id + " deleted  up =" + session.userPrefs.getProfiles();
                    Object[] args = new Object[0];
                    Timber.c.w(message, args);
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    result = ResultWrapper.createFailure(throwable);
                }
                Throwable exception = ResultUtils.exceptionOrNull(result);
                if (exception != null) {
                    Timber.c(exception);
                }

                BlockedUsersStore blockedUsersManager;
                // Republishes the profile list with the current blocked and banned sets. PIN and
                // password checks are routed back to the session by user id.
                session.profileListHolder.setValue(new TaggedProfileItem(
                        session.userPrefs.getProfiles(),
                        (blockedUsersManager = session.restrictedUsersPrefs).getBlockedUsers(),
                        blockedUsersManager.getBannedUsers(),
                        new DispatchFunction(1, session, UserSessionState.class, "checkIsGalreTix", "checkIsGalreTix(I)Z", 0, 7),
                        new DispatchFunction(1, session, UserSessionState.class, "checkPass", "checkPass(I)Z", 0, 8),
                        null
                ));
                return;
            }
            // Any kind other than 0 deletes the profile with this id and clears the held PIN code.
            default: {
                UserSessionState session = (UserSessionState) this.target;
                session.userPrefs.deleteProfile(this.id);
                session.pinCodeHolder.clear();
                return;
            }
        }
    }
}
