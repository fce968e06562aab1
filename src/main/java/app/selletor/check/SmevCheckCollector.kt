package app.selletor.check

import animation.CurveInterpolators
import app.checkusers.CombinedDataSection
import app.checkusers.SingleDataSection
import app.checkusers.TitleSection
import app.checkusers.UiState as CheckUsersUiState
import app.dispatch.TaskRunner
import app.fragment.listener.FragmentActions
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.f
import kotlinx.coroutines.flow.FlowCollector
import me.sign.R
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.checkusersdata.recyclerview.CheckUserDataAdapter
import transition.BoundsTransition
import transition.TransitionRunner
import transition.ViewTransition
import ui.window.WindowLayoutHolder

/**
 * kind picks the handler: 0 renders SmevCheckFragment state, 1 fills CheckUsersDataFragment, and
 * anything else applies window layout info. value and target must match the kind, or the casts
 * throw.
 */
class SmevCheckCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val uiState = value as UiState
                val fragment = target as SmevCheckFragment
                // In failure the navigator's builder is used, otherwise the state builder.
                val statusViewBuilder: FragmentActions = if (uiState.isInFailure) {
                    fragment.navigatorLazy.value
                } else {
                    fragment.stateLazy.value
                }
                fragment.statusViewHelper.let { current ->
                    if (current == null || current.javaClass.name != statusViewBuilder.javaClass.name) {
                        statusViewBuilder.showDialog(
                            fragment.requireBinding(),
                            fragment,
                        )
                        fragment.statusViewHelper = statusViewBuilder
                    }
                }
                // The rest of the rendering is posted to the container, so it runs after this
                // emission returns, using this uiState.
                fragment.requireBinding().includedTwo.container.post(TaskRunner(3, fragment, uiState))
            }
            1 -> { // CheckUsersDataFragment
                val uiState = value as CheckUsersUiState
                val fragment = target as CheckUsersDataFragment
                // With null userData the list keeps its old rows, and the progress and button
                // handling below still runs.
                uiState.userData?.let { data ->
                    val adapter = fragment.requireBinding().listView.adapter as CheckUserDataAdapter
                    // Row order is fixed: the base info title, names, birth date and passport
                    // fields, then the SNILS title and value, then the INN title and value.
                    val userSections = buildList {
                        add(
                            TitleSection(
                                title = fragment.getString(R.string.check_user_data_base_user_info_section),
                                iconRes = R.drawable.ic_user,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_last_name_field),
                                data.lastname,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_first_name_field),
                                data.firstname,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_second_name_field),
                                data.secondname,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_birth_data_field),
                                data.birthdate,
                            ),
                        )
                        val passportData = data.passport
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_passport_field),
                                "${passportData.serie} ${passportData.number}",
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_field_issued_by),
                                passportData.issuedBy,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_field_issued_code),
                                passportData.issuedCode,
                            ),
                        )
                        add(
                            CombinedDataSection(
                                fragment.getString(R.string.check_user_data_field_issued_at),
                                passportData.issuedAt,
                            ),
                        )
                        add(
                            TitleSection(
                                title = fragment.getString(R.string.check_user_data_snils_section),
                                iconRes = R.drawable.ic_snils,
                            ),
                        )
                        add(
                            SingleDataSection(
                                value = data.snils,
                            ),
                        )
                        add(
                            TitleSection(
                                title = fragment.getString(R.string.check_user_data_inn_section),
                                iconRes = R.drawable.ic_file,
                            ),
                        )
                        add(
                            SingleDataSection(
                                value = data.inn,
                            ),
                        )
                    }
                    // The whole list is replaced, and notifyDataSetChanged redraws every row
                    // because no diff is computed.
                    adapter.items.clear()
                    adapter.items.addAll(userSections)
                    adapter.notifyDataSetChanged()
                }
                // While in progress both buttons stop taking clicks and the method returns early,
                // so resetButtons runs only when progress is false.
                if (uiState.inProgress) {
                    fragment.requireBinding().progressBar.show()
                    fragment.requireBinding().rightButton.isClickable = false
                    fragment.requireBinding().leftButton.isClickable = false
                    return
                }
                fragment.resetButtons()
            }
            else -> {
                val windowLayoutInfo = value as f
                val layoutParams = (target as WindowLayoutHolder).job

                // With no job, the layout info is dropped and nothing is stored or animated.
                if (layoutParams != null) {
                    val slidingLayout = layoutParams.target as SlidingPaneLayout

                    slidingLayout.v = windowLayoutInfo

                    val request: ViewTransition = BoundsTransition()
                    request.duration = 300L
                    request.interpolator = CurveInterpolators.create(0.2f, 0f, 0f, 1f)

                    // The transition is started before requestLayout, so the relayout caused by
                    // the new layout info comes after it begins. Keep this order.
                    TransitionRunner.beginDelayed(slidingLayout, request)

                    slidingLayout.requestLayout()
                }
            }
        }
    }
}
