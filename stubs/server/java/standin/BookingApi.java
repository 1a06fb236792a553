// Stand-in for the business's server: booking (staff, their services, month calendar, free hours, book, decline).
// Times are the business's local wall-clock time written as GMT milliseconds, the way the app shows them; calendar
// days are 00:00:00.000 GMT.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

final class BookingApi {


    private final Store mStore;

    BookingApi(Store store) {
        mStore = store;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "Staff/App/*")) {
            AccountApi.checkAppId(c, c.arg(0));
            JsonArray a = new JsonArray();
            for (Model.Staff s : c.app.staff.values()) {
                a.add(staffJson(s));
            }
            return a;
        }
        if (c.match("GET", "Staff/App/*/*")) {
            AccountApi.checkAppId(c, c.arg(0));
            return staffServices(c.app, staff(c.app, c.intArg(1, "ERROR_STAFF_ID_IS_INCORRECT")));
        }
        if (c.match("POST", "Booking/App/GetCalendar")) {
            return calendar(c);
        }
        if (c.match("POST", "Booking/App/GetFreeHoursByDay")) {
            return freeHours(c);
        }
        if (c.match("POST", "Booking/App")) {
            return book(c);
        }
        if (c.match("POST", "Booking/App/Decline")) {
            return decline(c);
        }
        return Call.NO_ROUTE;
    }

    private static Model.Staff staff(Store.AppState app, Integer id) throws ApiError {
        Model.Staff s = id != null ? app.staff.get(id) : null;
        if (s == null) {
            throw ApiError.bad("ERROR_STAFF_ID_IS_INCORRECT");
        }
        return s;
    }

    static JsonObject staffJson(Model.Staff s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.addProperty("profession", s.profession);
        o.addProperty("imageName", s.imageName);
        return o;
    }

    private static JsonObject serviceJson(Store.AppState app, Model.Service s, boolean withSuggestions) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.add("prices", Json.prices(s.prices));
        o.addProperty("duration", s.duration);
        o.addProperty("waitingTime", s.waitingTime);
        if (withSuggestions) {
            JsonArray suggestions = new JsonArray();
            for (Integer id : s.suggestionIds) {
                Model.Service other = app.services.get(id);
                if (other != null) {
                    suggestions.add(serviceJson(app, other, false));
                }
            }
            o.add("suggestions", suggestions);
        }
        if (s.type == 1) {
            JsonArray schedules = new JsonArray();
            for (Model.Session session : s.sessions) {
                JsonObject time = new JsonObject();
                time.addProperty("start", session.startMs);
                time.addProperty("end", session.endMs);
                JsonObject d = new JsonObject();
                d.add("appointmentTime", time);
                d.addProperty("dayOfWeek", session.dayOfWeek);
                schedules.add(d);
            }
            o.add("dailySchedules", schedules);
        }
        o.addProperty("numberOfPeople", s.numberOfPeople);
        o.addProperty("type", s.type);
        return o;
    }

    private static JsonObject staffServices(Store.AppState app, Model.Staff staff) {
        JsonObject o = staffJson(staff);
        JsonArray categories = new JsonArray();
        for (Model.BookingCategory cat : app.bookingCategories.values()) {
            JsonArray simple = new JsonArray();
            JsonArray group = new JsonArray();
            for (Model.Service s : app.services.values()) {
                if (s.categoryId == cat.id && s.staffIds.contains(staff.id)) {
                    (s.type == 1 ? group : simple).add(serviceJson(app, s, true));
                }
            }
            if (simple.size() + group.size() == 0) {
                continue;
            }
            JsonObject co = new JsonObject();
            co.addProperty("id", cat.id);
            co.addProperty("name", cat.name);
            co.addProperty("imageName", cat.imageName);
            co.add("simpleServices", simple);
            co.add("groupServices", group);
            categories.add(co);
        }
        o.add("categories", categories);
        return o;
    }

    static JsonObject appointmentJson(Store.AppState app, Model.Booking b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        Model.Staff s = app.staff.get(b.staffId);
        o.add("staff", s != null ? staffJson(s) : new JsonObject());
        o.addProperty("status", b.status);
        o.addProperty("startTime", b.start);
        o.addProperty("endTime", b.end);
        o.addProperty("price", b.price);
        return o;
    }

    // ---------------------------------------------------------------- schedule arithmetic

    static long dayStart(long t) {
        return Math.floorDiv(t, Store.DAY) * Store.DAY;
    }

    /** 0 = Sunday ... 6 = Saturday (1970-01-01 was a Thursday). */
    static int dayOfWeek(long dayStart) {
        return (int) Math.floorMod(Math.floorDiv(dayStart, Store.DAY) + 4, 7L);
    }

    private static final class Slot {
        final long start;
        final long end;

        Slot(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    /** The picked services of a calendar, free-hours or booking request, checked against the staff. */
    private static List<Model.Service> services(Store.AppState app, Model.Staff staff, JsonArray list) throws ApiError {
        List<Model.Service> result = new ArrayList<>();
        if (list == null || list.size() == 0) {
            throw ApiError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
        }
        for (JsonElement e : list) {
            Integer id;
            try {
                id = e.isJsonObject() ? Json.integer(e.getAsJsonObject(), "id") : Integer.valueOf(e.getAsInt());
            } catch (RuntimeException ex) {
                throw ApiError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
            }
            Model.Service s = id != null ? app.services.get(id) : null;
            if (s == null || !s.staffIds.contains(staff.id)) {
                throw ApiError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
            }
            result.add(s);
        }
        if (result.get(0).type == 1 && result.size() > 1) {
            // A group session is booked on its own.
            throw ApiError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
        }
        for (Model.Service s : result) {
            if (s.type == 1 && s != result.get(0)) {
                throw ApiError.bad("ERROR_SERVICE_ID_IS_INCORRECT");
            }
        }
        return result;
    }

    /** Minutes a simple booking of these services takes: durations plus waiting times, as the app counts them. */
    private static int totalMinutes(List<Model.Service> services) {
        int total = 0;
        for (Model.Service s : services) {
            total += s.duration + Math.max(0, s.waitingTime);
        }
        return total;
    }

    private static boolean overlaps(long s1, long e1, long s2, long e2) {
        return s1 < e2 && s2 < e1;
    }

    /** True when a booked (status 0) appointment of the staff overlaps, other than the group session itself. */
    private static boolean busy(Store.AppState app, Model.Staff staff, long start, long end, Integer groupServiceId) {
        for (Model.Booking b : app.bookings.values()) {
            if (b.staffId != staff.id || b.status != 0 || !overlaps(start, end, b.start, b.end)) {
                continue;
            }
            if (groupServiceId != null && b.type == 1 && b.serviceIds.contains(groupServiceId) && b.start == start) {
                continue;
            }
            return true;
        }
        return false;
    }

    private static int participants(Store.AppState app, int serviceId, long start) {
        int n = 0;
        for (Model.Booking b : app.bookings.values()) {
            if (b.status == 0 && b.type == 1 && b.serviceIds.contains(serviceId) && b.start == start) {
                n++;
            }
        }
        return n;
    }

    private List<Slot> freeSlots(Store.AppState app, Model.Staff staff, List<Model.Service> services, long day) {
        List<Slot> slots = new ArrayList<>();
        long now = app.localNow();
        int dow = dayOfWeek(day);
        Model.Service first = services.get(0);
        if (first.type == 1) {
            for (Model.Session session : first.sessions) {
                if (session.dayOfWeek != dow) {
                    continue;
                }
                long s = day + session.startMs;
                long e = day + session.endMs;
                if (s > now && participants(app, first.id, s) < first.numberOfPeople && !busy(app, staff, s, e, first.id)) {
                    slots.add(new Slot(s, e));
                }
            }
            return slots;
        }
        Model.DaySchedule sch = staff.schedule[dow];
        if (sch.dayOff) {
            return slots;
        }
        long duration = totalMinutes(services) * Store.MINUTE;
        long step = app.slotStepMinutes * Store.MINUTE;
        for (long s = day + sch.workStart; s + duration <= day + sch.workEnd; s += step) {
            if (s <= now) {
                continue;
            }
            if (!sch.lunchOff && overlaps(s, s + duration, day + sch.lunchStart, day + sch.lunchEnd)) {
                continue;
            }
            if (!busy(app, staff, s, s + duration, null)) {
                slots.add(new Slot(s, s + duration));
            }
        }
        return slots;
    }

    private static void checkRequestApp(Call c, JsonObject body) throws ApiError {
        Integer appId = Json.integer(body, "AppId");
        if (appId != null && appId != c.app.appId) {
            throw ApiError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
    }

    private Object calendar(Call c) throws ApiError {
        JsonObject body = c.json();
        checkRequestApp(c, body);
        Model.Staff staff = staff(c.app, Json.integer(body, "StaffId"));
        List<Model.Service> services = services(c.app, staff, Json.arr(body, "Services"));
        Long dateTime = Json.lng(body, "DateTime");
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        month.setTimeInMillis(dayStart(dateTime != null ? dateTime : c.app.localNow()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        JsonArray a = new JsonArray();
        for (int i = 0; i < days; i++) {
            long day = month.getTimeInMillis() + i * Store.DAY;
            JsonObject o = new JsonObject();
            o.addProperty("dateTime", day);
            o.addProperty("isFree", !freeSlots(c.app, staff, services, day).isEmpty());
            a.add(o);
        }
        return a;
    }

    /** The free starts of the asked day and of the day after it (the app shows the next day under a divider). */
    private Object freeHours(Call c) throws ApiError {
        JsonObject body = c.json();
        checkRequestApp(c, body);
        Model.Staff staff = staff(c.app, Json.integer(body, "StaffId"));
        List<Model.Service> services = services(c.app, staff, Json.arr(body, "Services"));
        Long dateTime = Json.lng(body, "DateTime");
        long day = dayStart(dateTime != null ? dateTime : c.app.localNow());
        JsonArray a = new JsonArray();
        for (long d = day; d <= day + Store.DAY; d += Store.DAY) {
            for (Slot slot : freeSlots(c.app, staff, services, d)) {
                JsonObject o = new JsonObject();
                o.addProperty("dateTime", slot.start);
                o.addProperty("duration", (int) ((slot.end - slot.start) / Store.MINUTE));
                a.add(o);
            }
        }
        return a;
    }

    private Object book(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();
        Model.Staff staff = staff(c.app, Json.integer(body, "staffId"));
        JsonArray picked = Json.arr(body, "services");
        List<Model.Service> services = services(c.app, staff, picked);
        if (Json.isEmpty(u.phoneNumber)) {
            throw ApiError.bad("ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED");
        }
        Long startTime = Json.lng(body, "startTime");
        if (startTime == null) {
            throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
        }
        long start = startTime;
        if (start <= c.app.localNow()) {
            throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
        }
        long day = dayStart(start);
        int dow = dayOfWeek(day);
        Model.Service first = services.get(0);
        long end;
        if (first.type == 1) {
            Model.Session match = null;
            boolean anyThatDay = false;
            for (Model.Session session : first.sessions) {
                if (session.dayOfWeek == dow) {
                    anyThatDay = true;
                    if (day + session.startMs == start) {
                        match = session;
                    }
                }
            }
            if (!anyThatDay) {
                throw ApiError.bad("ERROR_DAY_OF_WEEK_IS_INCORRECT");
            }
            if (match == null) {
                throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
            }
            end = day + match.endMs;
            for (Model.Booking b : c.app.bookings.values()) {
                if (b.userId == u.id && b.status == 0 && b.type == 1 && b.serviceIds.contains(first.id) && b.start == start) {
                    throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
                }
            }
            if (participants(c.app, first.id, start) >= first.numberOfPeople || busy(c.app, staff, start, end, first.id)) {
                throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
            }
        } else {
            Model.DaySchedule sch = staff.schedule[dow];
            if (sch.dayOff) {
                throw ApiError.bad("ERROR_DAY_OF_WEEK_IS_INCORRECT");
            }
            end = start + totalMinutes(services) * Store.MINUTE;
            if (!sch.lunchOff && overlaps(start, end, day + sch.lunchStart, day + sch.lunchEnd)) {
                throw ApiError.bad("ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME");
            }
            if (start < day + sch.workStart || end > day + sch.workEnd || busy(c.app, staff, start, end, null)) {
                throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_NOT_FREE");
            }
        }
        Model.Booking b = new Model.Booking();
        b.id = c.app.nextBookingId++;
        b.userId = u.id;
        b.staffId = staff.id;
        b.type = first.type;
        b.start = start;
        b.end = end;
        b.currencyId = c.app.currencyOf(u);
        for (int i = 0; i < services.size(); i++) {
            Model.Service s = services.get(i);
            b.serviceIds.add(s.id);
            JsonElement e = picked.get(i);
            Boolean suggestion = e.isJsonObject() ? Json.bool(e.getAsJsonObject(), "isSuggestion") : null;
            if (suggestion != null && suggestion) {
                b.suggestionIds.add(s.id);
            }
            b.price += Json.price(s.prices, b.currencyId);
        }
        b.price = Json.cents(b.price);
        b.createdOn = System.currentTimeMillis();
        c.app.bookings.put(b.id, b);
        Store.log("user " + u.id + " booked #" + b.id + " with staff " + staff.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        return o;
    }

    private Object decline(Call c) throws ApiError {
        Model.User u = c.requireUser();
        Integer id = Json.integer(c.json(), "BookingId");
        Model.Booking b = id != null ? c.app.bookings.get(id) : null;
        if (b == null || b.userId != u.id || b.status != 0) {
            throw ApiError.bad("ERROR_BOOKING_ID_IS_INCORRECT");
        }
        if (b.start <= c.app.localNow()) {
            throw ApiError.bad("ERROR_TIME_FOR_BOOKING_IS_EXPIRED");
        }
        b.status = 1;
        return Call.OK;
    }

    /** The business changes a booking's status (1 cancelled, 2 completed); the client gets push 5 or 6. */
    void setStatus(Store.AppState app, int bookingId, int status) throws ApiError {
        Model.Booking b = app.bookings.get(bookingId);
        if (b == null) {
            throw ApiError.notFound("ERROR_BOOKING_ID_IS_INCORRECT");
        }
        if (status < 0 || status > 2) {
            throw ApiError.bad("ERROR_BOOKING_STATUS_IS_INCORRECT");
        }
        b.status = status;
        if (status == 1) {
            mStore.pushToUser(app, b.userId, Store.bundle(5, "alert", "Your appointment #" + b.id + " was cancelled"));
        } else if (status == 2) {
            mStore.pushToUser(app, b.userId, Store.bundle(6, "alert", "Your appointment #" + b.id + " is completed"));
        }
    }
}
