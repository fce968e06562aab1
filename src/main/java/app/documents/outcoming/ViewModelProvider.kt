/*
 * Supplies parts for lazy ViewModel creation by index from a lazily resolved owner: 0 its
 * ViewModelStore, 1 its default creation extras, any other index the lazy object itself. Indexes 0
 * and 1 force the Lazy to resolve.
 */
package app.documents.outcoming

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ViewModelProvider
    (val index: Int, val lazy: Any) : Lambda<Any?>(0),
    Function0<Any?> {

    override fun invoke(): Any? {
        return when(index) {
            0 -> (lazy as Lazy<ViewModelStoreOwner>).value.viewModelStore
            // Falls back to empty extras when the owner provides no defaults
            1 -> ((lazy as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            else -> lazy
        }
    }
}
