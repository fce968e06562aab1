/*
 * Builds the download pipeline for one document and returns it as an unsubscribed Single. Calling
 * call() posts a progress event to the owner's upload queue at once, but the fetch itself runs
 * only when the returned Single is subscribed. Fetch errors go to the first ResultHandler. Its
 * result, or the fetch result, then passes through the second ResultHandler, and the final value
 * comes from a ConstantDocumentFunction for the same document.
 */
package app.document;

import java.util.concurrent.Callable;

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto;

import app.documents.UserDocumentsDependencies;

import app.certchain.CertChainTask;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

import app.documents.detail.ConstantDocumentFunction;

public final class DocumentFetchTask implements Callable
{
	public final UploadManager owner;
	public final DocumentDto document;
	public final boolean forceRefresh;
	
	public DocumentFetchTask(UploadManager owner,DocumentDto document,boolean forceRefresh)
	{
		this.owner=owner;
		this.document=document;
		this.forceRefresh=forceRefresh;
	}

	@Override
	public final Object call()
	{
		final DocumentDto finalDocument=document;
	
		final String name=finalDocument.getName(), hash=document.getHash();
		// Progress starts at 0 and is tagged with this document's name, hash and forceRefresh
		// flag.
		LoadFileProgress progressEvent=new LoadFileProgress(0, name, hash, null, forceRefresh, null, false);
		final UploadManager owner = this.owner;
		owner.getUploadQueue().onNext(progressEvent);
		final UserDocumentsDependencies userDocumentsDependencies=owner.getFetchDocumentFile();
		CertChainTask task=new CertChainTask(2, userDocumentsDependencies, finalDocument);
		// defer holds back task.call() until subscription, so each subscriber triggers its own
		// fetch.
		Single<Object> fetchCall=Single.defer(() -> (SingleSource<Object>) task.call());
		ResultHandler firstHandle=new ResultHandler(owner, finalDocument, forceRefresh, 0);
		// Each step takes the previous step as its source, so the order of construction here is the
		// order of the chain: fetch, first handle, second handle, then the document function.
		Single<Object> firstStep = fetchCall.onErrorResumeNext(error -> (SingleSource<Object>) firstHandle.invoke(error));
		ResultHandler secondHandle=new ResultHandler(owner, finalDocument, forceRefresh, 1);
		Single<Object> secondStep=firstStep.flatMap(response -> (SingleSource<Object>) secondHandle.invoke(response));
		ConstantDocumentFunction documentFunction=new ConstantDocumentFunction(finalDocument, 1);
		// The loaded value is discarded. The function is invoked with Unit, and its return value
		// becomes the result.
		return secondStep.map(loaded -> documentFunction.invoke(kotlin.Unit.INSTANCE));
	}
}
