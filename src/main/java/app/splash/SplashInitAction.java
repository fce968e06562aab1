/*
 * Two splash screen actions, picked by kind. Kind 0 wraps the fragment in Koin parameters. Any
 * other kind casts the fragment's presenter to SplashErrorHandler, asks it to load the server
 * certificate, and returns Unit.
 */
package app.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

import me.sign.ui.splashscreen.SplashFragment;

public final class SplashInitAction implements Function0<Object>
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
		switch(this.kind)
		{
			case 0:
				return ParametersHolderKt.parametersOf(this.fragment);

			// The cast throws ClassCastException if the presenter is not a SplashErrorHandler.
			default:
				((SplashErrorHandler) fragment.getPresenter()).loadServerCert();
				return Unit.INSTANCE;
		}
	}
}
