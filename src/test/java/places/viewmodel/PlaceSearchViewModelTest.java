/*
 * Tests PlaceSearchViewModel against an in-memory PlaceRepository that records its queries and
 * lets a test settle lookups by location by hand through a SingleSubject. Each call returns
 * LiveData that first holds a LOADING SearchResult and later a settled one, which settled waits
 * for. One test checks that findPlaces reuses its LiveData and picks the repository query from the
 * allow-add-places setting. The other checks that errors arrive as ERROR results and that clearing
 * the ViewModelStore stops a pending lookup from publishing.
 */
package places.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.melvalia.hop.driver.AppHost;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.PlaceUtils;
import repository.PlaceRepository;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchViewModelTest {
    /** The caller's repository: answers with places named after the query. */
    static class Repository implements PlaceRepository {
        /**
         * One entry per query that ran, so the final assertion can show that a repeated location
         * caused none; lookups by location add nothing.
         */
        final List<String> queries = new ArrayList<>();
        SingleSubject<Place> atLocation = SingleSubject.create();
        static Place place(String name) { return Place.builder().setId(name).setName(name).build(); }
        @Override public Single<List<Place>> findPlaces(LatLng location) {
            queries.add("near " + location.latitude);
            return Single.just(List.of(place("near " + location.latitude)));
        }
        @Override public Single<List<Place>> findCurrentPlaces() {
            queries.add("current");
            return Single.just(List.of(place("current")));
        }
        @Override public Single<Place> findPlaceByLocation(LatLng location) { return atLocation; }
    }

    /**
     * Blocks through AppHost.waitFor until the status leaves LOADING, then returns that settled
     * result.
     */
    static <T> SearchResult<T> settled(LiveData<SearchResult<T>> data) {
        AppHost.waitFor(() -> data.getValue().getStatus() != SearchResult.Status.LOADING);
        return data.getValue();
    }

    @After
    public void resetSetting() {
        // The setting is static, so it is put back to false for the next test.
        PlaceUtils.setAllowAddPlaces(false);
    }

    @Test
    public void findPlacesLoadsThenSucceedsAndQueriesAgainOnlyForANewLocation() {
        Repository repository = new Repository();
        PlaceSearchViewModel model = new PlaceSearchViewModel(repository);
        PlaceUtils.setAllowAddPlaces(true);
        LiveData<SearchResult<List<Place>>> places = model.findPlaces(new LatLng(1, 1));
        // LOADING comes first even though Single.just answers at once.
        assertEquals(SearchResult.Status.LOADING, places.getValue().getStatus());
        assertEquals("near 1.0", settled(places).getData().get(0).getName());

        assertSame(places, model.findPlaces(new LatLng(1, 1)));
        PlaceUtils.setAllowAddPlaces(false);
        // The setting is now false, so the new location is served by findCurrentPlaces through the
        // same LiveData.
        assertSame(places, model.findPlaces(new LatLng(2, 2)));
        assertEquals("current", settled(places).getData().get(0).getName());
        assertEquals(List.of("near 1.0", "current"), repository.queries);
    }

    @Test
    public void findPlaceByLocationReportsErrorsAndStopsWhenCleared() {
        Repository repository = new Repository();
        ViewModelStore store = new ViewModelStore();
        // Built through ViewModelProvider so that the store owns the model and store.clear() runs
        // its onCleared.
        PlaceSearchViewModel model = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override public <T extends androidx.lifecycle.ViewModel> T create(Class<T> type) { return (T) new PlaceSearchViewModel(repository); }
        }).get(PlaceSearchViewModel.class);

        LiveData<SearchResult<Place>> failed = model.findPlaceByLocation(new LatLng(0, 0));
        repository.atLocation.onError(new IllegalStateException("no place here"));
        SearchResult<Place> result = settled(failed);
        assertEquals(SearchResult.Status.ERROR, result.getStatus());
        assertEquals("no place here", result.getError().getMessage());

        // A fresh subject is needed, since the failed one would fail any new subscriber at once.
        repository.atLocation = SingleSubject.create();
        LiveData<SearchResult<Place>> pending = model.findPlaceByLocation(new LatLng(1, 1));
        AppHost.waitFor(() -> repository.atLocation.hasObservers());
        store.clear();
        repository.atLocation.onSuccess(Repository.place("late"));
        // After a second for the late success to arrive, the value is still LOADING, so the
        // cleared model published nothing.
        AppHost.advance(java.time.Duration.ofSeconds(1));
        assertEquals(SearchResult.Status.LOADING, pending.getValue().getStatus());
    }
}
