package app.di2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pages run from 1 up to visibleThreshold + 1. With visibleThreshold 3, onLoadMore gets 2, 3 and
 * 4, then stops until reset().
 */
abstract class EndlessScrollListener(
  val layoutManager: LinearLayoutManager,
  var visibleThreshold: Int
) : RecyclerView.OnScrollListener() {
  var previousTotal = 0
  // True if we are still waiting for the last set of data to load.
  var loading = false
  var visibleItemCount = 0
  var totalItemCount = 0
  var currentPage = 1

  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    visibleItemCount = recyclerView.childCount
    totalItemCount = layoutManager.itemCount
    val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
    // While loading, previousTotal is tracked, loading ends once new items arrive, and no page is requested.
    if (loading) {
      if (totalItemCount > previousTotal) {
        loading = false
        previousTotal = totalItemCount
      }
      else if (totalItemCount == 0) {
        previousTotal = totalItemCount
      }
    }
    // Load the next page once the list is within 4 items of its end.
    else if (currentPage <= visibleThreshold &&
             ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 4))
    ) {
      loading = true
      previousTotal = totalItemCount
      currentPage++
      onLoadMore(currentPage)
    }
  }

  abstract fun onLoadMore(page: Int)

  /**
   * Runs the same check outside a scroll event and ignores loading.
   */
  fun checkForMore(view: RecyclerView) {
    visibleItemCount = view.childCount
    totalItemCount = layoutManager.itemCount
    val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
    if (currentPage <= visibleThreshold &&
        ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 4))
    ) {
      currentPage++
      onLoadMore(currentPage)
    }
  }

  /**
   * After reset the next trigger requests page 2 again.
   */
  fun reset() {
    currentPage = 1
    previousTotal = 0
    loading = false
  }
}
