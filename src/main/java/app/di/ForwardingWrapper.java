package app.di;

import app.presenter.BasePresenter;
import app.view.PresenterView;

/**
 * Adds nothing to BasePresenter and passes the view straight to its constructor.
 */
public final class ForwardingWrapper extends BasePresenter {
    public ForwardingWrapper(PresenterView view) {
        super(view);
    }
}
