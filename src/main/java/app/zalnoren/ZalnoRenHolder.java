package app.zalnoren;

import app.ui.binding.ProgressTextBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The item view is binding.getRoot(); the binding is kept so its views can be reached later.
 */
public final class ZalnoRenHolder extends RecyclerView.ViewHolder {
    public final ProgressTextBinding binding;

    public ZalnoRenHolder(ProgressTextBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
