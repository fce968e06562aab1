package app.presentation;

import app.ui.binding.ProgressStatusBinding;
import app.senddocument.DocumentsAdapter;

import g1.d0_2;

/**
 * Keeps the adapter and the binding together. The superclass receives binding.root.
 */
public final class BindingHolder extends d0_2 {

	public final DocumentsAdapter callbacks;

	public final ProgressStatusBinding binding;

	public BindingHolder(DocumentsAdapter callbacks, ProgressStatusBinding binding) {

		super(binding.root);

		this.callbacks = callbacks;
		this.binding = binding;
	}
}
