package app.viewholder;

import app.ui.binding.IconTitleBinding;

public final class IconViewHolder extends BaseViewHolder
{
	public final IconTitleBinding binding;
	public IconViewHolder(IconTitleBinding binding)
	{
		// The view from binding.getRoot() is the one wrapped; the binding is kept for its fields.
		super(binding.getRoot());
		this.binding=binding;
	}
}
