package app.zalnoren;

import app.ui.binding.ProgressTextBinding;

import list.ItemViewHolder;

/**
 * The item view is binding.root; the binding is kept so its views can be reached later.
 */
public final class ZalnoRenHolder extends ItemViewHolder {
    public final ProgressTextBinding binding;

    public ZalnoRenHolder(ProgressTextBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
