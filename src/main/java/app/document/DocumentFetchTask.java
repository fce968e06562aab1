package app.document;

import java.util.concurrent.Callable;

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto;

import app.documents.UserDocumentsDependencies;

import app.certchain.CertChainTask;

import J5.b_2;
import J5.f;

import app.certificate4.DispatchAdapter;

import app.documents.detail.ConstantDocumentFunction;

public final class DocumentFetchTask implements Callable
{
	public final DocumentLoader owner;
	public final DocumentDto document;
	public final boolean forceRefresh;
	
	public DocumentFetchTask(DocumentLoader owner,DocumentDto document,boolean forceRefresh)
	{
		this.owner=owner;
		this.document=document;
		this.forceRefresh=forceRefresh;
	}

	@Override
	public final Object call()
	{
		final DocumentDto finalDocument=document;
	
		final String name=finalDocument.name, hash=document.hash;
		LoadFileProgress progressEvent=new LoadFileProgress(0, name, hash, forceRefresh, null, false, 104);
		final DocumentLoader owner = this.owner;
		// The progress event goes out before the chain is built, so it is sent on every call.
		owner.events.d(progressEvent);
		final UserDocumentsDependencies userDocumentsDependencies=owner.dependencies;
		CertChainTask task=new CertChainTask(2, userDocumentsDependencies, finalDocument);
		b_2 fetchCall=new b_2(task,0);
		ResultHandle firstHandle=new ResultHandle(owner, finalDocument, forceRefresh, 0);
		DispatchAdapter firstMapper=new DispatchAdapter(5, firstHandle);
		// Each f takes the previous step as its source, so the order of construction here is the
		// order of the chain: fetch, first handle, second handle, then the document function.
		f firstStep = new f(fetchCall, firstMapper, 2);
		ResultHandle secondHandle=new ResultHandle(owner, finalDocument, forceRefresh, 1);
		DispatchAdapter secondMapper=new DispatchAdapter(6, secondHandle);
		f secondStep=new f(firstStep, secondMapper,0);
		ConstantDocumentFunction documentFunction=new ConstantDocumentFunction(finalDocument, 1);
		DispatchAdapter lastMapper=new DispatchAdapter(7, documentFunction);
		return new f(secondStep, lastMapper,1);
	}
}
