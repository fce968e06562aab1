// Cut out of DispatchingFunction.kt unchanged: kind 1, the upload step of a send-request flow
// (SendRequestPresenter.prefs, app.upload.UploadUiAction and a FetchTask(prefs, fileNorequestDto,
// token, fileByteArrayList) constructor exist nowhere, and nothing constructs DispatchingFunction
// with kind 1). Out of the build (tools/excluded-sources.txt).

// DispatchingFunction.kt, first commit line 58; its import was: import app.upload.UploadUiAction
            1 -> run {
                // o is taken as the uploaded file responses, but only the List type is checked,
                // not its elements.
                o as List<FileNoreqResponse>
                // A different owner type throws ClassCastException before any UI or network work
                // starts.
                owner as SendRequestPresenter
                // The presenter may have no view attached, which this nullable cast allows.
                val fragment = owner.view as SendRequestFragment?
                if (fragment != null) {
                    // The UI update is posted to the UI thread and skipped when no view is
                    // attached.
                    fragment.requireActivity().runOnUiThread(UploadUiAction(fragment, true, 0))
                }
                // Maps each response file to a DTO with its fid, hash and name, keeping the
                // original order.
                val files = o.map { FetchAddRequest.FileDTO(fid = it.fid, fileHash = it.hash, name = it.name) }
                // payload may be null and is passed on unchanged as the file contents.
                val byteArrays = payload as ArrayList<ByteArray?>?
                val task = FetchTask(
                    prefs = owner.prefs,
                    fileNorequestDto = files,
                    token = extra as String?,
                    fileByteArrayList = byteArrays
                )
                // Single.defer calls task.call only on subscription and again for each subscriber,
                // so building the task here sends nothing yet.
                Single.defer { task.call() as SingleSource<Any> }
            }

