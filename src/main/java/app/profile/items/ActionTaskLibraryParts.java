/*
 * A long click calls w with id on the SideSheetBehavior target and returns true, so the click
 * counts as handled.
 */
package app.profile.items;

// Decompiled internals of Material's SideSheetBehavior (its long-click state lambda) cut out of ActionTask; the real Material is used.
final class ActionTaskLibraryParts {
    @Override
    public boolean onLongClick(View view) {
        ((SideSheetBehavior) this.target).w(this.id);
        return true;
    }
}
