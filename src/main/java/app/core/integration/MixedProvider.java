/*
 * Bundles several unrelated interface implementations in one final class, where the int kind picks
 * the branch in create and a. The static deleteSpansAroundCursor handles a deletion around a
 * collapsed cursor in an Editable. It measures the range in code points or in UTF-16 chars, widens
 * it to whole EditableSpan objects, and deletes only when it finds one. createHelper turns the
 * fields of a ChipGroupState into an SQLite open helper wrapped by Sentry. select compares a local
 * and a remote version number to pick a direction. The remaining getters return fixed constants
 * and share no state.
 */
package app.core.integration;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;

import androidx.sqlite.db.framework.h_2;

import callback.Callback;

import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.M2_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.V2_2;
import com.google.android.gms.internal.measurement.Y2_2;
import com.google.android.gms.internal.measurement.a3_2;
import com.google.android.gms.internal.measurement.b4_2;
import com.google.android.gms.internal.measurement.d4;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.measurement.internal.y;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.gson.internal.n_2;

import app.documents.picker.Factory;

import core.CacheMode;
import core.ConnectionType;
import core.EmptyStateBinding;
import core.FeatureFlagProvider;
import core.LoadingState;

import crypto.ContextComponent;

import database.CancelableTask;
import database.DatabaseHelperFactory;

import input.BatchEditor;

import io.sentry.android.sqlite.SentrySupportSQLiteOpenHelper;

import java.util.ArrayList;

import state.ChipGroupState;

import storage.DatabaseCallback;

import text.EditableSpan;

import versioning.DrawerController;
import versioning.LoadResult;
import versioning.VersionSource;

public final class MixedProvider implements FeatureFlagProvider, DrawerController, Callback, DatabaseHelperFactory, y, n_2 {
    /**
     * Chooses the branch in create and a; every other method returns the same result whatever kind
     * holds and never reads it.
     */
    public final int kind;

    public MixedProvider(int kind) {
        this.kind = kind;
    }

