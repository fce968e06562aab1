/*
 * Adapts a PinViewModel to single-argument callbacks, with kind choosing what invoke does. Kinds
 * 0, 1, 3 and any unlisted kind treat the argument as a Throwable and pass it to handleOnError;
 * kind 0 also logs it first. Kind 2 turns a String into a deferred Completable. Kind 4 turns a
 * loaded profile result into the view model's pinState, or into an empty-profile event.
 */
package app.pin

import app.documents.picker.TaskDispatcher
import app.profile.items.ProfileItem
import app.profile.items.ProfileItemBase
import app.profile.items.ProfileListItem
import app.profile.items.TaggedProfileItem
import app.profile.state.ProfileEmpty
import app.profile.state.ProfileListState
import io.reactivex.rxjava3.core.Completable
import timber.log.Timber

// kind selects which callback of the view model this instance stands for
class PinCallback(val viewModel: PinViewModel, val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 unchecked, so a value of the wrong type for the kind throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val p1 = p1 as Throwable
                Timber.e(p1)
                viewModel.handleOnError(p1)
                return Unit
            }
            1 -> {
                val p1 = p1 as Throwable
                viewModel.handleOnError(p1)
                return Unit
            }
            2 -> {
                val p1 = p1 as String

                // fromAction runs the TaskDispatcher only when the returned Completable is
                // subscribed, not at this call.
                return Completable.fromAction(TaskDispatcher(15, p1, viewModel.interactor))
            }
            3 -> {
                val p1 = p1 as Throwable
                viewModel.handleOnError(p1)
                return Unit
            }
            4 -> {
                val p1 = p1 as ProfileItemBase
                Timber.d("Экран профилей, всего профилей: " + p1.items.size)
                val flag: Boolean = p1 is TaggedProfileItem

                if (flag) {
                    val items = (p1 as TaggedProfileItem).items
                    // An empty tagged list posts ProfileEmpty and leaves pinState unchanged.
                    if (items.isEmpty()) {
                        viewModel.getState().postEvent(ProfileEmpty)
                    } else {
                        val number = (p1 as TaggedProfileItem).tag
                        // A null or blank tag skips the hint search and leaves hasPin as it was.
                        if (number != null && !number.isBlank()) {
                            val iterator = items.iterator()
                            var item: ProfileListItem?

                            // first profile whose phone matches the tag
                            while (true) {
                                if (!iterator.hasNext()) {
                                    item = null
                                    break
                                }
                                item = iterator.next()
                                // Only the first match is flagged: with phones [A, X, X] and tag
                                // X, only the second item gets the hint.
                                if (item.phone == number) {
                                    break
                                }
                            }

                            if (item != null) {
                                item.needShowProfileAddedHint = true
                            }

                            viewModel.hasPin = false
                        }

                        viewModel.pinState.value = ProfileListState(items)
                    }
                } else {
                    // Any ProfileItemBase that is neither a TaggedProfileItem nor a ProfileItem
                    // throws here.
                    if (p1 !is ProfileItem) {
                        throw NoWhenBranchMatchedException()
                    } else {
                        val items2 = (p1 as ProfileItem).items
                        viewModel.pinState.value = ProfileListState(items2)
                    }
                }

                return Unit
            }
            else -> {}
        }

        // Reached only by kinds that have no branch above.
        val p1 = p1 as Throwable
        viewModel.handleOnError(p1)
        return Unit
    }
}
