/*
 * Routes RxJava consumer and mapper calls, and an activity result, to one wrapped object selected
 * by an integer kind. accept and apply each switch on kind, cast obj to the type that kind
 * expects, and invoke it, so a kind that does not match obj fails with ClassCastException only
 * when called. onActivityResult ignores kind and always treats obj as a documents detail fragment.
 */
package app.users

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.documents.detail.ConstantDocumentFunction
import app.documents.detail.DocumentRemovalFunction
import app.documents.detail.SigningDocsFunction
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import app.notification.ActionHandler
import app.presentation.DocumentCallbackAdapter

/** Forwards consumer, mapper and activity result callbacks to the target selected by [kind]. */
class CallbackAdapter(val kind: Int, val obj: Any): Consumer<Any>, ActivityResultCallback<ActivityResult?>, Function<Any, Any> {
	
	/**
	 * The target's result is discarded; kinds 0 and 28 go to an ActionHandler, 4, 16 and 17 to a
	 * DocumentCallbackAdapter, 14 to a DocumentRemovalFunction, and every other kind to a plain
	 * one-argument function.
	 */
	override fun accept(o: Any){
		when(kind) {
			0	-> (obj as ActionHandler).invoke(o)
			2	-> (obj as (Any?) -> Any?).invoke(o)
			3	-> (obj as (Any?) -> Any?).invoke(o)
			4	-> (obj as DocumentCallbackAdapter).invoke(o)
			7	-> (obj as (Any?) -> Any?).invoke(o)
			8	-> (obj as (Any?) -> Any?).invoke(o)
			10	-> (obj as (Any?) -> Any?).invoke(o)
			11	-> (obj as (Any?) -> Any?).invoke(o)
			14	-> (obj as DocumentRemovalFunction).invoke(o)
			15	-> (obj as (Any?) -> Any?).invoke(o)
			16	-> (obj as DocumentCallbackAdapter).invoke(o)
			17	-> (obj as DocumentCallbackAdapter).invoke(o)
			18	-> (obj as (Any?) -> Any?).invoke(o)
			19	-> (obj as (Any?) -> Any?).invoke(o)
			20	-> (obj as (Any?) -> Any?).invoke(o)
			21	-> (obj as (Any?) -> Any?).invoke(o)
			22	-> (obj as (Any?) -> Any?).invoke(o)
			23	-> (obj as (Any?) -> Any?).invoke(o)
			25	-> (obj as (Any?) -> Any?).invoke(o)
			28	-> (obj as ActionHandler).invoke(o)
			
			else	-> (obj as (Any?) -> Any?).invoke(o)
		}
	}
	
	
	/**
	 * Each kind casts its result to the type that kind yields; kinds 5 and 6 share one branch, and
	 * unlisted kinds return an Observable.
	 */
	override fun apply(p0: Any): Any{
		// For example, kind 13 casts p0 to Unit before calling the ConstantDocumentFunction, so
		// any other input throws before the call and the result must be a DocumentDto.
		return 	when(kind){
			// These kinds require p0 to be a List.
			5, 6	-> {
				(obj as SigningDocsFunction).invoke(p0 as List<*>) as Single<*>
			}
			9	-> {
				(obj as ActionHandler).invoke(p0) as Single<*>
			}
			12	-> {
				(obj as DocumentRemovalFunction).invoke(p0) as DocumentDto
			}
			13	-> (obj as ConstantDocumentFunction).invoke(p0 as Unit) as DocumentDto
			24	-> {
				(obj as (Any?) -> Any?).invoke(p0) as Single<*>
			}
			26	-> {
				(obj as (Any?) -> Any?).invoke(p0) as Observable<*>
			}
			
			else	-> (obj as (Any?) -> Any?).invoke(p0) as Observable<*>
		}
	}
	
	override fun onActivityResult(o: ActivityResult?){
		// Only the fragment's pending action runs,
		// and nothing runs when it is null.
		(obj as DocumentsDetailFragment).pendingAction?.invoke()
	}
}
