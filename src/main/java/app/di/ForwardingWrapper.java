/*
 * Presenter subclass that only hands its view to the BasePresenter constructor.
 */
package app.di;

import app.presenter.BasePresenter;
import presenter.BaseView;

public final class ForwardingWrapper extends BasePresenter {
    public ForwardingWrapper(BaseView view) {
        super(view);
    }
}
