// Blocks of the first commit's DocumentDecryptor.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 30-38 of the first commit's DocumentDecryptor.kt
                val notified: J5.j_2 = J5.d_2(
                    decrypted,
                    RxFunctionAdapter(17, DecryptedDocumentHandler(presenter, dto, 0)),
                    1,
                ).e(T5.e_2.b)
                val saved = J5.d_2(
                    notified,
                    RxFunctionAdapter(18, DecryptedDocumentHandler(presenter, dto, 1)),
                    1,
// ---- lines 40-44 of the first commit's DocumentDecryptor.kt
                val sent = H5.a_2(
                    saved,
                    RxFunctionAdapter(19, DecryptedDocumentHandler(presenter, dto, 2)),
                    0,
                )
