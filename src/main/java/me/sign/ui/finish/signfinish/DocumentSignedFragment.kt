/*
 * Shows the screen that follows signing: it plays an entry animation and lets the user save or
 * share the signed documents as one archive or leave the screen. The arguments written by open()
 * choose the title, an optional return URL and the banners, and the banners fill a snapping
 * horizontal carousel. Button clicks and view-model events arrive in onSaveClicked, onStartSaving
 * and onEvent. These choose between the clarifying-dialog path and the FileSaverService path by
 * reading archiveViewModel.uiState. Outside that dialog, onSaveClicked runs
 * handlePendingReturnUrl, then requestInAppReview, then showDocumentsList, and the three-state
 * reviewLaunched flag decides whether a review is offered before navigation.
 */
package me.sign.ui.finish.signfinish

import app.senddocument.DocumentsAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.recyclerview.widget.PagerSnapHelper
import app.archive.ArchiveViewModel
import archive.ClarifyEvent
import app.archive.DocumentSignedArgsProvider
import app.archive.DocumentSignedClickListener
import app.archive.LinearLayoutFadeListener
import app.archive.PageIndicatorDecoration
import archive.SaveEvent
import archive.SavingCompletedEvent
import archive.SavingProgressEvent
import archive.SharePackageEvent
import app.archive.SignFinishAnimationListener
import app.keyrelease.SignScreenController
import banner.BannerClickListener
import app.ui.binding.TwoTextBinding
import com.google.android.gms.tasks.TaskExecutors
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.ListScreenBinding
import app.di.FragmentBackCallback
import app.dialogs.DialogListener
import app.error.EmptyParcelable
import app.error.ErrorEventFromStringRes
import app.error.UiEvent
import app.upload.CallbackAdapter as ArchiveResultCallback
import review.ReviewFlowListener as ReviewTaskListener
import me.sign.R
import me.sign.app.service.FileSaverService
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner
import me.sign.core.storage.PrefsManager
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import review.ReviewFlowListener
import app.user.PrefsManagerHolder as AppSettings
import app.user.UserPinCodeHolder
import app.task.TaggedRunnable
import timber.log.Timber
import app.credential.util.ErrorDialogHelper
import common.InAppReview
import app.archive.DocumentSignedState
import units.Dimensions as ViewHolderHelper
import java.io.File
import java.io.FileNotFoundException

/**
 * Holds its own binding in viewBinding, set in onCreateView and cleared by clearBinding. Accesses
 * through viewBinding?. do nothing once it is cleared, while getViewModelBinding() goes through
 * requireBinding().
 */
