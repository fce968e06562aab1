/*
 * Callback contract for showing a dialog, or a dialog built from a list of items, from a host
 * fragment and its binding.
 */
package app.fragment.listener;

import app.ui.binding.MainContentBinding;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface FragmentActions {
    void showDialog(MainContentBinding binding, Fragment host);

    void showListDialog(MainContentBinding binding, Fragment host, List items);
}
