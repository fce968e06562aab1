package app.splash;

import P2.I2_2;

import X5.d_2;
import X5.n_2;

import me.sign.ui.splashscreen.SplashFragment;

public final class SplashInitAction implements k6.a_2
{
	public final int kind;
	public final SplashFragment fragment;
	public SplashInitAction(SplashFragment fragment, int kind)
	{
		this.kind=kind;
		this.fragment=fragment;
	}

	@Override
	public final Object invoke()
	{
		// Any kind other than 0 takes the certificate branch, so a new kind needs its own case.
		switch(this.kind)
		{
			case 0:
				return I2_2.a(this.fragment);

			default:
				((SplashErrorHandler) ((d_2) fragment.presenterLazy).getValue()).loadServerCert();
				return n_2.a;
		}
	}
}
