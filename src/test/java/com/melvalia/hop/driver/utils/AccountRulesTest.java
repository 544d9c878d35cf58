package com.melvalia.hop.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.requestModel.TripRequestModel;
import com.melvalia.hop.driver.responseModel.APIResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailValidatorAcceptsOnlyWholeAddressesAndNonEmptyPasswords() {
        assertTrue(EmailValidator.isValid("driver@hop.example"));
        for (String bad : new String[]{null, "", "driver", "driver@", "driver@hop", "dri ver@hop.example"})
            assertTrue(bad, EmailValidator.isInvalidEmail(bad));
        assertFalse(EmailValidator.isInvalidEmail("driver@hop.example"));
        assertTrue(EmailValidator.isInvalidPassword(""));
        assertFalse(EmailValidator.isInvalidPassword("x"));
    }

    @Test
    public void jsonUtilsParsesReplyWithNestedPayloadAndPlainJson() {
        APIResponseModel<UserModel> reply = JsonUtils.fromAPIResponse("{\"Status\":0,\"Message\":\"ok\",\"Data\":"
                + "{\"ID\":\"u1\",\"IsDriver\":true,\"IsVerified\":false,\"DriverDetail\":{\"DriverID\":7}}}", UserModel.class);
        assertEquals(0, reply.getStatus());
        UserModel user = reply.getData();
        assertEquals("u1", user.getID());
        assertTrue(user.isDriver());
        assertFalse(user.isVerified());
        assertEquals(Integer.valueOf(7), user.getDriverDetail().getDriverID());
        APIResponseModel<UserModel> refused = JsonUtils.fromAPIResponse("{\"Status\":1,\"Message\":\"no\"}", UserModel.class);
        assertEquals("no", refused.getMessage());
        assertNull(refused.getData());
        UserModel copy = JsonUtils.fromJson(JsonUtils.toJson(user), UserModel.class);
        assertEquals(Integer.valueOf(7), copy.getDriverDetail().getDriverID());
    }

    @Test
    public void sessionKeepsLoginAndUserUntilCleared() {
        SessionPreferences session = new SessionPreferences(context);
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        UserModel user = new UserModel("u1", "Sam", "Okoro", "sam@hop.example", 1, "1988-04-12", "0712345678");
        user.setVerified(true);
        session.setUser(user);
        session.setLoggedIn(true);
        SessionPreferences again = new SessionPreferences(context);
        assertTrue(again.isLoggedIn());
        assertEquals("sam@hop.example", again.getUser().getEmail());
        assertTrue(again.getUser().isDriver() && again.getUser().isVerified());
        again.clear();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
    }

    @Test
    public void tripStateIsKeptApartFromSessionAndClearedOnItsOwn() {
        SessionPreferences session = new SessionPreferences(context);
        TripPreferences trip = new TripPreferences(context);
        TripRequestPreferences requests = new TripRequestPreferences(context);
        assertEquals("", trip.getStartTrip());
        assertNull(trip.getAcceptTripData());
        assertNull(requests.getTripRequests());
        session.setLoggedIn(true);
        trip.setStartTrip("start");
        requests.setTripRequests(Collections.singletonList(new TripRequestModel("A", "1,2", "B", "3,4", "u1", "5 min", 1, 101, 2)));
        assertEquals("A", requests.getTripRequests().get(0).getPickupLocation());
        trip.clear();
        requests.clear();
        assertEquals("", trip.getStartTrip());
        assertNull(requests.getTripRequests());
        assertTrue(session.isLoggedIn());
        trip.setStartTrip("start");
        session.clear();
        assertEquals("start", trip.getStartTrip());
    }
}
