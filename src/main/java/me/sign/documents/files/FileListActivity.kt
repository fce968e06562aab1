/*
 * Lets the user pick one or more documents with the system picker and forwards them to the next
 * screen. The picker opens from onResume. onActivityResult takes persistable read/write permission
 * for each returned URI and collects the URIs in a set. Depending on the FROM_KEY extra, it then
 * starts either the file list intent or SendRequestActivity and finishes. A cancelled or failed
 * pick shows a toast and goes back.
 */
package me.sign.documents.files

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import bindings.FileListBinding

import extensions.showToast

import intents.FilesIntents

import me.sign.R
import me.sign.documents.request.sendrequest.SendRequestActivity

class FileListActivity : AppCompatActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FileListBinding.inflate(layoutInflater) }
    /**
     * Kept as a set, so a URI returned twice is forwarded only once, and the forwarded order
     * follows set iteration rather than pick order.
     */
    private val selectedUris by lazy { HashSet<Uri>() }

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.let {
            setContentView(it.root)
            setSupportActionBar(it.toolbar)
            it.toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen resumes, and request code 1101 must match the check in
        // onActivityResult.
        val intentPickFile = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intentPickFile.type = "*/*"
        intentPickFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(Intent.createChooser(intentPickFile, "Select File/Files"), 1101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 1101) {
            // With EXTRA_ALLOW_MULTIPLE the picker can return several items in clipData, while a
            // single pick comes back in data.
            if (data?.clipData != null) {
                val uris = data.clipData?.itemCount
                for (i in 0 until uris!!) {
                    val tempUri: Uri = data.clipData!!.getItemAt(i).uri
                    // A persistable grant keeps the URI usable after this activity finishes and
                    // the receiving screen opens it.
                    contentResolver.takePersistableUriPermission(tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    selectedUris.add(tempUri)
                }
            } else {
                val currentUri = data?.data
                if (currentUri != null) {
                    contentResolver.takePersistableUriPermission(currentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    selectedUris.add(currentUri)
                }
            }

            // Copied into an ArrayList because the extras API for parcelable lists needs one.
            val selectedUriList = ArrayList(selectedUris)
            if (intent.getStringExtra("FROM_KEY") == "FROM_LIST_ACTIVITY") {
                startActivity(
                    FilesIntents.fileListIntent(this, selectedUriList)
                )
            } else {
                val intent = Intent(this, SendRequestActivity::class.java)
                intent.putParcelableArrayListExtra("EXTRA_ARRAY_KEY", selectedUriList)
                startActivity(intent)
            }
            finish()
        } else {
            showToast(
                this,
                getString(R.string.files_cant_select_files)
            )
            onBackPressed()
        }
    }
}
