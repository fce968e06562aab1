/*
 * Keeps an insertion-ordered map behind a private lock object, and every method here touches the
 * map only while holding that lock. addCameras fills it with cameras built from a manager's id
 * list. The remaining methods treat keys as WorkId and values as WorkToken: they create or look up
 * a token for an id, remove one token, or remove every token whose id carries a given workSpecId.
 */
package app.core

import app.credential.util.Logger2
import app.delegates.VariantHolder
import app.work.WorkToken
import app.work2.WorkId
import app.collections.CollectionUtils
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class CameraRepository {
    val cameras: LinkedHashMap<Any?, Any?>
    val lock: Any

    /**
     * Both branches leave an empty map and a fresh lock, so the kind argument does not change any
     * later behaviour.
     */
    constructor(kind: Int) {
        when (kind) {
            1 -> {
                this.lock = Any()
                this.cameras = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                this.lock = Any()
                this.cameras = LinkedHashMap<Any?, Any?>()
                HashSet<Any?>()
            }
        }
    }

    @Throws(InitializationException::class)
    fun addCameras(cameraManager: VariantHolder) {
        synchronized(this.lock) {
            try {
                // Copying into a LinkedHashSet drops repeated ids but keeps their first-seen
                // order, so each id builds one camera.
                for (id in (LinkedHashSet<Any?>((cameraManager.quinary as ArrayList<*>)))) {
                        Logger2.log("CameraRepository")
                            // put replaces any entry already stored under the same id.
                            cameras.put(
                                id as String,
                                cameraManager.createCamera(id)
                            )
                }
            } catch (e: CameraUnavailableException) {
                // Cameras added before the failing id stay in the map, because each put happens
                // before the next id is tried.
                throw InitializationException(e)
            }
        }
    }

    public fun getAllCameras(): LinkedHashSet<Any?> {
        synchronized(this.lock) {
            // Returns a copy, so callers can iterate it after the lock is released while other
            // threads change the map.
            return LinkedHashSet<Any?>(this.cameras.values)
        }
    }

    public fun containsId(id: WorkId): Boolean {
        synchronized(this.lock) {
            return this.cameras.containsKey(id)
        }
    }
    public fun getOrCreateEntry(id: WorkId): WorkToken {
        synchronized(this.lock) {
            // Lookup and insert happen under one lock, so two threads asking for the same id get
            // the same token.
            return cameras.getOrPut(id) {
                WorkToken(id)
            } as WorkToken
        }
    }
    public fun removeCamera(id: WorkId): WorkToken? {
        synchronized(this.lock) {
            // Gives null when no entry exists for the id.
            return this.cameras.remove(id) as WorkToken?
        }
    }

    public fun removeByWorkSpecId(workSpecId: String): List<Any?> {
        var matching: List<Any?>

        synchronized(this.lock) {
            // filterKeys builds a separate map, so removing from cameras below does not disturb
            // the loop. For example, ids (a,0), (a,1) and (b,0) with workSpecId "a" remove two
            // entries and return their two tokens.
            val matchedEntries = (cameras.filterKeys { (it as WorkId).workSpecId == workSpecId })
            matchedEntries.forEach { (key, _) ->
                this.cameras.remove(key)
            }
            // The result list is built while the lock is still held, so it matches exactly what
            // was removed.
            matching = CollectionUtils.toList(matchedEntries.values)
        }

        return matching
    }
}
