/*
 * Shows one user term as a card with its name, a type icon and a note when no key belongs to it. A
 * released key belongs to the term when its company equals the term id; those matches are gathered
 * on every bind, and only whether any were found is used. Equality and hashing cover the term and
 * the whole key list.
 */
package items

import me.sign.R
import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem


import app.credential.util.ContextProvider

import app.ui.binding.CardItemBinding

import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey

import timber.log.Timber

class NavigationHeaderUserRoleItem(
    val data: UserTermDto,
    private val allReleasedKeys: ArrayList<EncryptedReleasedKey>,
) : BindableItem<ViewBinding>() {

    override fun getLayout(): Int = R.layout.card_item

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationHeaderUserRoleItem) return false

        if (this.data != other.data) return false
        if (this.allReleasedKeys != other.allReleasedKeys) return false

        return true
    }

    override fun toString(): String {
        return "NavigationHeaderUserRoleModel(data=" + this.data + ", allReleasedKeys=" + this.allReleasedKeys + ")"
    }

    override fun hashCode(): Int {
        var result = this.data.hashCode()
        result = result * 31 + this.allReleasedKeys.hashCode()
        return result
    }

    override fun bind(b: ViewBinding, position: Int) {
        val binding = b as CardItemBinding
        val name = this.data.name
        val localBinding = binding
        // The name is written first, and for a physical person it is then replaced by the
        // individual string.
        localBinding.subtitleText.setText(name)
        val type = this.data.termType
        if (type === UserRoleTypeDto.PHYSICAL_PERSON) {
            localBinding.subtitleText.text = ContextProvider.getString(binding, R.string.individual)
        }
        // A key with a null company never matches, even if the term id is also null.
        val list = ArrayList<EncryptedReleasedKey>()

        for (item in this.allReleasedKeys) {
            val key = item.company
            if (key != null && key == this.data.id) {
                list.add(item)
            }
        }

        // With no matching key, the title shows the no-key text; otherwise it is cleared and
        // hidden.
        binding.titleText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (list.isEmpty()) {
            binding.titleText.setText(R.string.no_key)
        } else {
            binding.titleText.text = ""
        }

        // The person icon is the default, so UNKNOWN keeps it and only logs a debug message.
        var icon = R.drawable.var_person
        when (type) {
            UserRoleTypeDto.PHYSICAL_PERSON -> icon = R.drawable.var_person
            UserRoleTypeDto.INDIVIDUAL_ENTREPRENEUR -> icon = R.drawable.var_individual
            UserRoleTypeDto.COMPANY -> icon = R.drawable.var_company
            UserRoleTypeDto.UNKNOWN -> Timber.d("Неизвестный тип роли в списке")
        }

        binding.thumbnail.setImageResource(icon)
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return CardItemBinding.bind(view)
    }
}
