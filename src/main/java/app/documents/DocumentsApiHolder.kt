/*
 * Holds a single SignApi instance as one object and has no behaviour.
 */
package app.documents

import app.remote.api.SignApi

class DocumentsApiHolder(
    val api: SignApi,
)
