package app.viewholder;

import android.view.View;

import g1.d0_2;

/**
 * Shared base so every holder passes its view through one constructor.
 */
public abstract class BaseViewHolder extends d0_2
{
	public BaseViewHolder(View view)
	{
		super(view);
	}
}
