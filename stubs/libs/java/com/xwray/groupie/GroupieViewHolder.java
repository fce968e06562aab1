/* Stand-in for Groupie's GroupieViewHolder (com.xwray.groupie): holds the bound item and passes clicks on. */
package com.xwray.groupie;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {
    private Item item;

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }

    public Item getItem() {
        return item;
    }

    void bind(Item item, OnItemClickListener listener) {
        this.item = item;
        // Every item gets the listener here; Groupie sets it only for items whose isClickable() is
        // true.
        itemView.setOnClickListener(listener == null ? null : v -> listener.onItemClick(this.item, v));
    }
}
