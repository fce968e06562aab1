package app.task

import app.ui.binding.ListScreenBinding
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import me.sign.ui.finish.signfinish.SlowHorizontalLayoutManager

/**
 * A runnable whose work is chosen by [tag] and done on [target]. Tag 11 advances
 * DocumentSignedFragment's banner carousel. The scroller, worker, executor, preference, dialog,
 * camera, media and measurement runnables merged into this class belong to those libraries and
 * are left to them.
 */
class TaggedRunnable(val tag: Int, var target: Any?) : Runnable {
    constructor(tag: Int) : this(tag, null)

    override fun run() {
        when (tag) {
            11 -> {
                val pos = DocumentSignedFragment.initialIndex
                val fragment = target as DocumentSignedFragment
                val layoutManager = (fragment.getBinding() as ListScreenBinding).recyclerView.layoutManager
                val position = (layoutManager as SlowHorizontalLayoutManager).findFirstVisibleItemPosition()
                (fragment.getBinding() as ListScreenBinding).recyclerView.smoothScrollToPosition(1 + position)
                val banners = fragment.bannersProvider
                val value = banners.value as Array<Banner?>?
                val index = position % (value?.size ?: 0)
                val handler = fragment.mainHandler
                val value1 = banners.value as Array<Banner?>?
                val banner = value1?.getOrNull(index)
                // Banner duration is in seconds, so 3 becomes 3000 ms. With no banner the next
                // advance comes after 1000 ms.
                val delay: Long = if (banner != null) (banner.duration * 1000).toLong() else 1000L
                handler.postDelayed(this, delay)
            }
        }
    }
}
