package app.viewholder;

import app.ui.binding.IconTextBinding;

public final class TextViewHolder extends BaseViewHolder
{
	public final IconTextBinding binding;
	public TextViewHolder(IconTextBinding binding)
	{
		// The view from binding.getRoot() is the one wrapped; the binding is kept for its fields.
		super(binding.getRoot());
		this.binding=binding;
	}
}
