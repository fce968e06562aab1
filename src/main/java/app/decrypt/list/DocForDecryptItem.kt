/*
 * Groupie list item that shows one document awaiting decryption in a detail card: the first file's
 * name, the sender, the creation time and an icon chosen from that file name. A click on the card
 * goes to a ClickHandler built with this item, which exposes docForDecrypt and clickItem as public
 * properties.
 */
package app.decrypt.list

import app.di.ClickHandler
import app.ui.FileIcons
import app.ui.binding.DetailCardBinding
import com.xwray.groupie.viewbinding.BindableItem
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import android.view.View
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class DocForDecryptItem(
  val docForDecrypt: DocForDecryptResponse,
  val clickItem: (DocForDecryptResponse, Int) -> Unit
) :
  BindableItem<DetailCardBinding>() {
  override fun getLayout(): Int = 2131558531

  override fun bind(viewBinding: DetailCardBinding, position: Int) {
    viewBinding.apply {
      with(docForDecrypt) {
        // files.first() throws NoSuchElementException when the document has no files, and both the
        // name and the icon come from that first file only.
        valueView.text = files.first().name
        subValueView.text = from
        // Creation time is stored in seconds
        val date = Date(creationTimeInUnix * 1000L)
        // A new formatter is made on every bind. Locale.US fixes the digits, and the quoted
        // literal sits between the date and the 24-hour time.
        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy '\u0432' HH:mm", Locale.US)
        // The zone is set explicitly, so the time shows in the device's current zone.
        format.timeZone = TimeZone.getDefault()
        subValueTextView.text = format.format(date)
        updateView.setImageResource(FileIcons.iconForFileName(files.first().name))
      }
      widgetLayout.setOnClickListener(ClickHandler(21, this@DocForDecryptItem))
    }
  }

  override fun initializeViewBinding(view: View): DetailCardBinding = DetailCardBinding.bind(view)
}
