/*
 * Exposes RxJava's cached I/O scheduler; @JvmStatic lets Java call BackgroundSchedulers.io()
 * directly.
 */
package background

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The scheduler for blocking work (network, disk).
 */
object BackgroundSchedulers {
  @JvmStatic
  fun io(): Scheduler = Schedulers.io()
}
