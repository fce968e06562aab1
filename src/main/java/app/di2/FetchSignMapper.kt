package app.di2

import io.reactivex.rxjava3.core.Single

/**
 * Maps received base64 signature text to a call wrapping a type 0 FetchTask.
 */
class FetchSignMapper : (String) -> Any {
    val presenter: HistoryDetailsPresenter
    val fileUrl: String
    val extension: Int

    constructor(
        presenter: HistoryDetailsPresenter,
        fileUrl: String,
        id: Int
    ) {
        this.presenter = presenter
        this.fileUrl = fileUrl
        this.extension = id
    }

    // Создаём отложенную задачу сохранения подписи .sig из полученного base64
    override fun invoke(base64: String): Any {
        // The file name is always ".sig", whatever id the mapper was built with.
        val task = FetchTask(presenter, fileUrl, ".sig", base64)
        // The task hands back a Result; its file Uri goes on, its failure becomes the chain's error.
        return Single.fromCallable(task).map { (it as Result<*>).getOrThrow()!! }
    }
}
