/*
 * Shows one signature row in a Groupie list: the name, a formatted date, a certificate icon chosen
 * by product type, and either a trailing icon or a progress bar depending on selected.
 */
package app.di2

import android.view.View
import androidx.viewbinding.ViewBinding
import app.credential.util.DateTextFormatter
import app.di.ClickHandler
import app.support.MultiRoleComponent
import app.switchmap.ProductType
import app.ui.binding.LoadingItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import me.sign.R
import me.sign.core.domain.remote.fetch.api_signs.response.dto.SignInfoDto

class SignInfoItem(
    val info: SignInfoDto,
    val clickHandler: ActionHandler
) : BindableItem<ViewBinding>() {

    // Заполняем элемент данными подписи
    override fun bind(viewBinding: ViewBinding, position: Int) {
        val binding = viewBinding as LoadingItemBinding
        binding.detailText.text = info.name
        binding.titleText.text = DateTextFormatter.format(info.date)

        binding.trailingIcon.apply {
            // selected is read only while binding, so after changing it the item must be bound
            // again. Exactly one of the trailing icon and the progress bar is visible at a time.
            visibility = if (!selected) View.VISIBLE else View.GONE
        }
        binding.progressBar.apply {
            visibility = if (selected) View.VISIBLE else View.GONE
        }

        // Only the KVAL product type gets the qualified-certificate icon; every other product type
        // gets the simple one.
        val iconId = if ( MultiRoleComponent.productTypeFromId(info.productId) == ProductType.KVAL) {
            R.drawable.ic_notes_certificate_kval
        } else { R.drawable.ic_notes_certificate_simple }
        binding.leadingIcon.setImageResource(iconId)

        binding.trailingIcon.setOnClickListener(ClickHandler(1, this))
    }

    var selected = false

    // Идентификатор разметки элемента
    override fun getLayout() = R.layout.loading_item

    // Подключаем XML-разметку
    override fun initializeViewBinding(view: View): ViewBinding {
        val layoutBinding = LoadingItemBinding.bind( view )
        return layoutBinding
    }
}
