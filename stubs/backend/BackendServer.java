// Stand-in for the app's servers on *.example (the userpod/driverpod API, the about/help pages and
// the Realtime Database document AutoUpdate/android): a plain JDK HTTP server on 127.0.0.1 with
// in-memory users, drivers, fares and trips seeded from backend/seed.json. Paths are served with
// the host stripped; replies use the field names and status codes the app's models and callers read.
package backend;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendServer {

    /** Read from the seed, never written into a reply. */
    @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) @interface Internal {}

    static final class Driver {
        Integer DriverID; String DriverUserID, FullName, PhysicalAddress, CellPhone, Email, IDNumber, Nationality,
                CountryResiding; Integer TaxiType; String LicenceNumber, WorksFor, Type, PlateNumber, Manufacturer,
                Brand, OwnedBy, ProfilePicture; double Lat, Lng; int TypeID; String TypeName; boolean isOffline;
        @Internal boolean IsHired;
    }

    static final class User {
        String ID, FirstName, LastName, Email, FullName, Mobile, Password, SmallAvatarUrlMap = "", LargeAvatarUrl = "",
                UserName, CountryCode, DeviceType; boolean IsVerified; String BirthDay; int Gender; String LastLoginDate;
        boolean IsDriver; Driver DriverDetail;
        @Internal String PlayerId, ResetCode; @Internal boolean SignedIn;
    }

    static final class Fare { double Fares, MinimumRate, StudentDiscount; int TaxiTypeId; String TaxiTypes, Image; }

    static final class Trip {
        String DropoffLocation, JourneyTime; int PaymentInfoId; String PaymentType, PickupLocation; Integer Rating,
                RequestID; String RiderName, Status = "Completed"; int StatusType = 4; double TotalCharges, TotalDistance;
        String TripCompletedOn; Integer TripID; String TripStartedOn; boolean IsPaymentRequire;
        @Internal Integer DriverID; @Internal int DaysAgo, Minutes; @Internal String StartTime;
    }

    /** A rider's trip request, kept from the request to the end of its trip. */
    static final class RideRequest {
        Integer RequestID; String RiderUserID, PickupLocation, PickupLocationLatLng, DropoffLocation,
                DropoffLocationLatLng; double DistanceInMeters;
        @Internal String State = "Open", DriverUserID, Started; @Internal Integer TripID;
    }

    static final class Seed {
        List<User> Users = new ArrayList<>(); Map<String, List<Fare>> Fares = new HashMap<>();
        List<Trip> Trips = new ArrayList<>(); Map<String, String> Pages = new HashMap<>(); JsonObject Database;
    }

    private static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private interface Route { Object handle(JsonObject body, Map<String, String> query, String host) throws Exception; }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().addSerializationExclusionStrategy(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(Internal.class) != null; }
        public boolean shouldSkipClass(Class<?> c) { return false; }
    }).create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Seed seed;
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final Map<Integer, RideRequest> rideRequests = new HashMap<>();
    private int nextDriverId = 1, nextPaymentId = 1, nextTripId = 1, nextRequestId = 1;

    private BackendServer(int port, String seedJson) throws IOException {
        seed = new Gson().fromJson(seedJson, Seed.class);
        if (seed.Database == null) seed.Database = new JsonObject();
        for (User u : seed.Users) {
            users.put(u.ID, u);
            if (u.DriverDetail != null && u.DriverDetail.DriverID != null) nextDriverId = Math.max(nextDriverId, u.DriverDetail.DriverID + 1);
        }
        for (Trip t : seed.Trips) {
            LocalDateTime start = LocalDate.now().minusDays(t.DaysAgo).atTime(
                    t.StartTime == null ? LocalTime.NOON : LocalTime.parse(t.StartTime));
            if (t.TripStartedOn == null) t.TripStartedOn = ISO.format(start);
            if (t.TripCompletedOn == null) t.TripCompletedOn = ISO.format(start.plusMinutes(t.Minutes));
            if (t.JourneyTime == null) t.JourneyTime = journeyTime(t.Minutes);
            nextPaymentId = Math.max(nextPaymentId, t.PaymentInfoId + 1);
            nextTripId = Math.max(nextTripId, t.TripID + 1);
            nextRequestId = Math.max(nextRequestId, t.RequestID + 1);
        }
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed named by hop.backend.seed, else backend/seed.json. */
    public static BackendServer start(int port) {
        try {
            String file = System.getProperty("hop.backend.seed");
            if (file != null) return new BackendServer(port, Files.readString(Paths.get(file)));
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
                return new BackendServer(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** Every request served so far, as "METHOD /path?query". */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }

    /** The stored account with the given e-mail, server-side fields included (null when unknown). */
    public synchronized JsonObject user(String email) {
        User u = byEmail(email);
        return u == null ? null : new Gson().toJsonTree(u).getAsJsonObject();
    }

    /**
     * The rider app's part: the rider with the given e-mail asks for a trip between two points
     * ("lat,lng"). The request stays open until a driver accepts it or the rider cancels it; the
     * answer is the DriverRequest push body that drivers receive.
     */
    public synchronized String requestTrip(String riderEmail, String pickup, String pickupLatLng, String dropoff, String dropoffLatLng) {
        User rider = byEmail(riderEmail);
        if (rider == null) throw new IllegalArgumentException("no account for " + riderEmail);
        RideRequest r = new RideRequest();
        r.RequestID = nextRequestId++; r.RiderUserID = rider.ID;
        r.PickupLocation = pickup; r.PickupLocationLatLng = pickupLatLng;
        r.DropoffLocation = dropoff; r.DropoffLocationLatLng = dropoffLatLng;
        r.DistanceInMeters = Math.round(meters(pickupLatLng, dropoffLatLng));
        rideRequests.put(r.RequestID, r);
        JsonObject data = gson.toJsonTree(r).getAsJsonObject();
        data.add("UserData", userJson(rider));
        data.addProperty("RequestReceivedOn", ISO.format(LocalDateTime.now()));
        return push("DriverRequest", data);
    }

    /** The rider app's part: the rider cancels a request that no trip has started for; the answer is the CancelTrip push body. */
    public synchronized String cancelTrip(int requestId) {
        RideRequest r = rideRequests.get(requestId);
        if (r == null || !(r.State.equals("Open") || r.State.equals("Accepted")))
            throw new IllegalStateException("request " + requestId + " can't be cancelled");
        r.State = "Cancelled";
        JsonObject data = new JsonObject();
        data.addProperty("RequestID", requestId);
        return push("CancelTrip", data);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(server.baseUrl());
    }

    // ---- the endpoints ----

    private void defineRoutes() {
        post("/api/userpod/loginV2", (b, q, h) -> {
            User u = byEmail(s(b, "Email"));
            if (u == null || u.Password == null || !u.Password.equals(s(b, "Password")))
                return status(1, "Invalid e-mail or password.", null);
            u.PlayerId = s(b, "PlayerId");
            u.DeviceType = s(b, "DeviceType");
            u.LastLoginDate = ISO.format(LocalDateTime.now());
            u.SignedIn = true;
            // An unverified driver also gets status 0: the app reads IsVerified and asks for the phone code.
            return status(0, "Login successful.", userJson(u));
        });
        post("/api/userpod/Signup", (b, q, h) -> {
            String email = s(b, "Email");
            if (blank(s(b, "FirstName")) || blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || blank(s(b, "Password")))
                return status(1, "First name, a valid e-mail and a password are required.", null);
            if (byEmail(email) != null) return status(1, "An account with this e-mail already exists.", null);
            User u = new User();
            u.ID = UUID.randomUUID().toString();
            u.FirstName = s(b, "FirstName"); u.LastName = s(b, "LastName");
            u.FullName = (u.FirstName + " " + (u.LastName == null ? "" : u.LastName)).trim();
            u.Email = email.trim(); u.Password = s(b, "Password"); u.BirthDay = s(b, "BirthDay");
            u.Gender = i(b, "Gender", 0); u.Mobile = s(b, "Mobile"); u.CountryCode = s(b, "CountryCode");
            u.SignedIn = true;
            users.put(u.ID, u);
            return status(0, "Your account has been created.", userJson(u));
        });
        post("/api/driverpod/Signup", (b, q, h) -> {
            User u = users.get(s(b, "DriverUserID"));
            if (u == null) return status(3, "Your session is no longer valid. Please sign in again.", null);
            Driver d = gson.fromJson(b, Driver.class);
            if (blank(d.LicenceNumber) || blank(d.PlateNumber) || blank(d.IDNumber) || d.TaxiType == null)
                return status(1, "Licence number, ID number, plate number and taxi type are required.", null);
            Fare fare = fare(d.TaxiType);
            if (fare == null) return status(1, "Unknown taxi type.", null);
            for (User o : users.values())
                if (o != u && o.DriverDetail != null && d.PlateNumber.equalsIgnoreCase(o.DriverDetail.PlateNumber))
                    return status(1, "A driver with this plate number is already registered.", null);
            d.DriverID = u.DriverDetail != null ? u.DriverDetail.DriverID : nextDriverId++;
            d.TypeID = fare.TaxiTypeId; d.TypeName = fare.TaxiTypes;
            if (blank(d.FullName)) d.FullName = u.FullName;
            if (blank(d.Email)) d.Email = u.Email;
            if (blank(d.CellPhone)) d.CellPhone = u.Mobile;
            u.DriverDetail = d;
            u.IsDriver = true;
            return status(2, "Your driver registration has been saved.", d);
        });
        get("/api/driverpod/GetFares", (b, q, h) -> {
            List<Fare> list = seed.Fares.get(q.getOrDefault("type", ""));
            Map<String, Object> r = status(list == null ? 1 : 0, list == null ? "No fares for this driver type." : "Success", null);
            r.put("Data", list == null ? Collections.emptyList() : list);
            return r;
        });
        post("/api/userpod/ForgotPassword", (b, q, h) -> {
            User u = byEmail(s(b, "Email"));
            if (u == null) return status(1, "No account was found with this e-mail address.", null);
            u.ResetCode = String.format("%06d", random.nextInt(1000000)); // fills the 6-box OtpView
            JsonObject data = new JsonObject();
            data.addProperty("ID", u.ID); data.addProperty("Email", u.Email); // the code goes by e-mail only
            return status(0, "A reset code has been sent to your e-mail address.", data);
        });
        post("/api/userpod/VerifyResetCode", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null || u.ResetCode == null || !u.ResetCode.equals(s(b, "ResetCode")))
                return status(1, "The code is not correct.", null);
            return status(0, "The code is correct.", null);
        });
        post("/api/userpod/ChangePassword", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            if (u.ResetCode == null || !u.ResetCode.equals(s(b, "ResetCode"))) return status(1, "The reset code is not correct.", null);
            if (blank(s(b, "Password"))) return status(1, "The password may not be empty.", null);
            u.Password = s(b, "Password");
            u.ResetCode = null;
            return status(0, "Your password has been changed.", userJson(u));
        });
        post("/api/userpod/Signout", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            u.SignedIn = false;
            u.PlayerId = null;
            if (u.DriverDetail != null) u.DriverDetail.isOffline = true;
            return status(0, "You have been signed out.", null);
        });
        post("/api/driverpod/SetDriverAvailability", (b, q, h) -> {
            User u = users.get(s(b, "DriverUserID"));
            Integer id = b.has("DriverID") && !b.get("DriverID").isJsonNull() ? b.get("DriverID").getAsInt() : null;
            if (u == null || u.DriverDetail == null || (id != null && !id.equals(u.DriverDetail.DriverID)))
                return status(1, "Driver not found.", null);
            u.DriverDetail.isOffline = bool(b, "IsOffline");
            return status(0, u.DriverDetail.isOffline ? "You are now offline." : "You are now online.", userJson(u));
        });
        post("/api/userpod/UpdatePlayerId", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            if (blank(s(b, "PlayerId"))) return status(1, "The player id may not be empty.", null);
            u.PlayerId = s(b, "PlayerId");
            if (!blank(s(b, "DeviceType"))) u.DeviceType = s(b, "DeviceType");
            return status(0, "Player id updated.", null);
        });
        post("/api/userpod/UpdateProfile", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            String email = s(b, "Email");
            if (blank(s(b, "FirstName"))) return status(1, "The first name may not be empty.", null);
            User other = blank(email) ? null : byEmail(email);
            if (other != null && other != u) return status(1, "This e-mail is used by another account.", null);
            u.FirstName = s(b, "FirstName"); u.LastName = s(b, "LastName");
            u.FullName = (u.FirstName + " " + (u.LastName == null ? "" : u.LastName)).trim();
            if (!blank(email)) u.Email = email.trim();
            if (b.has("Gender")) u.Gender = i(b, "Gender", u.Gender);
            if (!blank(s(b, "BirthDay"))) u.BirthDay = s(b, "BirthDay");
            if (!blank(s(b, "Mobile"))) u.Mobile = s(b, "Mobile");
            if (u.DriverDetail != null) { u.DriverDetail.FullName = u.FullName; u.DriverDetail.Email = u.Email; }
            return status(0, "Your profile has been updated.", userJson(u));
        });
        post("/api/userpod/UploadUserAvtar", (b, q, h) -> {
            User u = users.get(s(b, "Id"));
            if (u == null) return status(1, "User not found.", null);
            byte[] image;
            try { image = Base64.getMimeDecoder().decode(s(b, "Base64Image") == null ? "" : s(b, "Base64Image")); }
            catch (IllegalArgumentException e) { return status(1, "The image could not be read.", null); }
            if (image.length == 0) return status(1, "The image could not be read.", null);
            String path = "/Uploads/Avatars/" + u.ID + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(path.toLowerCase(), image);
            String url = "http://" + (h == null ? "127.0.0.1:" + port() : h) + path;
            u.SmallAvatarUrlMap = url; u.LargeAvatarUrl = url;
            if (u.DriverDetail != null) u.DriverDetail.ProfilePicture = url;
            return status(0, "Avatar uploaded.", url);
        });
        post("/api/driverpod/GetDriverHistory", (b, q, h) -> {
            List<Trip> trips = tripsOf(b.has("DriverID") && !b.get("DriverID").isJsonNull() ? b.get("DriverID").getAsInt() : null, false);
            if (trips == null) return list(1, "Driver not found.", Collections.emptyList(), 0);
            int size = Math.max(1, parseInt(s(b, "PageSize"), 10)), page = Math.max(1, parseInt(s(b, "PageIndex"), 1));
            int from = Math.min(trips.size(), (page - 1) * size), to = Math.min(trips.size(), from + size);
            return list(0, "Success", trips.subList(from, to), trips.size());
        });
        post("/api/driverpod/GetDriverEarned", (b, q, h) -> {
            List<Trip> trips = tripsOf(b.has("DriverID") && !b.get("DriverID").isJsonNull() ? b.get("DriverID").getAsInt() : null, false);
            if (trips == null) return status(1, "Driver not found.", null);
            LocalDate day = date(s(b, "SelectedDate"));
            double today = 0, weekly = 0, monthly = 0;
            for (Trip t : trips) {
                if (t.IsPaymentRequire) continue; // not earned until the payment is received
                LocalDate d = LocalDateTime.parse(t.TripCompletedOn, ISO).toLocalDate();
                if (d.isAfter(day)) continue;
                if (d.equals(day)) today += t.TotalCharges;
                if (d.isAfter(day.minusDays(7))) weekly += t.TotalCharges;
                if (d.isAfter(day.minusDays(30))) monthly += t.TotalCharges;
            }
            Map<String, Object> totals = new LinkedHashMap<>();
            totals.put("Today", round(today)); totals.put("Weekly", round(weekly)); totals.put("Monthly", round(monthly));
            return status(0, "Success", totals);
        });
        get("/api/driverpod/GetPendingTrips", (b, q, h) -> {
            List<Trip> trips = tripsOf(parseInt(q.get("DriverId"), -1), true);
            if (trips == null) return list(1, "Driver not found.", Collections.emptyList(), 0);
            return list(0, trips.isEmpty() ? "No pending payments." : "Success", trips, trips.size()); // one page: all of them
        });
        get("/api/driverpod/CashReceived", (b, q, h) -> {
            int id = parseInt(q.get("TripId"), -1);
            for (Trip t : seed.Trips) {
                if (t.TripID == null || t.TripID != id) continue;
                if (!t.IsPaymentRequire) return status(1, "The payment for this trip was already received.", null);
                t.IsPaymentRequire = false;
                t.PaymentInfoId = nextPaymentId++;
                return status(0, "Cash received for trip " + id + ".", null);
            }
            return status(1, "Trip not found.", null);
        });
        post("/api/driverpod/UpdateDriverLocation", (b, q, h) -> {
            User u = users.get(s(b, "DriverUserID"));
            if (u == null || u.DriverDetail == null) return status(1, "Driver not found.", null);
            u.DriverDetail.Lat = b.has("Lat") ? b.get("Lat").getAsDouble() : 0;
            u.DriverDetail.Lng = b.has("Lng") ? b.get("Lng").getAsDouble() : 0;
            u.DriverDetail.IsHired = bool(b, "IsHired");
            return status(0, "Location updated.", null);
        });
        post("/api/driverpod/AcceptRequest", (b, q, h) -> {
            User d = users.get(s(b, "DriverUserID"));
            if (d == null || d.DriverDetail == null) return status(1, "Driver not found.", null);
            RideRequest r = rideRequests.get(i(b, "RequestID", -1));
            if (r == null || !r.RiderUserID.equals(s(b, "RiderUserID"))) return status(1, "Trip request not found.", null);
            if (r.State.equals("Cancelled")) return status(1, "The rider has cancelled this trip request.", null);
            if (!r.State.equals("Open")) return status(1, "This trip request was taken by another driver.", null);
            Fare fare = fare(d.DriverDetail.TaxiType);
            if (fare == null) return status(1, "Unknown taxi type.", null);
            r.State = "Accepted"; r.DriverUserID = d.ID; r.TripID = nextTripId++;
            User rider = users.get(r.RiderUserID);
            JsonObject data = gson.toJsonTree(r).getAsJsonObject();
            data.addProperty("TripID", r.TripID); data.addProperty("DriverUserID", d.ID);
            data.addProperty("TotalFare", round(Math.max(fare.MinimumRate, r.DistanceInMeters * fare.Fares / 1000)));
            data.addProperty("FullName", rider.FullName); data.addProperty("Mobile", rider.Mobile);
            data.addProperty("SmallAvatarUrlMap", rider.SmallAvatarUrlMap);
            return status(0, "Trip accepted.", data);
        });
        post("/api/driverpod/StartTrip", (b, q, h) -> {
            RideRequest r = rideOf(b);
            if (r == null || !r.State.equals("Accepted")) return status(1, "There is no accepted trip to start.", null);
            r.State = "Started"; r.Started = ISO.format(LocalDateTime.now());
            return status(0, "Trip started.", null);
        });
        post("/api/driverpod/EndTrip", (b, q, h) -> {
            RideRequest r = rideOf(b);
            if (r == null || !r.State.equals("Started") || !r.DriverUserID.equals(s(b, "DriverUserID")))
                return status(1, "There is no started trip to end.", null);
            r.State = "Ended";
            Trip t = new Trip();
            t.TripID = r.TripID; t.RequestID = r.RequestID; t.DriverID = users.get(r.DriverUserID).DriverDetail.DriverID;
            t.RiderName = users.get(r.RiderUserID).FullName; t.PickupLocation = r.PickupLocation; t.DropoffLocation = r.DropoffLocation;
            t.TotalDistance = round(b.get("DistanceInMeters").getAsDouble() / 1000); t.TotalCharges = round(b.get("TotalCharges").getAsDouble());
            t.PaymentType = "Cash"; t.IsPaymentRequire = true; // unpaid until the driver reports the cash received
            LocalDateTime end = LocalDateTime.now();
            t.TripStartedOn = r.Started; t.TripCompletedOn = ISO.format(end);
            t.JourneyTime = journeyTime((int) Duration.between(LocalDateTime.parse(r.Started, ISO), end).toMinutes());
            seed.Trips.add(t);
            return status(0, "Trip ended. Please collect the fare in cash.", null);
        });
        post("/api/userpod/ValidateMobileNumber", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            String number = national(s(b, "Mobile"), u.CountryCode);
            if (number.length() < 7) return status(1, "Please enter a valid mobile number.", null);
            for (User o : users.values())
                if (o != u && number.equals(national(o.Mobile, o.CountryCode)))
                    return status(1, "This mobile number is registered to another account.", null);
            return status(0, "Mobile number is available.", null);
        });
        post("/api/userpod/UpdateUserVerification", (b, q, h) -> {
            User u = users.get(s(b, "ID"));
            if (u == null) return status(1, "User not found.", null);
            if (!blank(s(b, "Mobile"))) {
                String cc = blank(s(b, "CountryCode")) ? u.CountryCode : s(b, "CountryCode");
                String number = national(s(b, "Mobile"), cc);
                for (User o : users.values())
                    if (o != u && number.equals(national(o.Mobile, o.CountryCode)))
                        return status(1, "This mobile number is registered to another account.", null);
                u.Mobile = s(b, "Mobile"); u.CountryCode = cc;
                if (u.DriverDetail != null) u.DriverDetail.CellPhone = u.Mobile;
            }
            u.IsVerified = bool(b, "IsVerified");
            return status(0, u.IsVerified ? "Your mobile number has been verified." : "Verification updated.", userJson(u));
        });
    }

    private void post(String path, Route r) { routes.put("POST " + path.toLowerCase(), r); }

    private void get(String path, Route r) { routes.put("GET " + path.toLowerCase(), r); }

    // ---- dispatch ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath(), rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) { reply = serve(method, URLDecoder.decode(path, StandardCharsets.UTF_8), query(rawQuery), text, ex.getRequestHeaders().getFirst("Host")); }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    private Reply serve(String method, String path, Map<String, String> query, String text, String host) throws Exception {
        Route route = routes.get(method + " " + path.toLowerCase());
        if (route != null) {
            JsonObject body;
            try {
                JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
                if (!parsed.isJsonObject()) return new Reply(400, "text/plain", "JSON object expected".getBytes(StandardCharsets.UTF_8));
                body = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                return new Reply(400, "text/plain", "malformed JSON".getBytes(StandardCharsets.UTF_8));
            }
            return json(route.handle(body, query, host));
        }
        boolean known = routes.containsKey("GET " + path.toLowerCase()) || routes.containsKey("POST " + path.toLowerCase());
        if (known) return new Reply(405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
        // Only GET and PUT on a .json path reach the database here; PATCH, POST and DELETE, which
        // the Firebase Realtime Database REST API accepts, fall through to a 404.
        if (path.endsWith(".json") && (method.equals("GET") || method.equals("PUT"))) return database(method, path, text);
        if (method.equals("GET") && seed.Pages.containsKey(path))
            return new Reply(200, "text/html; charset=utf-8", seed.Pages.get(path).getBytes(StandardCharsets.UTF_8));
        if (method.equals("GET") && avatars.containsKey(path.toLowerCase())) {
            byte[] image = avatars.get(path.toLowerCase());
            boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            return new Reply(200, png ? "image/png" : "image/jpeg", image);
        }
        return new Reply(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Realtime Database REST shape: GET {path}.json answers the node (null when absent); PUT replaces it. */
    private Reply database(String method, String path, String text) {
        // The query string is never passed in, so Realtime Database REST parameters such as
        // shallow, orderBy or print have no effect here, though Firebase reads them.
        String[] keys = path.substring(0, path.length() - ".json".length()).split("/");
        JsonObject node = seed.Database;
        for (int k = 0; k < keys.length - 1; k++) {
            if (keys[k].isEmpty()) continue;
            JsonElement child = node.get(keys[k]);
            if (child == null || !child.isJsonObject()) {
                if (method.equals("GET")) return json(JsonNull.INSTANCE);
                child = new JsonObject();
                node.add(keys[k], child);
            }
            node = child.getAsJsonObject();
        }
        String last = keys.length == 0 ? "" : keys[keys.length - 1];
        if (method.equals("PUT")) {
            // An unparsable body throws here and becomes a 500 in exchange, where the Realtime
            // Database answers 400.
            JsonElement value = JsonParser.parseString(text);
            if (last.isEmpty()) {
                if (!value.isJsonObject()) return new Reply(400, "text/plain", "JSON object expected".getBytes(StandardCharsets.UTF_8));
                seed.Database = value.getAsJsonObject();
            } else node.add(last, value);
            return json(value);
        }
        JsonElement value = last.isEmpty() ? node : node.get(last);
        return json(value == null ? JsonNull.INSTANCE : value);
    }

    private Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static Map<String, Object> status(int status, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Status", status);
        r.put("Message", message);
        if (data != null) r.put("Data", data);
        return r;
    }

    /** TotalRecords holds the number of records in all pages; Data holds one page of them. */
    private static Map<String, Object> list(int status, String message, List<Trip> data, int total) {
        Map<String, Object> r = status(status, message, new ArrayList<>(data));
        r.put("TotalRecords", total);
        return r;
    }

    private JsonObject userJson(User u) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.remove("Password");
        if (u.BirthDay != null && u.BirthDay.matches("\\d{4}-\\d{2}-\\d{2}"))
            o.addProperty("BirthDay", u.BirthDay + "T00:00:00"); // the app reads a date-time (AutoUpdateHelper.toDayMonthYear)
        return o;
    }

    /** The request the body's RequestID names, when its TripID and RiderUserID match too. */
    private RideRequest rideOf(JsonObject b) {
        RideRequest r = rideRequests.get(i(b, "RequestID", -1));
        return r != null && r.TripID != null && r.TripID == i(b, "TripID", -1) && r.RiderUserID.equals(s(b, "RiderUserID")) ? r : null;
    }

    private String push(String alert, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("alert", alert);
        body.add("data", data);
        return gson.toJson(body);
    }

    /** Great-circle distance between two "lat,lng" points. */
    private static double meters(String from, String to) {
        String[] a = from.split(","), c = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[0].trim())), lat2 = Math.toRadians(Double.parseDouble(c[0].trim()));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(c[1].trim()) - Double.parseDouble(a[1].trim()));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String journeyTime(int minutes) { return String.format("%02d:%02d:00", minutes / 60, minutes % 60); }

    private User byEmail(String email) {
        if (blank(email)) return null;
        for (User u : users.values()) if (u.Email != null && u.Email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private Fare fare(int taxiTypeId) {
        for (List<Fare> list : seed.Fares.values()) for (Fare f : list) if (f.TaxiTypeId == taxiTypeId) return f;
        return null;
    }

    /** The driver's trips, newest first (only those awaiting payment if pendingOnly); null when no such driver. */
    private List<Trip> tripsOf(Integer driverId, boolean pendingOnly) {
        boolean known = false;
        for (User u : users.values()) known |= driverId != null && u.DriverDetail != null && driverId.equals(u.DriverDetail.DriverID);
        if (!known) return null;
        List<Trip> out = new ArrayList<>();
        for (Trip t : seed.Trips) if (driverId.equals(t.DriverID) && (!pendingOnly || t.IsPaymentRequire)) out.add(t);
        out.sort(Comparator.comparing((Trip t) -> t.TripCompletedOn).reversed());
        return out;
    }

    /** Digits of the national number: country code (when it prefixes a long number) and leading zeros dropped. */
    private static String national(String mobile, String countryCode) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        String cc = countryCode == null ? "" : countryCode.replaceAll("\\D", "");
        if (!cc.isEmpty() && digits.startsWith(cc) && digits.length() - cc.length() >= 8) digits = digits.substring(cc.length());
        return digits.replaceFirst("^0+", "");
    }

    private static LocalDate date(String text) {
        if (blank(text)) return LocalDate.now();
        for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            try { return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DateTimeFormatter.ofPattern(p)); }
            catch (RuntimeException ignored) { }
        }
        return LocalDate.now();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int i(JsonObject o, String key, int fallback) {
        return parseInt(s(o, key), fallback);
    }

    private static int parseInt(String text, int fallback) {
        try { return text == null ? fallback : Integer.parseInt(text.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static double round(double v) { return Math.round(v * 100.0) / 100.0; }
}
