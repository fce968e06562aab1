/*
 * Opens the system document picker once, when the fragment is first created, and collects the
 * chosen file URIs. onCreate builds a chooser around ACTION_OPEN_DOCUMENT for any MIME type with
 * multiple selection allowed, and launches it through the c0 launcher. The launcher's callback
 * appends every picked URI to selectedUris, then passes the raw result to DelegatingCallback
 * together with this fragment.
 */
package me.sign.ui.documents.files

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.documents.picker.DelegatingCallback
import app.user.UserPinCodeHolder
import org.koin.android.ext.android.inject
import timber.log.Timber

class FileListFragment() : Fragment() {
    private val selectedUris by lazy { mutableListOf<Uri>() }
    /** The picked files handed on by the result handler (DelegatingCallback). */
    val fileUploader = lazy { mutableListOf<Uri>() }
    val lazyProvider: Lazy<UserPinCodeHolder> = inject()
    /**
     * Registered in a property initializer so the launcher exists before the fragment is created,
     * as the Activity Result API requires; launching happens later, in onCreate.
     */
    private val c0 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Получение URI из интента
        result?.data?.apply {
            // With multiple selection, clipData carries every item and the single data URI is read
            // only when clipData is null; picking three files adds three URIs, picking one may
            // arrive either way.
            clipData?.apply {
                for (i in 0 until itemCount) {
                    selectedUris.add(getItemAt(i).uri)
                }
            } ?: data?.apply { selectedUris.add(this) }

        }
        // The picked files open the detail or send-request screen (or the auth screen without a PIN).
        DelegatingCallback(0, this).onActivityResult(result)
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        val chosenIntent = Intent.createChooser(intent, "Select File/Files")
        // The picker opens the first time onCreate runs.
        if (savedInstanceState == null) {
            c0.launch(chosenIntent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView: FileListFragment")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView: FileListFragment")
    }
}
