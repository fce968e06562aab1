/*
 * Turns the result of one asynchronous step into the next, choosing its handling by the type code.
 * Types 0 and 1 serve UploadManager. Type 0 takes a failed file-info lookup: it pushes a failed
 * LoadFileProgress into the manager's uploadQueue, records a Sentry breadcrumb and returns the
 * same error as a Single. Type 1 takes a FragmentFileInfoResponse: it throws
 * NotEnoughSpaceException when the cache directory lacks room, and otherwise returns a deferred
 * LoadFileTask. Any other type serves KeyRequestsListPresenter: it stops the refresh indicator and
 * either opens a request's details or rebuilds the list from stored requests.
 */
package app.document

import android.os.StatFs
import app.ui.binding.RefreshListBinding2
import documents.NotEnoughSpaceException
import io.sentry.Sentry
import ui.keyrequests.list.KeyRequestsListPresenter
import me.sign.core.domain.remote.fetch.api_docs.response.FragmentFileInfoResponse
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable
import app.credential.util.DocumentsListLauncher

/**
 * target and payload are cast per branch, so a type code paired with the wrong target or payload
 * class fails with ClassCastException inside invoke.
 */
class ResultHandler private constructor(
    val type: Int,
    val target: Any,
    val payload: Any,
    val retry: Boolean,
) : Function1<Any, Any> {

    /**
     * Only 0 and 1 lead to branches that expect an UploadManager target; any other value reaches
     * the key-request branch.
     */
    constructor(target: UploadManager, payload: DocumentDto, retry: Boolean, type: Int): this(type, target, payload, retry)

    /**
     * The type is fixed at 2, so invoke takes the key-request branch; payload is a request id that
     * is looked up only when retry is true.
     */
    constructor(retry: Boolean, target: KeyRequestsListPresenter, payload: String): this(2, target, payload, retry)

    /**
     * Returns a Single for types 0 and 1 and Unit for the key-request branch, so callers must know
     * which type they built.
     */
    override fun invoke(input: Any): Any {
        when (type) {
            0 -> {
                val result = input as Throwable
                val fileInfo = payload as DocumentDto
                val errorInfo = DownloadErrorInfo(0, 0, 0, fileInfo.name, fileInfo.hash, retry, true)
                // The retry flag is reused here as the preview flag.
                val progress = LoadFileProgress(0, fileInfo.name, fileInfo.hash, isPreview = retry, downloadErrorInfo = errorInfo, isIncorrectAttempt = true)
                (target as UploadManager).uploadQueue.onNext(progress)
                Sentry.addBreadcrumb("error FileInfo with hash " + fileInfo.hash)
                // The original throwable is returned as a failed Single, so the error keeps moving
                // down the reactive chain after it has been reported.
                return Single.error<Any>(result)
            }
            1 -> {
                val result = input as FragmentFileInfoResponse
                val space = (target as UploadManager).context.cacheDir.path
                val stats = StatFs(space)
                val totalSpace = result.size
                var availableSpace = stats.availableBytes
                // Positive only when the file is larger than the free bytes in the app cache
                // directory; that shortfall is what gets reported.
                var spaceNeeded = totalSpace - availableSpace
                val manager = target as UploadManager
                if (spaceNeeded > 0) {
                    val dimension = listOf<String>("Б", "КБ", "МБ", "ГБ")
                    var i = 0
                    // Integer division truncates at each step: a shortfall of 3,500,000 bytes
                    // becomes 3417 and then 3, with i = 2, and is shown as "3 МБ".
                    while (spaceNeeded >= 1024 && i >= 0 && i < dimension.size) {
                        spaceNeeded /= 1024
                        i++
                    }
                    val bytes = String.format("%d %s", spaceNeeded, dimension.get(i))
                    throw NotEnoughSpaceException(bytes)
                }

                // The file name comes from the payload; hash, count and size come from the
                // response.
                val job = LoadFileTask(manager,
                    (payload as DocumentDto).name,
                    result.hash, false, 1, result.count, retry, totalSpace, manager.context.cacheDir)

                // fromCallable runs the task only when the Single is subscribed to, not when this
                // branch returns.
                return Single.fromCallable(job as Callable<Any>)
            }
            else -> {
                val keyRequests = input as List<KeyReleaseRequestDto>
                val manager = target as KeyRequestsListPresenter
                if (retry) {
                    val requestId = payload as String
                    val requestById = KeyRequestsListPresenter.findRequestById(requestId, keyRequests)
                    // Only a request that needs signing opens its details directly; any other
                    // status, or a missing id, falls through to the list refresh below.
                    if (requestById?.status == KeyRequestStatusDto.SIGNING_NEEDED) {
                        val view = manager.view
                        (view as KeyRequestsListFragment?)?.let {
                            (it.requireBinding() as RefreshListBinding2).refreshLayout.isRefreshing = false
                        }
                        val requestById2 = KeyRequestsListPresenter.findRequestById(requestId, keyRequests)
                        if (requestById2 != null) {
                            manager.openRequestDetails(requestById2)
                        }
                        // Unit is returned here, so the list is not rebuilt when details are
                        // opened.
                        return Unit
                    }
                }
                val view2 = manager.view
                (view2 as KeyRequestsListFragment?)?.let {
                    (it.requireBinding() as RefreshListBinding2).refreshLayout.isRefreshing = false
                }
                val view3 = manager.view as KeyRequestsListFragment?
                if (view3 != null) {
                    // The list is rebuilt from the requests stored in preferences, not from the
                    // keyRequests input.
                    val storedRequests = manager.keyPrefs.getKeysNeedingRelease()
                    val adapter = view3.adapter.value
                    // Requests being deleted or renamed are hidden from the list
                    val visibleRequests = storedRequests
                        .filter { it.status != KeyRequestStatusDto.IN_DELETING }
                        .filter { it.status != KeyRequestStatusDto.IN_RENAMING }
                    // Clearing and refilling keeps the same adapter instance; notifyDataSetChanged
                    // then redraws every row.
                    adapter.items.clear()
                    adapter.items.addAll(visibleRequests)
                    adapter.notifyDataSetChanged()
                    // This checks the unfiltered list, so when every stored request is being
                    // deleted or renamed the list shows empty and the documents list is not
                    // launched.
                    if (storedRequests.isEmpty()) {
                        DocumentsListLauncher.launch(view3.requireContext())
                    }
                    return Unit
                } else {
                    // With no view attached, nothing is updated.
                    return Unit
                }
            }
        }
    }
}
