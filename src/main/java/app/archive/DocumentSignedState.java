/*
 * Immutable value that holds six boolean flags for the signed-document screen and provides copy,
 * equals, hashCode and toString over them. State changes are made by building a new instance,
 * either through the constructor or through copy, which can keep chosen flags from an existing
 * state. equals and hashCode both use all six fields, so two states with the same flags compare
 * and hash equally.
 */
package app.archive;

import app.documents.picker.CommonHelpers;

public final class DocumentSignedState {

    public final boolean isFileProcessing;
    public final boolean isUserInteractedWithPackage;
    public final boolean isUserStorageConfigured;
    public final boolean isClarifyingDialogVisible;
    public final boolean isSavingDialogVisible;
    public final boolean isAnimationStarted;

    /**
     * The parameters put isUserStorageConfigured before isUserInteractedWithPackage, unlike the
     * field declarations, so positional calls must follow this order to avoid swapping the two
     * flags.
     */
    public DocumentSignedState(
            boolean isFileProcessing,
            boolean isUserStorageConfigured,
            boolean isUserInteractedWithPackage,
            boolean isClarifyingDialogVisible,
            boolean isSavingDialogVisible,
            boolean isAnimationStarted) {
        this.isFileProcessing = isFileProcessing;
        this.isUserStorageConfigured = isUserStorageConfigured;
        this.isUserInteractedWithPackage = isUserInteractedWithPackage;
        this.isClarifyingDialogVisible = isClarifyingDialogVisible;
        this.isSavingDialogVisible = isSavingDialogVisible;
        this.isAnimationStarted = isAnimationStarted;
    }

    // Each bit set in mask keeps the value from state instead of the given argument.
    public static DocumentSignedState copy(DocumentSignedState state, boolean isFileProcessing, boolean isUserInteractedWithPackage, boolean isClarifyingDialogVisible, boolean isSavingDialogVisible, boolean isAnimationStarted, int mask) {
        // Bit 2 has no matching argument: isUserStorageConfigured is always taken from state. A
        // null state throws NullPointerException. Example: mask 31 (1+2+4+8+16) keeps every flag
        // except isAnimationStarted, which takes its value from the argument.
        return new DocumentSignedState(
                (mask & 1) != 0 ? state.isFileProcessing : isFileProcessing,
                state.isUserStorageConfigured,
                (mask & 4) != 0 ? state.isUserInteractedWithPackage : isUserInteractedWithPackage,
                (mask & 8) != 0 ? state.isClarifyingDialogVisible : isClarifyingDialogVisible,
                (mask & 16) != 0 ? state.isSavingDialogVisible : isSavingDialogVisible,
                (mask & 32) != 0 ? state.isAnimationStarted : isAnimationStarted);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DocumentSignedState)) {
            return false;
        }
        DocumentSignedState otherState = (DocumentSignedState)other;
        if (this.isFileProcessing != otherState.isFileProcessing) {
            return false;
        }
        if (this.isSavingDialogVisible != otherState.isSavingDialogVisible) {
            return false;
        }
        if (this.isUserStorageConfigured != otherState.isUserStorageConfigured) {
            return false;
        }
        if (this.isUserInteractedWithPackage != otherState.isUserInteractedWithPackage) {
            return false;
        }
        if (this.isClarifyingDialogVisible != otherState.isClarifyingDialogVisible) {
            return false;
        }
        return this.isAnimationStarted == otherState.isAnimationStarted;
    }

    @Override
    public final int hashCode() {
        // Starts from Boolean.hashCode(isFileProcessing) * 31 and feeds each next flag through
        // CommonHelpers.hashCombineBoolean with 31. isAnimationStarted is added last, so every
        // field compared in equals contributes to the hash.
        return Boolean.hashCode(isAnimationStarted) + CommonHelpers
                .hashCombineBoolean(
                        isSavingDialogVisible,
                        CommonHelpers.hashCombineBoolean(
                                isClarifyingDialogVisible,
                                CommonHelpers.hashCombineBoolean(
                                        isUserInteractedWithPackage,
                                        CommonHelpers.hashCombineBoolean(
                                                isUserStorageConfigured, Boolean.hashCode(isFileProcessing) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "DocumentSignedState(isFileProcessing=" + isFileProcessing
                + ", isUserStorageConfigured=" + isUserStorageConfigured
                + ", isUserInteractedWithPackage=" + isUserInteractedWithPackage
                + ", isClarifyingDialogVisible=" + isClarifyingDialogVisible
                + ", isSavingDialogVisible=" + isSavingDialogVisible
                + ", isAnimationStarted=" + isAnimationStarted
                + ")";
    }
}
