/*
 * Turns a list of DocumentDto into one list row, which shows either a single file or a package of
 * files. Everything the row displays comes from the first document. Search instead checks the
 * names of every document in the snapshot copy. Equality and hashing cover the list, id, package
 * flag and count, but not the expanded state, so toggling the expansion does not make the item
 * compare as different.
 */
package items

import me.sign.R
import android.view.View
import androidx.viewbinding.ViewBinding

import app.credential.util.DateFormatter

import app.ui.FileIcons

import app.ui.binding.InfoItemBinding

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

import java.util.Date
import java.util.Locale

class DocumentItem(
    documentsList: List<DocumentDto>,
    id: String = "",
    isPackage: Boolean = false,
    docsSize: Int = 1,
) : ListItem() {
    private val documentsList: List<DocumentDto> = documentsList
    /**
     * toList makes a new list at construction, so later changes to a mutable list passed in show
     * up in documentsList but not here.
     */
    val documentsCopy: List<DocumentDto> = documentsList.toList()
    private val id: String = id
    val isPackage: Boolean = isPackage
    private val docsSize: Int = docsSize
    /**
     * This flag only controls whether rightIcon is shown, and equals ignores it.
     */
    var expanded: Boolean = true

    override fun getLayout(): Int = R.layout.info_item

    /**
     * Throws if the list is empty, so bind needs at least one document.
     */
    val firstDocument: DocumentDto
        get() {
            return this.documentsList[0]
        }

    override fun matches(pattern: String): Boolean {
        val names = this.documentsCopy.map { it.name.lowercase(Locale.getDefault()) }
        // The match ignores case. An empty list never matches.
        return names.isNotEmpty() && names.any { it.contains(pattern, true) }
    }

    override fun bind(binding: ViewBinding, position: Int) {
        val group: DocumentDto = firstDocument
        val localBinding = binding as InfoItemBinding
        localBinding.root.rootView.tag = "document"
        // 8 is View.GONE and 0 is View.VISIBLE. The count label is shown only for a package whose
        // first document has a non-empty groups list.
        localBinding.labelFour.visibility = if (group.groups.isEmpty() || !this.isPackage) 8 else 0
        localBinding.rightIcon.visibility = if (this.expanded) 0 else 8
        val participantFrom = group.from
        val participantTo = group.to

        var hasParticipant = true
        if (participantFrom == null && participantTo == null) {
            hasParticipant = false
        }

        localBinding.leftIcon.visibility = if (hasParticipant) 0 else 8
        localBinding.labelTwo.visibility = if (hasParticipant) 0 else 8
        // When both from and to are set, from wins, and the row gets the sign icon.
        if (participantFrom != null) {
            localBinding.leftIcon.setImageResource(R.drawable.sign)
            localBinding.labelTwo.text = participantFrom
        } else if (participantTo != null) {
            localBinding.leftIcon.setImageResource(R.drawable.register)
            localBinding.labelTwo.text = participantTo
        } else {
            localBinding.leftIcon.setImageResource(R.drawable.sign)
            localBinding.labelTwo.setText(R.string.document_is_file)
        }

        // Same condition as the count label: a plain item, or a package without groups, is shown
        // as a single file.
        if (group.groups.isEmpty() || !this.isPackage) {
            localBinding.labelThree.text = group.name
            // creationTimeInUnix is in seconds, so it is multiplied by 1000 for Date's
            // milliseconds; for example, 60 becomes 60000.
            localBinding.labelOne.text = DateFormatter.format("d MMMM HH:mm", Date(group.creationTimeInUnix * 1000L))
            localBinding.centerIcon.setImageResource(FileIcons.iconForFileName(group.name))
        } else {
            // A package uses its multiname when that is present and non-empty; otherwise it falls
            // back to the generic package label.
            val multiname = this.firstDocument.multiname
            if (!multiname.isNullOrEmpty()) {
                localBinding.labelThree.text = multiname
            } else {
                localBinding.labelThree.setText(R.string.package_of_files)
            }
            localBinding.labelOne.text = DateFormatter.format("d MMMM HH:mm", Date(this.firstDocument.creationTimeInUnix * 1000L))
            localBinding.centerIcon.setImageResource(R.drawable.group_files)
            // docsSize defaults to 1 and is shown as-is; it is not computed from the list size.
            localBinding.labelFour.text = this.docsSize.toString()
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return InfoItemBinding.bind(view)
    }

    companion object {
        const val documents: Int = 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentItem) return false

        if (this.documentsList != other.documentsList) return false
        if (this.id != other.id) return false
        if (this.isPackage != other.isPackage) return false
        if (this.docsSize != other.docsSize) return false

        return true
    }

    override fun toString(): String {
        return "DocumentItem(documentsList=" + this.documentsList + ", id=" + this.id + ", isPackage=" + this.isPackage + ", docsSize=" + this.docsSize + ")"
    }

    /**
     * This combines the same four fields that equals compares, using a factor of 31, so equal
     * items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = this.documentsList.hashCode()
        result = result * 31 + this.id.hashCode()
        result = result * 31 + this.isPackage.hashCode()
        result = result * 31 + this.docsSize.hashCode()
        return result
    }
}
