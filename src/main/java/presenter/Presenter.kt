/*
 * Methods a screen calls on its presenter; attachView takes the screen as a BaseView.
 */
package presenter

/**
 * A screen's presenter: attached to its view when the view is created, detached before it is
 * destroyed.
 */
interface Presenter {
    fun attachView(view: BaseView)

    fun detachView()

    fun onViewReady()

    fun destroy()
}
