package app.presentation;

import app.ui.binding.ProgressStatusBinding;
import app.senddocument.DocumentsAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the adapter and the binding together. The superclass receives binding.getRoot().
 */
public final class BindingHolder extends RecyclerView.ViewHolder {

	public final DocumentsAdapter callbacks;

	public final ProgressStatusBinding binding;

	public BindingHolder(DocumentsAdapter callbacks, ProgressStatusBinding binding) {

		super(binding.getRoot());

		this.callbacks = callbacks;
		this.binding = binding;
	}
}
