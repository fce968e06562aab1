/*
 * Parcelable saved state for a bottom app bar that stores the FAB alignment mode and the menu
 * visibility after the base state.
 */
package bottomappbar;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.StateCreator;
import state.SavedStateBase;

public final class BottomAppBarSavedState extends SavedStateBase {
    public static final Parcelable.Creator<BottomAppBarSavedState> CREATOR = new StateCreator(9);
    public int fabAlignmentMode;
    public boolean menuVisible;

    public BottomAppBarSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.fabAlignmentMode = parcel.readInt();
        // Fields are read in the same order writeToParcel writes them, and the boolean travels as
        // an int, 1 for true and 0 for false.
        this.menuVisible = parcel.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.fabAlignmentMode);
        parcel.writeInt(this.menuVisible ? 1 : 0);
    }

    public BottomAppBarSavedState(Parcelable superState) {
        super(superState);
    }
}
