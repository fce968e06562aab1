/*
 * Adapts a source by handing it a wrapper around each incoming status. Kind 0 wraps the status in
 * a B_2 built with 7, and any other kind wraps it in a T0_2.
 */
package app.call;

import K6.B_2;

import app.delegates.T0_2;

import x5.f;

import I5.e_2;

public final class ConsumerAdapter extends x5.e_2
{
	public final int kind;
	public final e_2 source;
	public ConsumerAdapter(e_2 source,int kind)
	{
		super();
		this.kind=kind;
		this.source=source;
	}
	@Override
	public final void g(f status)
	{
		switch(this.kind)
		{
			case 0:
			{
				B_2 c=new B_2(7, status);
				source.f(c);
				return;
			}
			
			default:
			{
				T0_2 c=new T0_2(status);
				source.f(c);
				return;
			}
		}
	}
}