class DocumentSignedFragment :
    BaseFragmentWithViewModel<ListScreenBinding, EmptyParcelable, ArchiveViewModel>(R.layout.document_signed_state),
    DialogListener {
    private val appSettings: AppSettings by inject()
    private val userPinCodeHolder: UserPinCodeHolder by inject()
    private val archiveViewModel: ArchiveViewModel by stateViewModel()
    /**
     * Only a "button:" return URL sets this. handlePendingReturnUrl opens it once and resets it to
     * null, so a later save click reaches the review and navigation path.
     */
    private var pendingReturnUrl: String? = null
    private var buttonText: String? = null
    private var viewBinding: ListScreenBinding? = null
    /**
     * Remembers the dialog most recently shown from onEvent. The save and share handlers dismiss
     * it first, and it is dropped on errors and in onDestroyView.
     */
    private var currentDialog: DialogFragment? = null
    /**
     * Resolved on the first read of value. writeSignedArchive casts the result to
     * Array<DocumentDto> and throws IllegalArgumentException when the array is empty.
     */
    private val signedDocsProvider = lazy(DocumentSignedArgsProvider(this, 0))

    /**
     * onViewCreated casts the value to Array<Banner>?. A null or empty result leaves the carousel
     * unset and skips the delayed post of hideBannerRunnable.
     */
    val bannersProvider = lazy(DocumentSignedArgsProvider(this, 1))

    /**
     * @return A reference to the {BindingType} generated class allowing you to reference Views for this page
     */
    override fun getBinding() = viewBinding

    private fun getViewModelBinding() = requireBinding()

    /**
     * Handler on the main looper. hideBannerRunnable is posted on it 5000 ms after view creation
     * when banners exist.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    private val hideBannerRunnable = TaggedRunnable(11, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The base call's return value is discarded, and the fragment's view is the root of the
        // freshly inflated ListScreenBinding.
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = ListScreenBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(hideBannerRunnable)
        // Passing a null token removes every pending runnable and message on mainHandler, not only
        // hideBannerRunnable.
        mainHandler.removeCallbacksAndMessages(null)
        currentDialog = null
        // Ends any FileSaverService run started by onStartSaving once the view is destroyed.
        requireContext().stopService(Intent(requireContext(), FileSaverService::class.java))
        // Writes back a copy made by DocumentSignedState.copy with all five flags false. If
        // uiState holds null, it stays null.
        archiveViewModel.uiState.value = archiveViewModel.uiState.value?.let { DocumentSignedState.copy(it, false, false, false, false, false, 31) }
    }

    override fun onResume() {
        super.onResume()
        // Если анимация не стартовала, то стартуем обязательно
        if (archiveViewModel.uiState.value?.isAnimationStarted == false) {
            kotlin.runCatching {
                playSuccessAnimation()
            }.onFailure {
                Timber.e("Ошибка воспроизведения анимации: $it")
            }
        }
    }

    /**
     * Called when the view is ready to do view initialization
     *
     * @param view The fragments view
     * @param savedInstanceState The previous state of the fragment
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("DocSignedFragment: args=$arguments")

        // The callback is tied to viewLifecycleOwner, so it is removed together with the view
        // rather than with the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(2, this))
        // Hides the cancel text (textView14) of the progress layout on this screen.
        viewBinding?.progressLayout?.btnCancel?.isGone = true

        // A missing or false EXTRA_IS_PACKAGE picks the single-document title.
        val titleRes = if (arguments?.getBoolean(EXTRA_IS_PACKAGE, false) == true)
            R.string.document_signed_archive_title_multi
        else
            R.string.document_signed_title
        viewBinding?.title?.setText(titleRes)

        // The save button, the return button and the subtitle start fully transparent.
        // playSuccessAnimation fades the save button in and hands the others to its listeners.
        viewBinding?.buttonSave?.alpha = 0f
        viewBinding?.buttonReturn?.apply {
            alpha = 0f
            // The label changes only when DocumentIncomingParentFragment sits directly below this
            // screen on the back stack. A "button:" return URL further down replaces this text
            // again.
            if (isIncomingParentOnTop()) {
                text = getString(R.string.signed_document_return)
            }
        }
        viewBinding?.subtitleLayout?.alpha = 0f
        viewBinding?.buttonReturn?.apply {
            // OR-ing in the flag keeps the existing paint flags and adds an underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        viewBinding?.buttonSave?.setOnClickListener(DocumentSignedClickListener(this, 0))

        getViewModelBinding().buttonReturn.setOnClickListener(DocumentSignedClickListener(this, 1))

        val banners = bannersProvider.value as Array<Banner>?
        if (!banners.isNullOrEmpty()) {
            val bannerList = banners.toList()
            val snapHelper = PagerSnapHelper()

            val layoutManager = SlowHorizontalLayoutManager(requireContext())

            getViewModelBinding().bannersList.layoutManager = layoutManager
            // The adapter receives a mutable copy typed as Any, while BannerClickListener receives
            // the original list.
            getViewModelBinding().bannersList.adapter =
                DocumentsAdapter(bannerList.toMutableList<Any>(), BannerClickListener(9, bannerList, this), 1)

            // The page indicator is drawn only when there are at least two banners.
            if (bannerList.size > 1) {
                val itemDecoration =
                    PageIndicatorDecoration(requireContext(), bannerList.size)
                getViewModelBinding().bannersList.addItemDecoration(itemDecoration)
            }
            snapHelper.attachToRecyclerView(getViewModelBinding().bannersList)
            // Start in the middle so the carousel can be scrolled both ways
            val MONSTER_NUMBER = Int.MAX_VALUE / 2
            val centralPosition = MONSTER_NUMBER - MONSTER_NUMBER % bannerList.size
            getViewModelBinding().bannersList.scrollToPosition(centralPosition)
        } else Timber.d("DocSigned: Список баннеров пуст: Banners.size: ${(bannersProvider.value as Array<Banner>?)?.size}, ")

        // Two formats are understood: "button:<label>:<url>" stores a labelled target for later,
        // and "navigate:<url>" opens the URL at once. Each split uses limit 2, so colons inside
        // the URL survive: "button:Done:scheme:rest" gives the label "Done" and the URL
        // "scheme:rest". The action is matched ignoring case. Without a colon, takeIf yields null
        // and only a log line is written.
        val returnUrl = arguments?.getString(EXTRA_RET_URL)
        if (returnUrl != null){
            val actionAndRestUrl = returnUrl.split(":", limit = 2)
            when(actionAndRestUrl.firstOrNull()?.lowercase()?.takeIf { actionAndRestUrl.size == 2 }) {
                "button" -> {
                    val buttonTextAndUrl = actionAndRestUrl[1].split(":", limit=2)
                    if (buttonTextAndUrl.size == 2) {
                        buttonText = buttonTextAndUrl[0]
                        pendingReturnUrl = buttonTextAndUrl[1]
                        getViewModelBinding().buttonReturn.text = buttonText
                    } else Timber.d("incomplete returl button action from $returnUrl")
                }
                "navigate" -> {
                    // Opened during view creation without the fallback, so a missing handler is
                    // only logged and the screen stays.
                    openReturnUrl(actionAndRestUrl[1], false)
                }
                else -> Timber.d("unknown returl action ${actionAndRestUrl.firstOrNull()} from $returnUrl")
            }
        }
        // Posted last, after the return URL is handled, and only when banners exist.
        if (!banners.isNullOrEmpty()) mainHandler.postDelayed(hideBannerRunnable, 5000)
    }
    /**
     * Takes the back-stack entry just below the top, treats its name as a class name and compares
     * that class with DocumentIncomingParentFragment. Every failure gives false. With one entry
     * the index is -1 and the call throws, an empty stack yields "" which Class.forName rejects,
     * and a null name becomes "null". showDocumentsList names its entry with the class name so
     * that this check can match it.
     */
    private fun isIncomingParentOnTop():Boolean {
        return runCatching {
            parentFragmentManager
                .let { if (it.backStackEntryCount > 0) it.getBackStackEntryAt(it.backStackEntryCount - 2).name else "" }
                .let { Class.forName(it.toString()) }
                .let { it == DocumentIncomingParentFragment::class.java }
        }.getOrNull() ?: false
    }

    /**
     * Opens the URL with ACTION_VIEW and logs any exception. Only an ActivityNotFoundException
     * with withFallbackOnError set replaces the screen. Any other exception, or the flag being
     * false, leaves the current screen in place.
     */
    private fun openReturnUrl(returnUrl: String, withFallbackOnError: Boolean) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(returnUrl)
            startActivity(browserIntent)
        } catch (e: Exception) {
            Timber.e("Can not open returl string: $returnUrl")
            // in this case we try go to documents list
            if(e is ActivityNotFoundException && withFallbackOnError) {
                // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every entry,
                // so the documents list becomes the only entry on the stack.
                parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                parentFragmentManager.commit {
                    setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    replace(R.id.container, DocumentsListFragment())
                    addToBackStack(null)
                }
            }
        }
    }

    /**
     * Override this method to return your corresponding implementation of the ViewModel
     */
    override fun getViewModel(): ArchiveViewModel {
        return archiveViewModel
    }

    @Suppress("DEPRECATION")
    private fun playSuccessAnimation() {
        val title = viewBinding?.title
        val icon = viewBinding?.icon
        val subtitle = viewBinding?.subtitleLayout
        val signResult = viewBinding?.signResultLayout
        val returnDocsBtn = viewBinding?.buttonSave
        val detailsBtn = viewBinding?.buttonReturn
        val navigationFooter = viewBinding?.bannersList

        val context = requireActivity()

        // Plays two phases one after the other. In phase one, all parts run together: after 1000
        // ms the icon shrinks to 60% and the sign-result block rises, both over 1000 ms; the title
        // fades out in 400 ms while the subtitle jumps up 90 dp; and both buttons move to -90 dp
        // with the default duration. In phase two, the save button slides from -70 to -90 dp while
        // fading in over 700 ms, and after a 700 ms delay the banner list rises from 500 dp below
        // to its resting place over 700 ms.
        AnimatorSet().apply {

            val animatorSet1 = AnimatorSet()
            val animatorSet2 = AnimatorSet()
            val animatorSet3 = AnimatorSet()
            val animatorSet4 = AnimatorSet()
            //анимация уменьшения иконки
            val scaleIconX = ObjectAnimator.ofFloat(icon, "scaleX", 0.6f).apply {
                duration = 1000
                startDelay = 1000
            }
            val scaleIconY = ObjectAnimator.ofFloat(icon, "scaleY", 0.6f).apply {
                duration = 1000
                startDelay = 1000
            }
            animatorSet2.playTogether(scaleIconX, scaleIconY)


            var mDisplay = DisplayMetrics()
            // From API 30 the display comes from the activity, and older versions use the
            // deprecated defaultDisplay, hence the suppression above. A null display leaves
            // heightPixels at 0, and then signResult does not move.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display?.getMetrics(mDisplay)
            } else {
                context.windowManager.defaultDisplay.getMetrics(mDisplay)
            }

            // On a screen 2400 px tall, the sign-result block moves up by 2400 / 6 = 400 px.
            val viewHeight: Int = mDisplay.heightPixels
            val translationY = ObjectAnimator.ofFloat(
                signResult, View.TRANSLATION_Y, -(viewHeight / 6.0f)
            ).apply {
                duration = 1000
                startDelay = 1000
            }
            val translationYHalf = ObjectAnimator.ofFloat(
                subtitle, View.TRANSLATION_Y, ViewHolderHelper.dpToPx(-90.0f, context)
            ).apply {
                // A 1 ms duration makes the subtitle jump almost at once, in the same instant the
                // title starts fading.
                duration = 1
                startDelay = 1000
            }
            //анимация исчезновения заголовка
            val titlehide = ObjectAnimator.ofFloat(title, View.ALPHA, 1f, 0f).apply {
                duration = 400
                startDelay = 1000
                addListener(LinearLayoutFadeListener(subtitle,1))
                addListener(LinearLayoutFadeListener(subtitle,0))
            }
            animatorSet3.playTogether(titlehide, translationYHalf)

            val translationYFull2 = ObjectAnimator.ofFloat(
                returnDocsBtn, View.TRANSLATION_Y, ViewHolderHelper.dpToPx(-90.0f, context)
            )
            val translationYFull3 = ObjectAnimator.ofFloat(
                detailsBtn, View.TRANSLATION_Y, ViewHolderHelper.dpToPx(-90.0f, context)
            )
            animatorSet4.playTogether(translationYFull2, translationYFull3)

            animatorSet1.playTogether(
                animatorSet2,
                translationY,
                animatorSet3,
                animatorSet4)
            val animatorSet5 = AnimatorSet()
            val animatorSet6 = AnimatorSet()

            val slideUpButton = ObjectAnimator.ofFloat(
                returnDocsBtn, View.TRANSLATION_Y, ViewHolderHelper.dpToPx(-70.0f, context),
                ViewHolderHelper.dpToPx(-90.0f, context)
            ).apply {
                duration = 700
            }

            val showButton = ObjectAnimator.ofFloat(returnDocsBtn, View.ALPHA, 0f, 1f).apply {
                duration = 700
                addListener(SignFinishAnimationListener(0, detailsBtn))
            }
            animatorSet6.playTogether(slideUpButton, showButton)


            ObjectAnimator.ofFloat(
                navigationFooter, View.TRANSLATION_Y, ViewHolderHelper.dpToPx(500f, context), 0f
            ).apply {
                addListener(SignFinishAnimationListener(1, navigationFooter))
                startDelay = 700
                duration = 700
            }.apply { animatorSet5.playTogether(animatorSet6, this) }
            playSequentially(animatorSet1, animatorSet5)

            // Attached to the outer set, so this listener observes the whole two-phase sequence
            // rather than a single animator.
            addListener(SignFinishAnimationListener(2, this@DocumentSignedFragment))
        }.start()

    }

    /**
     * Has three states. false means no review has been requested yet, true means
     * requestInAppReview started a review flow, and null means it has already taken the navigation
     * path once.
     */
    private var reviewLaunched: Boolean? = false

    /**
     * The stored counter qualifies at 1, 10 or any multiple of 50, including 0. For example, 50
     * and 100 qualify and 49 does not. Nothing here changes the counter.
     */
    fun requestInAppReview() {
        var inAppReviewShouldShown = false

        val oldReview = appSettings.prefsManager.getInt(PrefsManager.Keys.IN_APP_REVIEW_COUNT)
        if(oldReview == 1 || oldReview == 10 || oldReview % 50 == 0) inAppReviewShouldShown = true

        // The first call with a qualifying count only requests the review flow and does not
        // navigate. The listeners registered below receive the result.
        if (inAppReviewShouldShown && reviewLaunched == false) {
            // save state for ensure about 1 in app review offer only
            reviewLaunched = true
            Timber.d("inAppReviewShouldShown")
            val activity = requireActivity() as AppCompatActivity
            // Set before the flow is requested, and reset to null on the navigation path below.
            InAppReview.callback = DocumentSignedArgsProvider(this, 3)
            Timber.d ("requestrewview: navigator = ${InAppReview.callback}")
            try {
                // A null reviewManager means nothing is requested, but reviewLaunched stays true,
                // so the next call goes straight to navigation.
                val reviewInfoTask = InAppReview.reviewManager?.requestReviewFlow()
                if (reviewInfoTask != null) {
                    reviewInfoTask.addOnCompleteListener(ReviewFlowListener(7, activity))
                    // The success and failure listeners run on the main-thread executor. The
                    // completion listener, added without an executor, also runs on the main
                    // thread, as the Tasks API does by default.
                    val executor = TaskExecutors.MAIN_THREAD
                    reviewInfoTask.addOnSuccessListener(executor, ReviewTaskListener(5))
                    reviewInfoTask.addOnFailureListener(executor, ReviewTaskListener<Any?>(6))
                }
            } catch (e: Exception) {
                Timber.e ("InAppReview: error: ${e.message}, navigator = ${InAppReview.callback}")
            }
        }
        else {
            // Traces: when reviewLaunched is true, this block is skipped and the code navigates.
            // When it is false with a count that does not qualify, the code also navigates. When
            // it is null with a qualifying count, the auth screen may be shown, and then the
            // method returns without navigating.
            if (reviewLaunched != true) {
                val reviewForTimer = appSettings.prefsManager.getInt(PrefsManager.Keys.IN_APP_REVIEW_COUNT)
                if(reviewForTimer == 1 || reviewForTimer == 10 || reviewForTimer % 50 == 0) {
                    // Acts only when reviewLaunched is null and isGalreTix() returns false.
                    if(reviewLaunched == null && !userPinCodeHolder.isGalreTix()) {
                        Timber.d("review already launched but timer expired too")
                        try {
                            // An IllegalStateException from a fragment whose manager is gone is
                            // caught and logged.
                            SignScreenController.showAuthScreen(parentFragmentManager)
                        } catch (e: IllegalStateException){
                            Timber.e("The timer has expired, you need to return to the authentication screen, but current fragment already dead")
                        }
                    }
                    return
                }
            }
            reviewLaunched = null
            InAppReview.callback = null
            Timber.d("review should not shown or already launced -> popBackStack")
            showDocumentsList()
        }
    }

    /**
     * Has three destinations. If isGalreTix() is false, it shows the auth screen. Otherwise, when
     * DocumentIncomingParentFragment is below this screen, it clears the stack and adds a new one
     * under its class name, which isIncomingParentOnTop recognises. In every other case it clears
     * the stack and shows DocumentsListFragment.
     */
    fun showDocumentsList() {
        if(!userPinCodeHolder.isGalreTix()) {
            SignScreenController.showAuthScreen(parentFragmentManager)
        } else if(isIncomingParentOnTop()){
            parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            parentFragmentManager.commit {
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                replace(R.id.container, DocumentIncomingParentFragment())
                addToBackStack(DocumentIncomingParentFragment::class.java.name)
            }
        } else  {
            parentFragmentManager.commit {
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                // The pop is requested while the transaction is being built, so it is queued ahead
                // of that transaction's commit.
                parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                replace(R.id.container, DocumentsListFragment())
                addToBackStack(null)
            }
        }
    }

    override fun onSaveClicked() {
        val state = archiveViewModel.uiState.value
        // From the clarifying dialog this button shares the archive. The zip is written to the same cache
        // path that SharePackageEvent later hands to FileProvider.
        if (state != null && state.isClarifyingDialogVisible) {
            currentDialog?.dismiss()
            kotlin.runCatching {
                // The target is cacheDir/<archive_name>.zip, the same file the SharePackageEvent
                // branch of onEvent shares. writeSignedArchive is called with resume set to true.
                val tempUri = Uri.fromFile(File("${requireContext().cacheDir}/${requireContext().getString(R.string.archive_name)}.zip"))
                writeSignedArchive(tempUri, true)
            }.onFailure {
                Timber.e("ошибка в процессе шаринга файла: $it")
                // writeSignedArchive throws IllegalArgumentException when there are no signed
                // documents, so an empty input posts a different progress resource than other
                // failures such as FileNotFoundException.
                if (it is IllegalArgumentException) {
                    archiveViewModel.postProgress(2131951897)
                } else {
                    archiveViewModel.postProgress(2131951896)
                }
            }
        }
        else {
            // A pending return URL takes priority: the review and navigation path runs only when
            // handlePendingReturnUrl returns false.
            archiveViewModel.uiState.value = archiveViewModel.uiState.value?.let { DocumentSignedState.copy(it, false, true, false, false, false, 57) }
            currentDialog?.dismiss()
            if (handlePendingReturnUrl()) {
                return
            }
            requestInAppReview()
        }
    }

    /**
     * When a URL is pending, it relabels the return button as return or share depending on
     * isIncomingParentOnTop, opens the URL with the fallback to the documents list, clears the URL
     * and returns true. When nothing is pending, it returns false.
     */
    fun handlePendingReturnUrl(): Boolean {
        pendingReturnUrl?.let { url ->
            viewBinding?.let { binding ->
                binding.buttonReturn.text = if (isIncomingParentOnTop()) {
                    getString(R.string.signed_document_return)
                } else {
                    getString(R.string.signed_document_share)
                }
            }
            openReturnUrl(url, true)
            pendingReturnUrl = null
            return true
        }
        return false
    }

    override fun onStartSaving() {
        val state = archiveViewModel.uiState.value
        // From the clarifying dialog saving goes through the system file picker. Otherwise the background
        // saver service does the work.
        if (state != null && state.isClarifyingDialogVisible) {
            currentDialog?.dismiss()
            kotlin.runCatching {
                // Opens the folder picker with no starting location. The chosen tree URI goes to
                // ArchiveResultCallback(15, this). If launching fails, the error is only logged.
                saveFileLauncher.launch(null)
            }.onFailure { Timber.e("не найдена активность файлового провайдера $it") }

        }
        else {
            currentDialog?.dismiss()
            // The service is started before setShareFlags(true, true) updates the view model.
            requireContext().startService(Intent(requireContext(), FileSaverService::class.java))
            archiveViewModel.setShareFlags(true, true)
        }
    }

    override fun onDialogDismissed(dialog: DialogInterface) {
        // The second argument tells whether the clarifying dialog was showing, treating a missing
        // state as not.
        archiveViewModel.setShareFlags(false, archiveViewModel.uiState.value?.isClarifyingDialogVisible == true)
    }

    /**
     * Left empty, so link clicks and exit requests from dialogs do nothing on this screen.
     */
    override fun onLinkClicked() {}

    override fun exitApp() {}

    /**
     * All three saving events call setProgressVisible with isUserStorageConfigured, which counts
     * as false when no state exists, so without a configured storage the result layout stays
     * visible. Clarify and Save events show a dialog and remember it in currentDialog for later
     * dismissal. An error drops the dialog, hides progress and shows the message. Any other event
     * goes to the base class.
     */
    override fun onEvent(event: UiEvent) {

        when (event) {
            is SavingProgressEvent -> {
                setProgressVisible(
                    archiveViewModel.uiState.value?.isUserStorageConfigured ?: false
                )
            }
            is SavingCompletedEvent -> {
                setProgressVisible (
                    archiveViewModel.uiState.value?.isUserStorageConfigured ?: false
                )
            }
            is SharePackageEvent -> {
                setProgressVisible(
                    archiveViewModel.uiState.value?.isUserStorageConfigured ?: false
                )
                // Shares the zip that onSaveClicked wrote to the cache, exposed as a content URI
                // through the file_provider authority.
                Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "application/zip"
                    putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            requireContext(), requireContext().getString(R.string.file_provider),
                            File("${requireContext().cacheDir}/${requireContext().getString(R.string.archive_name)}.zip")
                        )
                    )

                    // Without this read grant, the receiving app could not open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }.also {
                    startActivity(Intent.createChooser(it, null))
                }
            }
            is ClarifyEvent -> {
                ClarifyingDialog().also { dialog ->
                    ErrorDialogHelper.showDialog(this, dialog, "clarifyDialogFragment")
                    currentDialog = dialog
                }
            }
            is SaveEvent -> {
                SaveFileDialog().also { dialog ->
                    ErrorDialogHelper.showDialog(this, dialog, "saveDialogFragment")
                    currentDialog = dialog
                }
            }
            is ErrorEventFromStringRes -> {
                currentDialog?.dismiss()
                currentDialog = null
                setProgressVisible(false)
                showMessageRes(event.error)
            }
            else -> super.onEvent(event)
        }
    }

    override fun clearBinding() {
        viewBinding = null
    }

    companion object {
        const val initialIndex = 0
        private const val EXTRA_RET_URL = "EXTRA_RET_URL"
        private const val EXTRA_IS_PACKAGE = "EXTRA_IS_PACKAGE"

        /**
         * Stores the flags, the nullable return URL and both arrays as arguments, then replaces
         * R.id.container with the new fragment and adds it to the back stack without a name. A
         * null retUrl makes onViewCreated skip return URL parsing.
         */
        fun open(
            fragmentManager: FragmentManager,
            isPackage: Boolean,
            retUrl: String?,
            docs: Array<DocumentDto>,
            banners: Array<Banner>,
        ) {
            val fragment = DocumentSignedFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(EXTRA_IS_PACKAGE, isPackage)
                putString(EXTRA_RET_URL, retUrl)
                putParcelableArray("EXTRA_DOCS", docs)
                putParcelableArray("EXTRA_BANNERS", banners)
            }
            val transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            transaction.replace(R.id.container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * Switches between the result layout and the progress layout. isInvisible keeps the hidden
     * view's space, so the layout does not shift.
     */
    private fun setProgressVisible(visible: Boolean) {
        viewBinding?.signResultLayout?.isInvisible = visible
        viewBinding?.progressLayout?.root?.isInvisible = !visible
    }

    /**
     * Cast to String and passed to zipPackage as the archive name.
     */
    private val zipNameProvider = lazy(DocumentSignedArgsProvider(this, 2))

    /**
     * Registered as a field initializer, so registration happens before the fragment starts, which
     * the Activity Result API requires.
     */
    private val saveFileLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree(),
        ArchiveResultCallback(15, this) as ActivityResultCallback<android.net.Uri?>
    )

    /**
     * Opens the output stream first, and that call can throw FileNotFoundException. Only then does
     * it reject an empty document array with IllegalArgumentException. Otherwise it hands the
     * documents, assets, stream, zip name, cache path and resume flag to zipPackage.
     */
    @Throws(FileNotFoundException::class)
    fun writeSignedArchive(outUri: Uri, resume:Boolean) {
        val viewModel = archiveViewModel
        val outputStream = requireContext().contentResolver.openOutputStream(outUri)
        if ((signedDocsProvider.value as Array<DocumentDto>).isEmpty()) {
            throw IllegalArgumentException("отсутствуют подписанные документы")
        }
        viewModel.zipPackage(
            signedDocsProvider.value as Array<DocumentDto>, requireContext().assets, outputStream,
            zipNameProvider.value as String, requireContext().cacheDir.path, resume
        )
    }

}

// The screen's views under the names of the generated ListScreenBinding (layout document_signed_state).
private val ListScreenBinding.title get() = footerText
private val ListScreenBinding.icon get() = logo
private val ListScreenBinding.buttonReturn get() = primaryButton
private val ListScreenBinding.buttonSave get() = secondaryButton
private val ListScreenBinding.subtitleLayout get() = buttonBar
private val ListScreenBinding.signResultLayout get() = contentLayout
private val ListScreenBinding.progressLayout get() = headerBinding
private val ListScreenBinding.bannersList get() = recyclerView
/**
 * The cancel text of the progress layout, hidden in onViewCreated.
 */
private val TwoTextBinding.btnCancel get() = textView14
