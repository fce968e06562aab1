/*
 * Bottom sheet with a custom theme that shows a ListItemBinding view. Its binding lives from
 * onCreateView to onDestroyView, and dismissCallback, if set, is invoked as soon as the view is
 * created.
 */
package me.sign.ui.checksmev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.ListItemBinding
import me.sign.R

class SmevCheckInfoBottomSheet : BottomSheetDialogFragment() {

    var binding: ListItemBinding? = null
    override fun getTheme(): Int {
        return R.style.Theme_SignApp_BottomSheet
    }

    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ListItemBinding.inflate(inflater, container, false).also { binding = it }.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fires each time the view is created, so a recreated sheet invokes the callback again if
        // it is still set.
        dismissCallback?.invoke()
    }
}
