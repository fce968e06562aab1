/* Stand-in for Groupie's Section (com.xwray.groupie): an optional header, its child groups, an optional footer. */
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section implements Group, GroupDataObserver {
    private Group header;
    private Group footer;
    private final List<Group> children = new ArrayList<>();
    private GroupDataObserver observer;

    public Section() {
    }

    public Section(Group header) {
        setHeader(header);
    }

    public void setHeader(Group header) {
        // A null header is accepted and clears the header, and a replaced header stays registered;
        // Groupie throws NullPointerException on null and unregisters the old header.
        this.header = header;
        if (header != null) header.registerGroupDataObserver(this);
        onChanged(this);
    }

    public void setFooter(Group footer) {
        this.footer = footer;
        if (footer != null) footer.registerGroupDataObserver(this);
        onChanged(this);
    }

    public void add(Group group) {
        group.registerGroupDataObserver(this);
        children.add(group);
        onChanged(this);
    }

    public void add(int position, Group group) {
        group.registerGroupDataObserver(this);
        children.add(position, group);
        onChanged(this);
    }

    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) group.registerGroupDataObserver(this);
        children.addAll(groups);
        onChanged(this);
    }

    public void remove(Group group) {
        // The removed group keeps this section as its observer here; Groupie unregisters it.
        children.remove(group);
        onChanged(this);
    }

    public void clear() {
        children.clear();
        onChanged(this);
    }

    public void update(Collection<? extends Group> groups) {
        children.clear();
        addAll(groups);
    }

    public List<Group> getGroups() {
        return children;
    }

    private List<Group> parts() {
        List<Group> parts = new ArrayList<>();
        if (header != null) parts.add(header);
        parts.addAll(children);
        if (footer != null) parts.add(footer);
        return parts;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Group group : parts()) count += group.getItemCount();
        return count;
    }

    @Override
    public Item getItem(int position) {
        for (Group group : parts()) {
            if (position < group.getItemCount()) return group.getItem(position);
            position -= group.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Group group) {
        if (observer != null) observer.onChanged(this);
    }
}
