/*
 * Stand-in for Groupie (com.xwray.groupie), which no registry serves: a group of list items that a
 * GroupAdapter flattens into one RecyclerView list. Only the members the app calls.
 */
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver observer);
}
