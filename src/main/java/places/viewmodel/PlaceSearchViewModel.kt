/*
 * Exposes place lookups as LiveData of SearchResult states. Each query runs on the io scheduler,
 * posts loading when subscribed, then success or error on the main thread, and its subscription is
 * handed to addDisposable. findPlaces reuses one LiveData, while findPlaceByLocation creates a new
 * one per call.
 */
package places.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import config.PlaceUtils
import background.BackgroundSchedulers
import mainthread.MainThreadSchedulers
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import repository.PlaceRepository

class PlaceSearchViewModel(private var repository: PlaceRepository) : BaseViewModel() {
  private val placeList: MutableLiveData<SearchResult<List<Place>>> = MutableLiveData()
  /**
   * Starts at (0,0), but a first call there still queries because placeList has no value yet.
   */
  private var lastLocation = LatLng(0.0,0.0)

  fun findPlaces(location: LatLng): LiveData<SearchResult<List<Place>>> {
    // A pending loading state counts as a value, so repeating the same location mid-query returns
    // the shared LiveData without a second query.
    if (placeList.value != null && lastLocation == location) {
      return placeList
    }

    lastLocation = location
    // When adding places is not allowed, the query ignores the given location.
    var query = if (PlaceUtils.isAllowAddPlaces()) repository.findPlaces(location) else repository.findCurrentPlaces()
    return query.subscribeOn(BackgroundSchedulers.io())
      .observeOn(MainThreadSchedulers.mainThread())
      .doOnSubscribe{
        placeList.setValue(SearchResult.loading())
      }
      .subscribe({places -> placeList.setValue(SearchResult.success(places))
                 },{error -> placeList.setValue(SearchResult.error(error))})
      .run {
        addDisposable(this)
        return placeList
      }
  }

  fun findPlaceByLocation(location: LatLng): LiveData<SearchResult<Place?>> {
    // Created per call, so results are never cached or shared between calls.
    val placeData: MutableLiveData<SearchResult<Place?>> = MutableLiveData()
    return repository.findPlaceByLocation(location)
      .subscribeOn(BackgroundSchedulers.io())
      .observeOn(MainThreadSchedulers.mainThread())
      .doOnSubscribe{
        placeData.setValue(SearchResult.loading())
      }
      .subscribe({place -> placeData.setValue(SearchResult.success(place))
                 },{error -> placeData.setValue(SearchResult.error(error))})
      .run {
        addDisposable(this)
        return placeData
      }
  }
}
