/*
 * Opens the clicked banner's link in whatever app handles a VIEW intent for that URI.
 */
package banner

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.work2.ItemClickListener
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import timber.log.Timber

/**
 * Click on a banner of DocumentSignedFragment's carousel: opens the banner's link.
 */
class BannerClickListener(
    val kind: Int,
    val banners: List<Banner>,
    val fragment: DocumentSignedFragment
) : ItemClickListener {
    override fun onItemClick(position: Int) {
        // position must be a valid index into banners, or the list lookup throws.
        val link = banners[position].link
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Timber.e("Can not open banner link: $link")
        }
    }
}
