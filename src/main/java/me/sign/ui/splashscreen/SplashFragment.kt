/*
 * Shows a single-image splash screen, and once its view exists it rewrites the stored file-storage
 * settings to unlimited duration and size. One second after that it hands control to the
 * presenter's onResume. Koin builds the presenter with this fragment as a parameter, so the
 * presenter can call showErrorHandler. That method stacks an ErrorHandlerFragment and routes its
 * dismissal result back to the presenter.
 */
package me.sign.ui.splashscreen

import me.sign.R

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FrameImageBinding
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.errors.ErrorHandlerFragment
import me.sign.utils.storage.StorageDurationOption
import me.sign.utils.storage.StorageSizeOption
import app.authpin.FragmentTransactions
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.user.FileStorageStore
import presenter.Presenter
import app.splash.SplashErrorHandler
import androidx.viewbinding.ViewBinding

class SplashFragment :
    BaseFragmentWithPresenter<FrameImageBinding, SplashErrorHandler>() {
    /**
     * Holds the inflated binding only from onCreateView until onDestroyView or clearBinding, and
     * is null outside that window, which is why getBinding returns a nullable type.
     */
    private var binding: FrameImageBinding? = null

    /**
     * Created lazily on first access, with this fragment passed as the constructor parameter so
     * the presenter can call back into it.
     */
    override val presenter: SplashErrorHandler by inject { parametersOf(this) }
    private val storagePrefs: FileStorageStore by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager attaches the returned root to the
        // container itself.
        return FrameImageBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun providePresenter(): Presenter = presenter

    override fun getBinding(): ViewBinding? = binding

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding the destroyed view hierarchy
        // while the fragment instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lift the storage limits while keeping the rest of the stored settings
        storagePrefs.saveFileStorage(
            storagePrefs.getFileStorage().copy(
                duration = StorageDurationOption.UNLIMITED_STORAGE_DURATION,
                size = StorageSizeOption.UNLIMITED_STORAGE_SIZE
            )
        )

        // The task is posted to the main looper, so presenter.onResume runs on the UI thread 1000
        // ms after the view is created, and the splash image stays up for at least that second.
        Handler(Looper.getMainLooper()).postDelayed({
            presenter.onResume()
        }, 1000L)
    }

    override fun clearBinding() {
        binding = null
    }

    fun showErrorHandler() {
        // The listener is tied to this fragment's lifecycle and fires when the error fragment
        // publishes a result under this key. The bundle contents are ignored, and only the
        // dismissal is reported to the presenter.
        parentFragmentManager.setFragmentResultListener("ERROR_HANDLER_DIALOG_REQUEST_KEY", this) { _, _ ->
            presenter.onErrorDialogDismissed()
        }
        // The four animations cover enter and exit for this add, then pop-enter and pop-exit for
        // when the entry is popped.
        val transaction = FragmentTransactions.beginAnimated(parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
        val fragment = ErrorHandlerFragment()
        fragment.arguments = Bundle()
        transaction.add(2131362330, fragment)
        // The back-stack entry lets the back key remove the error fragment and play the pop
        // animations.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
