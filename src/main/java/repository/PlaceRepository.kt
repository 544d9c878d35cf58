package repository

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import io.reactivex.rxjava3.core.Single

/**
 * The source of places; its caller hands an implementation to the view model.
 */
interface PlaceRepository {
  /** Places around [location]. */
  fun findPlaces(location: LatLng): Single<List<Place>>

  /** Places where the device is now; takes no location. */
  fun findCurrentPlaces(): Single<List<Place>>

  /** The place at [location]; RxJava carries no null, so "none found" is an error. */
  fun findPlaceByLocation(location: LatLng): Single<Place>
}