    // Deletes text around a collapsed cursor, widening the range so that any EditableSpan it touches goes as a whole.
    public static boolean deleteSpansAroundCursor(final BatchEditor batchEditor, final Editable text, final int before, final int after, final boolean inCodePoints) {
        // Stays false unless a span is found, so a call that hits no EditableSpan returns false
        // and leaves the text as it was.
        boolean deleted = false;
        // Null text or a negative before or after count skips all work and returns false.
        if (text != null && before >= 0 && after >= 0) {
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            // Offsets of -1 mean there is no selection, and a range selection (start different
            // from end) is not handled here; both cases return false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // In code-point mode, before and after count whole code points, so a surrogate
                // pair counts as one and is never split; otherwise they count UTF-16 chars.
                if (inCodePoints) {
                    int remainingBefore = Math.max(before, 0);
                    int length = text.length();
                    // Walks left from the cursor one char at a time, holding a low surrogate as
                    // pending until the high surrogate before it is seen, then counting the pair
                    // once. Example: with the cursor after an emoji stored at chars 2 and 3 and
                    // before = 1, it steps to 3 (low, pending), then to 2 (high, count reaches 0),
                    // and stops with selectionStart = 2.
                    findStart:
                    {
                        if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                            invalidStart:
                            while (true) {
                                boolean pendingLowSurrogate = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running past index 0 clamps the start to 0 when the last
                                    // code point closed cleanly, so asking for more code points
                                    // than exist deletes back to the start of the text; a half
                                    // pair there is invalid.
                                    if (--selectionStart < 0) {
                                        if (pendingLowSurrogate) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char cCharAt = text.charAt(selectionStart);
                                    if (pendingLowSurrogate) {
                                        if (!Character.isHighSurrogate(cCharAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        // Breaking out to the outer loop resets
                                        // pendingLowSurrogate before the next code point is read.
                                        break;
                                    }
                                    if (!Character.isSurrogate(cCharAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate met with nothing pending has no low
                                    // surrogate after it, so the pair is broken and the start is
                                    // marked invalid.
                                    if (Character.isHighSurrogate(cCharAt)) {
                                        break invalidStart;
                                    }
                                    pendingLowSurrogate = true;
                                }
                            }
                        }
                        // Reached only through a broken pair or an out-of-range start; -1 makes
                        // the method return false further down.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(after, 0);
                    end = text.length();
                    // Mirror walk to the right, where a high surrogate waits for its low surrogate
                    // and end finishes one past the last char to delete. Example: cursor at 2, in
                    // front of an emoji at chars 2 and 3, with after = 1 gives end = 4.
                    findEnd:
                    {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd:
                            while (true) {
                                boolean pendingHighSurrogate = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    // Reaching the text end leaves end at text.length(), so an
                                    // after count that is too large deletes to the end, unless a
                                    // pair is cut off there.
                                    if (selectionEnd >= end) {
                                        if (pendingHighSurrogate) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char cCharAt2 = text.charAt(selectionEnd);
                                    if (pendingHighSurrogate) {
                                        if (!Character.isLowSurrogate(cCharAt2)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(cCharAt2)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    // A low surrogate with no high surrogate before it is a broken
                                    // pair.
                                    if (Character.isLowSurrogate(cCharAt2)) {
                                        break invalidEnd;
                                    }
                                    selectionEnd++;
                                    pendingHighSurrogate = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Any broken surrogate pair on either side cancels the whole deletion instead
                    // of removing part of a character.
                    if (selectionStart == -1 || end == -1) {
                        return deleted;
                    }
                } else {
                    // Char mode only clamps the range to the text. Example: cursor 3, before 5 and
                    // after 2 on a 4-char text give the range 0 to 4.
                    selectionStart = Math.max(selectionStart - before, 0);
                    end = Math.min(selectionEnd + after, text.length());
                }
                // Only EditableSpan objects in the computed range matter; if there are none,
                // nothing is deleted.
                EditableSpan[] editableSpanArr = text.getSpans(selectionStart, end, EditableSpan.class);
                if (editableSpanArr != null && editableSpanArr.length > 0) {
                    // Widens the range to the union of every span found so no span is left half
                    // deleted. Example: range 4 to 5 touching a span at 2 to 6 becomes 2 to 6.
                    for (EditableSpan editableSpan : editableSpanArr) {
                        int spanStart = text.getSpanStart(editableSpan);
                        int spanEnd = text.getSpanEnd(editableSpan);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // Clamps the widened range to the bounds of the text before deleting.
                    int iMax3 = Math.max(selectionStart, 0);
                    int iMin3 = Math.min(end, text.length());
                    // The delete is wrapped in a batch edit on batchEditor, so it is applied as
                    // one edit; each beginBatchEdit here is matched by endBatchEdit.
                    batchEditor.beginBatchEdit();
                    text.delete(iMax3, iMin3);
                    batchEditor.endBatchEdit();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    @Override
    public Object create(Factory factory) {
        // kind 4 builds a ContextComponent from the Context the factory supplies; every other kind
        // delegates to the component lambda of AnalyticsConnectorRegistrar.
        switch (this.kind) {
            case 4:
                return new ContextComponent((Context) factory.get(Context.class));
            default:
                return AnalyticsConnectorRegistrar._lambda$getComponents$0(factory);
        }
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.UNKNOWN;
    }

    /**
     * Returns a new empty list on each call, so no two callers share one.
     */
    @Override
    public Object P() {
        return new ArrayList<>();
    }

    @Override
    public int getStateCode() {
        return 1;
    }

    @Override
    public Object a() {
        // Each case first calls get() on one static holder, then reads one value from another and
        // casts it to the type that kind expects; any kind outside 10 to 20 takes the default
        // branch.
        switch (this.kind) {
            case 10:
                b4_2.b.get();
                return (Boolean) d4.a.a();
            case 11:
                D3_2.b.get();
                return (Boolean) F3_2.b.a();
            case 12:
                Y2_2.b.get();
                return (Boolean) a3_2.a.a();
            case 13:
                M2_2.b.get();
                return (String) O2_2.l.a();
            case 14:
                M2_2.b.get();
                return (Long) O2_2.D.a();
            case 15:
                M2_2.b.get();
                // Cases 15 and 16 narrow a Long to int, keeping only the low 32 bits, so
                // 4294967297L becomes 1; the int is then boxed, since the return type is Object.
                return (int) ((Long) O2_2.r.a()).longValue();
            case 16:
                M2_2.b.get();
                return (int) ((Long) O2_2.q.a()).longValue();
            case 17:
                M2_2.b.get();
                return (String) O2_2.g.a();
            case 18:
                M2_2.b.get();
                return (Boolean) O2_2.c.a();
            case 19:
                T2.b.get();
                return (Boolean) V2_2.d.a();
            case 20:
                m4_2.b.get();
                return (Boolean) o4_2.a.a();
            default:
                b4_2.b.get();
                return (Boolean) d4.i.a();
        }
    }

    @Override // database.DatabaseHelperFactory
    public CancelableTask createHelper(ChipGroupState chipGroupState) {
        Context context = (Context) chipGroupState.context;
        String str = (String) chipGroupState.name;
        DatabaseCallback callback = (DatabaseCallback) chipGroupState.callback;
        // The built helper goes to SentrySupportSQLiteOpenHelper.create, which wraps it so
        // database work is reported to Sentry.
        return SentrySupportSQLiteOpenHelper.create(new h_2(context, str, callback, chipGroupState.useNoBackupDirectory, chipGroupState.allowDataLossOnRecovery));
    }

    @Override // versioning.DrawerController
    public LoadResult select(Context ctx, String pkg, VersionSource onResult) {
        LoadResult loadResult = new LoadResult();
        // The local version is read first because it sets the flag for the remote read: true when
        // the local version is 0, false otherwise.
        int iB = loadResult.localVersion = onResult.getLocalVersion(ctx, pkg);
        if (iB != 0) {
            loadResult.remoteVersion = onResult.getRemoteVersion(ctx, pkg, false);
        } else {
            loadResult.remoteVersion = onResult.getRemoteVersion(ctx, pkg, true);
        }
        int i = loadResult.localVersion;
        int i3 = loadResult.remoteVersion;
        // selection is 0 when both versions are 0, -1 when local is at least remote, and 1 when
        // remote is higher. Examples: local 3 and remote 5 give 1, local 5 and remote 5 give -1,
        // local 0 and remote 2 give 1.
        loadResult.selection = (i == 0 && i3 == 0) ? 0 : i >= i3 ? -1 : 1;
        return loadResult;
    }

    /**
     * This and the getters below return fixed values and ignore kind.
     */
    @Override
    public CacheMode getCacheMode() {
        return CacheMode.EMPTY;
    }

    @Override
    public long getTimestamp() {
        return -1L;
    }

    @Override
    public EmptyStateBinding getEmptyStateBinding() {
        return EmptyStateBinding.UNKNOWN;
    }

    @Override
    public LoadingState getLoadingState() {
        return LoadingState.UNKNOWN;
    }
}
