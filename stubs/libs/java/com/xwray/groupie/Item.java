/*
 * Stand-in for Groupie's Item (com.xwray.groupie): one list row, a group of its own. The layout id is the view
 * type.
 */
package com.xwray.groupie;

import android.view.View;

public abstract class Item<VH extends GroupieViewHolder> implements Group {
    private GroupDataObserver observer;

    public abstract int getLayout();

    public abstract VH createViewHolder(View itemView);

    public abstract void bind(VH viewHolder, int position);

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        // Any position returns this item in this stub; Groupie throws IndexOutOfBoundsException
        // for a position other than 0.
        return this;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    public void notifyChanged() {
        if (observer != null) observer.onChanged(this);
    }
}
