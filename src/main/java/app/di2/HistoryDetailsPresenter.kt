/*
 * Holds the history-details screen's view, which is handed to BasePresenter, plus four
 * dependencies exposed as read-only properties. FetchTask reads the view from it.
 */
package app.di2

import app.presenter.BasePresenter
import app.settings.ApiPrefsHolder
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import repository.AccountRepository
import repository.SettingsRepository
import repository.SyncRepository

class HistoryDetailsPresenter(
    view: HistoryDetailsFragment,
    val fetchChangeDocumentTrackStatus: ApiPrefsHolder,
    val fetchDownloadSign: SettingsRepository,
    val fetchDownloadAllSigns: AccountRepository,
    val fetchSignList: SyncRepository
) : BasePresenter(view)
