/*
 * Builds once, at class load, an array indexed by ApprovalStatusDto ordinal that gives
 * NOT_APPROVED, APPROVED_REMOTELY and APPROVED_IN_PERSON the case numbers 1 to 3; all other
 * ordinals stay 0.
 */
package app.switchmap;

import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto;

/** Ordinal lookup table for switches over {@link ApprovalStatusDto}. */
public abstract class ApprovalStatusSwitchMap {
    public static final int[] $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$ApprovalStatusDto;

    static {
        int[] is = new int[ApprovalStatusDto.values().length];
        // Catching NoSuchFieldError means a constant absent at run time leaves its slot 0 instead
        // of failing class initialization.
        try {
            is[ApprovalStatusDto.NOT_APPROVED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApprovalStatusDto.APPROVED_REMOTELY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ApprovalStatusDto.APPROVED_IN_PERSON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$me$sign$core$domain$remote$fetch$api_status$response$ApprovalStatusDto = is;
    }
}
