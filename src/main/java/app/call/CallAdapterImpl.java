/*
 * Turns a call into the result shape a caller asked for, using flags fixed at construction. The
 * call is first wrapped in an I5.e_2 source and may then be adapted by ConsumerAdapter. After
 * that, the first true result flag picks the outer wrapper, and n reports the stored type.
 */
package app.call;

import G5.f;
import G5.n_2;

import I5.B_2;
import I5.C_2;
import I5.v_2;

import java.lang.reflect.Type;

import app.cancel.y;

public final class CallAdapterImpl implements wb.e_2
{
	public final Type type;
	public final boolean flowable;
	public final boolean singleResult;
	public final boolean bodyResult;
	public final boolean responseResult;
	public final boolean unitResult;
	public final boolean resultWrapped;

	@Override
	public final Object o(y call)
	{
		x5.e_2 adaper;
		
		I5.e_2 source =new I5.e_2(4, call);
		
		adaper=source;
		// flowable is checked before singleResult, so when both are true only ConsumerAdapter kind
		// 1 is used.
		if(this.flowable)
		{
			adaper=new ConsumerAdapter(source,1);
		}
		else if(this.singleResult)
		{
			adaper=new ConsumerAdapter(source,0);
		}
		
		// Result flags are tried in the order body, response, unit, wrapped, and the first true
		// one returns. For example, with flowable and bodyResult both set, the result is n_2
		// around f around ConsumerAdapter kind 1.
		if(this.bodyResult)
		{
			f c=new f(2 , adaper);
			return new n_2(c,1);
		}
		
		if(this.responseResult)
		{
			return new C_2(0, adaper);
		}
		
		if(this.unitResult)
		{
			// This branch ignores the adapted source entirely.
			return new B_2(0);
		}
		
		if(this.resultWrapped)
		{
			return new v_2(adaper);
		}
		
		// With no result flag set, the adapted source itself is returned.
		return adaper;
	}

	@Override
	public final Type n()
	{
		return this.type;
	}

	public CallAdapterImpl(Type type,boolean flowable,boolean singleResult,boolean bodyResult,boolean responseResult,boolean unitResult,boolean resultWrapped)
	{
		this.type=type;
		this.flowable=flowable;
		this.singleResult=singleResult;
		this.bodyResult=bodyResult;
		this.responseResult=responseResult;
		this.unitResult=unitResult;
		this.resultWrapped=resultWrapped;
	}
}
