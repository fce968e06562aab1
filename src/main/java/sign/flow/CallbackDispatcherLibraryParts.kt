/*
 * One class answers several callback shapes. The constructor keeps a kind number and a target
 * object, and each override casts target to the type its callback needs, so a wrong target fails
 * with ClassCastException only when that callback fires. Only i and o branch on kind; every other
 * method ignores it, and no further state is held.
 */
package sign.flow

// Decompiled CameraX / Material / Play review / SMS parts merged by R8 into CallbackDispatcher, kept out of the build.
class CallbackDispatcherLibraryParts(val kind: Int, val target: Any) {
    /**
     * Each map entry gets its own normalised rotation; an empty map does nothing.
     */
    override fun a(info: androidx.camera.core.i) {
        for (entry in (target as Map<*, *>).entries) {
            // Rotation is taken relative to each entry and negated when g is set. For example,
            // info.b 90 and f 180 give -90, which the normalisation below turns into 270.
            var rotation = info.b - (entry.key as J.c_2).f
            if ((entry.key as J.c_2).g) {
                rotation = -rotation
            }
            // Normalises the relative rotation to 0..359 degrees.
            val degrees = (rotation % 360 + 360) % 360
            (entry.value as J.m_2).f(degrees, -1)
        }
    }

    /**
     * Any kind but 7 just closes the target, whether the task succeeded or failed.
     */
    override fun i(task: Task<Any?>) {
        when (kind) {
            7 -> {
                // On failure the stored callback is still invoked. On success with no callback,
                // nothing happens.
                if (task.isSuccessful) {
                    if (InAppReview.callback != null) {
                        // The result is read only on success and is cast twice, first to Q3.a_2
                        // and then to Q3.b_2, so a result of another type fails here.
                        val reviewInfo = task.result as Q3.a_2
                        val reviewManager = InAppReview.reviewManager
                        var reviewTask: X2.l_2? = null
                        if (reviewManager != null) {
                            val info = reviewInfo as Q3.b_2
                            // When info.b is set, no activity is started and an already-completed
                            // task is used instead.
                            if (info.b) {
                                reviewTask = O2.H6_2.e(null)
                            } else {
                                // On this path target serves both as the intent's context and as
                                // the source of the window's system UI visibility flags.
                                val activity = target as h.j_2
                                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                                intent.putExtra("confirmation_intent", info.a)
                                intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                                // completionSource is handed to the result receiver in the intent,
                                // and its task becomes reviewTask.
                                val completionSource = X2.g_2()
                                intent.putExtra("result_receiver", Q3.c_2(reviewManager.c as Handler, completionSource))
                                activity.startActivity(intent)
                                reviewTask = completionSource.a
                            }
                        }
                        // reviewTask stays null when reviewManager is null, so no listeners are
                        // attached.
                        if (reviewTask != null) {
                            // Three ReviewFlowListener instances of kinds 4, 5 and 6 are attached;
                            // the last two run on the executor held in X2.h_2.a.
                            reviewTask.h(ReviewFlowListener(4))
                            val listener = ReviewFlowListener(5)
                            val executor = X2.h_2.a
                            reviewTask.b(executor, listener)
                            reviewTask.a(executor, ReviewFlowListener(6))
                        }
                    }
                } else {
                    // The failure path logs the exception first and then runs the stored callback,
                    // if any, with no arguments.
                    Timber.d("InAppReview: requestReview unsuccessful: ${task.exception}")
                    val callback = InAppReview.callback
                    callback?.invoke()
                }
            }
            else -> {
                (target as androidx.camera.core.W_2).close()
            }
        }
    }

    /**
     * target must be the SMSReceiver, and its codePattern and listener are read anew for each
     * message, so a change to either applies to the next one. For example, with a six-digit
     * pattern the text "Code 123456, valid 5 min" passes "123456", the whole match, to the
     * listener.
     */
    override fun m(p1: Any?) {
        val s = p1 as String?
        val smsReceiver = target as SMSReceiver
        // Null messages are ignored. Only the first match of codePattern is passed on, and it is
        // dropped when no listener is set.
        if (s == null) {
            return
        }
        val matcher = smsReceiver.codePattern.matcher(s)
        if (matcher.find()) {
            val listener = smsReceiver.listener
            if (listener != null) {
                listener.invoke(matcher.group())
            }
        } else {
            Timber.b("otp code from sms not recognized")
        }
    }

    /**
     * Writes p1 into a field of the target and returns a text label. Kind 8 writes p and puts the
     * future's hash code in the label; any other kind writes k.
     */
    override fun o(p1: U.h_2<Any?>): Any {
        return when (kind) {
            8 -> {
                val future = target as J.l_2
                future.p = p1
                "SettableFuture hashCode: ${future.hashCode()}"
            }
            else -> {
                (target as J.n_2).k = p1
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    override fun onSuccess(p1: Any?) {
        (target as (Any?) -> Any?).invoke(p1)
    }

    /**
     * 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and _YES: the view is hidden from
     * accessibility while touch exploration is on.
     */
    override fun onTouchExplorationStateChanged(z: Boolean) {
        val delegate = target as J3.h_2
        val autoCompleteTextView = delegate.h
        // Nothing changes when delegate.h is null or when O2.Y4_2.a returns true for it.
        if (autoCompleteTextView != null && !O2.Y4_2.a(autoCompleteTextView)) {
            delegate.d.setImportantForAccessibility(if (z) 2 else 1)
        }
    }

    /**
     * p1 is not read; the future already held in the target's j field is returned.
     */
    fun applyAsync(p1: Any?): com.google.common.util.concurrent.d_2<*> {
        return (target as androidx.camera.core.q_2).j
    }
}
