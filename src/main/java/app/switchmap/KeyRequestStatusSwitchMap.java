/*
 * Precomputes at class initialization a table from KeyRequestStatusDto ordinal to a case number
 * from 1 to 10. Any constant not listed here keeps 0, which matches none of those case numbers.
 */
package app.switchmap;

import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto;

/** Ordinal lookup table for switches over {@link KeyRequestStatusDto}. */
public abstract class KeyRequestStatusSwitchMap {
    public static final int[] $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$KeyRequestStatusDto;

    static {
        // The array is sized from values().length at run time, so every ordinal indexes it safely
        // whether or not it has an entry below.
        int[] is = new int[KeyRequestStatusDto.values().length];
        // A NoSuchFieldError for a constant absent at run time is swallowed and leaves that slot
        // 0, so the remaining entries are still filled.
        try {
            is[KeyRequestStatusDto.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.IN_RENAMING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.IN_DELETING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.APPROVAL_NEEDED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.APPROVAL_IN_PERSON_NEEDED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.SIGNING_NEEDED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.DECLINED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.NOTREADY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[KeyRequestStatusDto.OBTAINING.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, ESIA_CONFIRM gets 10, so a switch reading this table for that status
            // jumps to case 10.
            is[KeyRequestStatusDto.ESIA_CONFIRM.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$KeyRequestStatusDto = is;
    }
}
