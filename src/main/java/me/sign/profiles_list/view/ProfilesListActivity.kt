/*
 * Lists profiles with search, add and confirm actions, driven by a view model. The view model
 * publishes profiles as observed data and sends `ViewEvent`s, which `handleEvent` turns into
 * navigation, dialogs or a blocked-profile overlay. When a profile is opened, the next screen is
 * chosen from the auth requirement, the user's status and a per-user password-checked flag. All
 * activities in the task are then finished.
 */
package me.sign.profiles_list.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DividerItemDecoration
import contracts.AddProfileContract
import data.AuthManager
import data.UserPreferences
import databinding.ActivityProfilesListBinding
import events.ViewEvent
import extensions.showKeyboard
import extensions.styleButtons
import me.sign.R
import me.sign.authpinscreen.AuthActivity
import me.sign.base.view_model.BaseVmActivity
import me.sign.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.start.StartActivity
import navigation.checkPasswordIntent
import navigation.pinCodeSetIntent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import profilesadapter.ProfilesAdapter
import profilesevents.AddProfile
import profilesevents.OpenProfile
import profilesevents.OpenStart
import profilesevents.ProfileBlocked
import profilesevents.ShowConfirmDialog
import profilesview.ProfilesListState
import profilesviewmodel.ProfilesListViewModel
import toolbar.ToolbarSettings

class ProfilesListActivity :
	BaseVmActivity<ActivityProfilesListBinding, ProfilesListState, ProfilesListViewModel>() {

	private val viewBinding: ActivityProfilesListBinding by lazy(LazyThreadSafetyMode.NONE) {
		ActivityProfilesListBinding.inflate(layoutInflater)
	}

	private val profilesViewModel: ProfilesListViewModel by viewModel()

	private val userPrefs: UserPreferences by inject()

	private val authRequired: AuthManager by inject()

	/**
	 * Lazy, so the adapter is created on first use in `onCreate`; a tapped item is passed to
	 * `selectProfile`.
	 */
	private val adapter by lazy {
		ProfilesAdapter { getViewModel().selectProfile(it) }
	}

	/**
	 * Reloads the list whenever the add-profile screen returns, whatever its result.
	 */
	private val createProfileLauncher = registerForActivityResult(AddProfileContract()) {
		getViewModel().loadProfiles()
	}

	override fun observeState() {
		super.observeState()
		getViewModel().profiles.observe(this) { adapter.setItems(it) }
	}

	override fun handleEvent(event: ViewEvent) {
		when (event) {
			is OpenProfile -> {
				val user = userPrefs.currentUser()
				val userId = user.id
				val needAuth = authRequired.isAuthRequired(userId)
				// The key is built from the user id: user 42 reads `prefs_user_42_check_pass`. A
				// missing key counts as false.
				val checkedPassword = userPrefs.preferences.getBoolean(
					"prefs_user_${userId}_check_pass", false)
				// Branches are tested in order. Example: if auth is not required, the status is
				// APPROVED and the flag is false, the check-password screen opens. With the flag
				// true, the PIN setup screen opens instead. The `else` branch is reached only if
				// the second `isAuthRequired` call returns true after the first returned false.
				val intent = when {
					needAuth -> Intent(this, AuthActivity::class.java).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
					(user.status == UserStatusDto.APPROVED || user.status == UserStatusDto.CREATED) && !checkedPassword -> checkPasswordIntent(
						this, null)
					!authRequired.isAuthRequired(userId) ->
						pinCodeSetIntent(this, true, true, userId)
					else -> Intent(this,
						AuthActivity::class.java).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				startActivity(intent)

				// Runs after `startActivity`, so the chosen screen starts before this activity and
				// the ones below it in the task are finished.
				finishAffinity()
			}
			is AddProfile -> createProfileLauncher.launch(Unit)
			is ShowConfirmDialog -> AlertDialog.Builder(this, R.style.MyDialog).apply {
				setTitle(R.string.common_alert_confirm_action)
				setPositiveButton(R.string.button_yes) { _, _ ->
					getViewModel().onActionConfirmed()
				}
				setNegativeButton(R.string.button_no) { dialog, _ ->
					dialog.dismiss()
				}
			}.create().also {
				it.styleButtons()
			}.show()
			is OpenStart -> Intent(this, StartActivity::class.java).also {
				startActivity(it)
			}
			is ProfileBlocked -> with(getBinding()) {
				profileIsBlocked.visibility = View.VISIBLE
				blockedOkButton.setOnClickListener {
					profileIsBlocked.visibility = View.GONE
				}
			}
			else -> super.handleEvent(event)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		with(getBinding()) {
			addProfileButton.setOnClickListener {
				getViewModel().addProfile()
			}
			profilesList.apply{
				adapter = this@ProfilesListActivity.adapter
				// The decoration is added only if this drawable resolves, but it is built without
				// the drawable.
				ContextCompat.getDrawable(
					this@ProfilesListActivity, R.drawable.shape_grey_divider)
					?.let {
						addItemDecoration(DividerItemDecoration(
							this@ProfilesListActivity, DividerItemDecoration.VERTICAL))
					}
			}

			with (searchInput) {
				val mask = ml.b_2(nl.a_2.a)
				val maskFormatWatcher = ol.b_2(mask)
				maskFormatWatcher.c(this)

				// Every text change sends the whole current text to `search`; the search button
				// sends the same text on demand.
				doAfterTextChanged {
					getViewModel().search(it.toString())
				}

				onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
					if (hasFocus) {
						showKeyboard(this, 200)
					}
				}
			}

			searchButton.setOnClickListener {
				getViewModel().search(getBinding().searchInput.text.toString())
			}
		}
	}

	/**
	 * Binds the layout's toolbar and sets the profiles title.
	 */
	override fun getHost(): ToolbarSettings =
		ToolbarSettings(
			getBinding().toolbarLayout.toolbar,
			title = getString(R.string.profiles_dictionary_view_title))

	companion object

	override fun getViewModel(): ProfilesListViewModel = profilesViewModel
	override fun getBinding(): ActivityProfilesListBinding = viewBinding
}
