/*
 * Cancels a wrapped task, first setting a volatile flag so other threads see the handle as
 * cancelled.
 */
package app.call;

import z5.b_2;

public final class CancelHandle implements b_2
{
	public final wb.c_2 task;
	public CancelHandle(wb.c_2 task) {
		this.task = task;
	}
	public volatile boolean cancelled;
	@Override
	public final void a()
	{
		this.cancelled = true;
		this.task.cancel();
	}
}
