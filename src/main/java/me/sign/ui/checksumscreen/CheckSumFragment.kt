/*
 * Shows one line of text with the provider version in the shared empty-text layout; the other
 * overrides only log when the view is created and destroyed.
 */
package me.sign.ui.checksumscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ui.binding.EmptyTextBinding
import me.sign.R
import timber.log.Timber

class CheckSumFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView: CheckSumFragment")
        val view = EmptyTextBinding.inflate(inflater).root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView: CheckSumFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text is the provider_version string followed by a fixed literal; the view is found
        // by id, so the inflated layout must contain emptyText.
        view.findViewById<TextView>(R.id.emptyText).text = "${getString(R.string.provider_version)} 2-4-11 (37831)"
    }

}
