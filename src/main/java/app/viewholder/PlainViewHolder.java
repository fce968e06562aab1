/*
 * View holder that keeps no binding, only the item view it is given.
 */
package app.viewholder;

import android.view.View;

public final class PlainViewHolder extends BaseViewHolder
{
	public PlainViewHolder(View view) {
		super(view);
	}
}
