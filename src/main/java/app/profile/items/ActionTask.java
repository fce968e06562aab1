/*
 * Runnable action that works on a UserSessionState target and a profile id, with its behaviour
 * chosen by kind. Kind 0 logs the remaining profiles, then pushes a freshly built
 * TaggedProfileItem into the session holder so observers get the current list. Any other kind
 * deletes the profile with that id and then clears the stored pin code.
 */
package app.profile.items;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function1;

import kotlin.Result;

import kotlin.Unit;

import app.user.BlockedUsersStore;

import io.reactivex.rxjava3.functions.Action;

import timber.log.Timber;

public final class ActionTask implements Action {
    public final int kind;
    public final Object target;
    public final int id;

    public ActionTask(int id, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        Object result;
        switch (this.kind) {
            case 0: {
                UserSessionState session = (UserSessionState) this.target;
                int id = this.id;
                // Building the log message reads all users. Any throwable is captured as a Result
                // failure and logged rather than thrown, so a failure here does not skip the emit
                // step below.
                try {
                    String message = "Profiles list: prof " + id + " deleted  up =" + session.getUserPrefs().getAllUsers();
                    Object[] args = new Object[0];
                    Timber.w(message, args);
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    result = ResultKt.createFailure(throwable);
                }
                Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                if (exception != null) {
                    Timber.e(exception);
                }

                BlockedUsersStore blockedUsersManager;
                // The new item receives all users, the blocked set, the banned set, the two
                // session checks as per-id predicates, and a null tag.
                session.getSessionHolder().onNext(new TaggedProfileItem(
                        session.getUserPrefs().getAllUsers(),
                        (blockedUsersManager = session.getRestrictedUsersPrefs()).getBlockedUsers(),
                        blockedUsersManager.getBannedUsers(),
                        (Function1<Integer, Boolean>) session::checkIsGalreTix,
                        (Function1<Integer, Boolean>) session::checkPass,
                        null
                ));
                return;
            }
            default: {
                // Every kind other than 0 lands here: the user with this id is removed first, and
                // only then is the pin code cleared.
                UserSessionState session = (UserSessionState) this.target;
                session.getUserPrefs().deleteUser(this.id);
                session.getPinCodeHolder().clearPinCode();
                return;
            }
        }
    }
}
