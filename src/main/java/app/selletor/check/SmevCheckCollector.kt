/*
 * Collects flow values for one of two screens, picked by kind. Kind 0 treats each value as the
 * check screen's UiState and drives SmevCheckFragment; kind 1 treats it as CheckUsersUiState and
 * fills CheckUsersDataFragment's list. Value and target are cast without checks, so kind, target
 * type and flow element type must agree, or emit throws ClassCastException. For kind 0 the status
 * view helper is swapped only when its class changes, and rendering is then posted to the view.
 * For kind 1 the whole adapter list is rebuilt from user data, and progress and buttons are then
 * set.
 */
package app.selletor.check

import app.checkusers.CombinedDataSection
import app.checkusers.SingleDataSection
import app.checkusers.HeaderSection
import app.checkusers.UiState as CheckUsersUiState
import app.dispatch.TaskRunner
import app.fragment.listener.FragmentActions
import kotlinx.coroutines.flow.FlowCollector
import me.sign.R
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import checkusers.ui.CheckingDataAdapter

/**
 * kind is fixed at construction; for any value other than 0 or 1, emit does nothing.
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
                // A failing state picks the builder from navigatorLazy and any other state picks
                // it from stateLazy. Reading value forces the chosen Lazy, so its first creation
                // happens inside emit.
                val statusViewBuilder: FragmentActions = if (uiState.isInFailure) {
                    fragment.navigatorLazy.value as FragmentActions
                } else {
                    fragment.stateLazy.value as FragmentActions
                }
                // Classes are compared by name, so showDialog runs only when the builder's class
                // differs from the stored helper's. For example, two failing states in a row show
                // the navigator's dialog once, and the second emission skips it.
                fragment.statusViewHelper.let { current ->
                    if (current == null || current.javaClass.name != statusViewBuilder.javaClass.name) {
                        statusViewBuilder.showDialog(
                            fragment.requireBinding(),
                            fragment,
                        )
                        // Storing the builder after showDialog is what lets the next emission see
                        // that nothing changed.
                        fragment.statusViewHelper = statusViewBuilder
                    }
                }
                // Rendering is posted to includedTwo's root instead of run inline, so it runs
                // later on the UI thread, after the dialog switch above; TaskRunner 3 receives the
                // fragment and the state.
                fragment.requireBinding().includedTwo.root.post(TaskRunner(3, fragment, uiState))
            }
            1 -> { // CheckUsersDataFragment
                val uiState = value as CheckUsersUiState
                val fragment = target as CheckUsersDataFragment
                // With null user data the current list is left untouched, and only the progress
                // handling below runs.
                uiState.userData?.let { data ->
                    val adapter = fragment.requireBinding().resultView.adapter as CheckingDataAdapter
                    // Builds thirteen sections in fixed order: a user header; eight labelled rows
                    // for last, first and second name, birth date, passport, issuer, issuer code
                    // and issue date; then a header and a single row each for snils and inn.
                    val userSections = buildList {
                        add(
                            HeaderSection(
                                text = fragment.getString(R.string.check_user_data_base_user_info_section),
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
                        // Series and number are joined with one space; for example, serie 1234 and
                        // number 567890 show as "1234 567890".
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
                            HeaderSection(
                                text = fragment.getString(R.string.check_user_data_snils_section),
                                iconRes = R.drawable.ic_snils,
                            ),
                        )
                        add(
                            SingleDataSection(
                                data = data.snils,
                            ),
                        )
                        add(
                            HeaderSection(
                                text = fragment.getString(R.string.check_user_data_inn_section),
                                iconRes = R.drawable.ic_file,
                            ),
                        )
                        add(
                            SingleDataSection(
                                data = data.inn,
                            ),
                        )
                    }
                    // The list is cleared and refilled in place, and the whole data set is
                    // reported changed, since no per-item diff is made; the adapter's items must
                    // be a mutable list.
                    adapter.items.clear()
                    adapter.items.addAll(userSections)
                    adapter.notifyDataSetChanged()
                }
                // While in progress, both buttons stop taking clicks, and the early return skips
                // hideProgress. This branch never makes them clickable again; the other path only
                // calls fragment.hideProgress().
                if (uiState.inProgress) {
                    fragment.requireBinding().progressView.showProgress()
                    fragment.requireBinding().button.isClickable = false
                    fragment.requireBinding().button2.isClickable = false
                    return
                }
                fragment.hideProgress()
            }
            else -> {
                // Window layout info is SlidingPaneLayout's own collector (androidx.slidingpanelayout),
                // cut out to SmevCheckCollectorLibraryParts.kt.
            }
        }
    }
}
