/*
 * Describes a failed download: the fragment reached out of fragmentCount, plus the file's size,
 * name, hash and preview flag.
 */
package app.document

data class DownloadErrorInfo(val fragmentId:Int,
                        val fragmentCount:Int,
                        val fileSize:Int,
                        val name:String,
                        val hash:String,
                        val isPreview:Boolean,
                        val isIncorrectAttempt: Boolean
)
