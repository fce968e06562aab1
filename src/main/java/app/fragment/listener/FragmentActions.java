package app.fragment.listener;

import app.ui.binding.MainContentBinding;

import androidx.fragment.app.x_2;

import java.util.List;

/**
 * Callbacks that show a dialog, or a dialog over a list of items, for a host.
 */
public interface FragmentActions {
    void showDialog(MainContentBinding binding, x_2 host);

    void showListDialog(MainContentBinding binding, x_2 host, List items);
}
