package app.ui.adapters

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** The Groupie adapter of the outgoing requests list. */
class DocumentsAdapter : GroupAdapter<GroupieViewHolder>()
