/*
 * Shows a one-time suggestion to set up file storage, with a button that opens the storage
 * settings and one that goes straight to the documents list. On each new view, content and buttons
 * slide in, then the buttons fade in and the icon bobs without end. Destroying the view stores the
 * first-run flag that the settings screen reads. Leaving by the second button or by back clears
 * the back stack before showing the documents list.
 */
package me.sign.ui.filestorage.suggestion

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentManager
import app.ui.binding.ActionRowBinding
import me.sign.R
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.di5.StoragePrefsViewModel
import units.Dimensions

class FileStorageSuggestionFragment :
    BaseFragmentWithViewModel<ActionRowBinding, Any, StoragePrefsViewModel>(R.layout.first_time_storage) {
    @get:JvmName("viewModelValue") private val viewModel: StoragePrefsViewModel by viewModel()

    /**
     * The typed property stays private.
     */
    override fun getViewModel(): StoragePrefsViewModel = viewModel

    private var binding: ActionRowBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ActionRowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun getBinding(): ActionRowBinding? = binding

    override fun clearBinding() {
        binding = null
    }
    override fun onDestroyView() {
        // Runs on every view destruction, including when settings is opened on top. After that the
        // settings screen no longer counts as a first run.
        viewModel.storagePrefs.prefsManager.putBoolean(Keys.SHOW_SETTINGS_FIRST_TIME, true)
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().apply {
            secondaryButton.paintFlags = secondaryButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // Both buttons start transparent so they appear only during the fade phase, after the
            // slide-in ends.
            secondaryButton.alpha = 0f
            primaryButton.alpha = 0f

            // With add = true, settings is placed over this screen, and back returns here.
            primaryButton.setOnClickListener { FileStorageSettingsFragment.showSettingsFragment(parentFragmentManager, add = true) }
            secondaryButton.setOnClickListener { showDocumentsList() }
        }

        // The content slides down from 30dp above and the button row slides up from 35dp below.
        // Both take 500 ms and run together.
        val slideInSet = AnimatorSet()
        // Forces the frame to fill its parent before the slide offsets take effect.
        requireBinding().frameLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        slideInSet.playTogether(
            createSlideInAnimator(
                requireBinding().contentContainer,
                { requireBinding().contentContainer.alpha = 0f },
                Dimensions.dpToPx(-30.0f, requireContext())
            ),
            createSlideInAnimator(
                requireBinding().buttonRow,
                { requireBinding().buttonRow.alpha = 0f },
                Dimensions.dpToPx(35.0f, requireContext())
            )
        )
        val fadeInSet = AnimatorSet()
        fadeInSet.playTogether(
            ObjectAnimator.ofFloat(requireBinding().secondaryButton, View.ALPHA, 0f, 1f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
            },
            ObjectAnimator.ofFloat(requireBinding().primaryButton, View.ALPHA, 0f, 1f)
                .apply {
                    duration = 1000
                    interpolator = LinearInterpolator()
                },
            ObjectAnimator.ofFloat(
                requireBinding().iconView,
                "translationY",
                Dimensions.dpToPx(-6.0f, requireContext()),
                Dimensions.dpToPx(0.0f, requireContext())
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 400
                interpolator = CycleInterpolator(1.0f)
            }
        )
        // The slides run first. The button fades and the icon bob start only after both slides
        // finish.
        AnimatorSet().apply {
            playSequentially(slideInSet, fadeInSet)
            start()
        }
    }

    /**
     * Back leads to the documents list, not to the previous entry.
     */
    override fun exitApp() {
        showDocumentsList()
    }

    /**
     * The whole back stack is popped inclusive before the replace, so the documents list becomes
     * the only entry. Back from there therefore does not return here.
     */
    fun showDocumentsList() {
        val manager = parentFragmentManager
        val transactionManager =
            manager.beginTransaction().setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.pop_enter_from_left,
                R.anim.pop_exit_to_right
            )
        val fragment = DocumentsListFragment()
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        transactionManager.replace(R.id.container, fragment)
        transactionManager.addToBackStack(null)
        transactionManager.commit()
    }

    companion object {
        @JvmStatic
        fun createSlideInAnimator(
            target: ViewGroup,
            onAnimationEnd: () -> Unit,
            offset: Float
        ): AnimatorSet {
            // This callback runs at once while the animator is built, not when it ends, so the
            // target is hidden before the set starts.
            onAnimationEnd()
            val translateYAnim =
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, offset, 0f)
            translateYAnim.duration = 500
            translateYAnim.interpolator = LinearInterpolator()

            // The fade shares the 500 ms duration and linear timing of the translation, so the
            // view arrives fully opaque at its final position.
            val alphaAnim = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f)
            alphaAnim.duration = 500
            alphaAnim.interpolator = LinearInterpolator()

            return AnimatorSet().apply {
                playTogether(translateYAnim, alphaAnim)
            }
        }
    }
}
