package app.users

import A5.c_2
import A5.d_2
import app.documents.detail.ConstantDocumentFunction
import documents.DocumentFunction
import app.documents.detail.DocumentRemovalFunction
import app.documents.detail.SigningDocsFunction
import app.intent.a_2
import app.intent.b_2
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import app.notification.ActionHandler
import app.presentation.DocumentCallbackAdapter
import x5.e_2
import x5.j_2

/** Forwards consumer, mapper and activity result callbacks to the target selected by [kind]. */
class CallbackAdapter(val kind: Int, val obj: Any): c_2, b_2, d_2 {
	
	/**
	 * Kinds not listed, such as 1, 5 or 9, fall to DocumentFunction; an obj of another type throws
	 * ClassCastException.
	 */
	override fun accept(o: Any?){
		when(kind) {
			0	-> (obj as ActionHandler).invoke(o)
			2	-> (obj as DocumentFunction).invoke(o)
			3	-> (obj as DocumentFunction).invoke(o)
			4	-> (obj as DocumentCallbackAdapter).invoke(o)
			7	-> (obj as DocumentFunction).invoke(o)
			8	-> (obj as DocumentFunction).invoke(o)
			10	-> (obj as DocumentFunction).invoke(o)
			11	-> (obj as DocumentFunction).invoke(o)
			14	-> (obj as DocumentRemovalFunction).invoke(o)
			15	-> (obj as DocumentFunction).invoke(o)
			16	-> (obj as DocumentCallbackAdapter).invoke(o)
			17	-> (obj as DocumentCallbackAdapter).invoke(o)
			18	-> (obj as DocumentFunction).invoke(o)
			19	-> (obj as DocumentFunction).invoke(o)
			20	-> (obj as DocumentFunction).invoke(o)
			21	-> (obj as DocumentFunction).invoke(o)
			22	-> (obj as DocumentFunction).invoke(o)
			23	-> (obj as DocumentFunction).invoke(o)
			25	-> (obj as DocumentFunction).invoke(o)
			28	-> (obj as ActionHandler).invoke(o)
			
			else	-> (obj as DocumentFunction).invoke(o)
		}
	}
	
	
	/**
	 * Each kind casts its result to the type that kind yields; kinds 5 and 6 share one branch, and
	 * unlisted kinds return e_2.
	 */
	override fun apply_2(p0: Any): Any?{
		return 	when(kind){
			5, 6	-> {
				(obj as SigningDocsFunction).invoke(p0) as j_2?
			}
			9	-> {
				(obj as ActionHandler).invoke(p0) as j_2?
			}
			12	-> {
				(obj as DocumentRemovalFunction).invoke(p0) as DocumentDto?
			}
			13	-> (obj as ConstantDocumentFunction).invoke(p0) as DocumentDto?
			24	-> {
				(obj as DocumentFunction).invoke(p0) as j_2?
			}
			26	-> {
				(obj as DocumentFunction).invoke(p0) as e_2?
			}
			
			else	-> (obj as DocumentFunction).invoke(p0) as e_2?
		}
	}
	
	override fun m(o: Any?){
		// o must be a_2 or null, else the cast throws; only the fragment's pending action runs,
		// and nothing runs when it is null.
		val result	= o as a_2?
		
		(obj as DocumentsDetailFragment)._pendingAction?.invoke()
	}
}
