/*
 * Removes its Context from AsrRecordManager's callback map when the observed lifecycle reaches
 * ON_DESTROY.
 */
package ixbevio

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class RecordLifecycleObserver(private val context: Context) : LifecycleObserver {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        AsrRecordManager.unregisterContext(context)
    }
}
