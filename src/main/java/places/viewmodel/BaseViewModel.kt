/*
 * Subclasses register each RxJava subscription with addDisposable, and onCleared disposes all of
 * them so no work outlives the ViewModel.
 */
package places.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A ViewModel that keeps its subscriptions and disposes of them when it is cleared.
 */
abstract class BaseViewModel : ViewModel() {
  private val disposables = CompositeDisposable()

  fun addDisposable(disposable: Disposable) {
    disposables.add(disposable)
  }

  override fun onCleared() {
    // clear rather than dispose, so the container would still accept new subscriptions.
    disposables.clear()
    super.onCleared()
  }
}
