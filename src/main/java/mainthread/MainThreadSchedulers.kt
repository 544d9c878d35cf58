/*
 * Adapts a main-looper Handler to an RxJava Scheduler, so observeOn(mainThread()) delivers results
 * on the UI thread.
 */
package mainthread

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * A scheduler that runs its work on Android's main thread, posted through a Handler on the main
 * Looper.
 */
object MainThreadSchedulers {
  @JvmStatic
  fun mainThread(): Scheduler {
    // Each call builds a new Handler and Scheduler, but all of them post to the same main looper.
    val handler = Handler(Looper.getMainLooper())
    return Schedulers.from(Executor { task -> handler.post(task) })
  }
}
