/*
 * Common abstract base for view holders, passing the item view straight to
 * RecyclerView.ViewHolder.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
	public BaseViewHolder(View view)
	{
		super(view);
	}
}
