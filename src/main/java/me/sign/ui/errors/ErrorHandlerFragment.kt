/*
 * Shows a choice-grid layout as an error screen with its right button hidden. The left button and
 * the grid use BackClickListener, the bottom row uses ActionClickListener, and a
 * BackPressedCallback handles system back. The binding lives only from onCreateView to
 * onDestroyView.
 */
package me.sign.ui.errors

import app.di2.ActionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.ChoiceGridBinding
import errorhandler.BackClickListener
import errorhandler.BackPressedCallback

class ErrorHandlerFragment : Fragment() {
    private var binding: ChoiceGridBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChoiceGridBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, the callback is removed with the view, so a recreated view
        // registers a new one rather than adding to an old one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(true, 0))
        binding?.let { binding ->
            binding.rightBtn.apply {
                // INVISIBLE keeps the button's space in the layout, so the other grid items stay
                // where they are.
                isClickable = false
                visibility = View.INVISIBLE
            }
            binding.leftBtn.setOnClickListener(BackClickListener(this@ErrorHandlerFragment))
            binding.bottomRow.setOnClickListener(ActionClickListener(3, this@ErrorHandlerFragment, binding))
            binding.gridChoice.setOnClickListener(BackClickListener(binding, this@ErrorHandlerFragment))
        }
    }
}
