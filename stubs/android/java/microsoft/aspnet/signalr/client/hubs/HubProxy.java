// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubProxy
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One hub of a HubConnection. Client events are matched to the handlers registered with on()
 * regardless of case; an event that arrives before any handler for it is kept and handed over
 * once one is registered. Arguments are read with a plain Gson.
 */
public class HubProxy {

    private final Gson mGson = new Gson();

    private final Map<String, List<Subscription>> mSubscriptions = new HashMap<>();
    private final List<Event> mPendingEvents = new ArrayList<>();

    HubProxy() {
    }

    public <E1> void on(String eventName, final SubscriptionHandler1<E1> handler, final Class<E1> type) {
        Subscription subscription = new Subscription() {
            @Override
            void run(JsonArray args) {
                handler.run(mGson.fromJson(args.get(0), type));
            }
        };
        synchronized (this) {
            String key = eventName.toLowerCase(Locale.US);
            List<Subscription> subscriptions = mSubscriptions.get(key);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
                mSubscriptions.put(key, subscriptions);
            }
            subscriptions.add(subscription);
        }
    }

    /**
     * Runs on the connection's worker thread.
     */
    void deliver(String eventName, JsonArray args) {
        List<Subscription> subscriptions;
        synchronized (this) {
            List<Subscription> registered = mSubscriptions.get(eventName.toLowerCase(Locale.US));
            if (registered == null) {
                mPendingEvents.add(new Event(eventName, args));
                return;
            }
            subscriptions = new ArrayList<>(registered);
        }
        for (Subscription subscription : subscriptions) {
            subscription.run(args);
        }
    }

    /**
     * Hands kept events to the handlers registered since they arrived. Runs on the connection's
     * worker thread.
     */
    void deliverPending() {
        List<Event> ready = new ArrayList<>();
        synchronized (this) {
            Iterator<Event> iterator = mPendingEvents.iterator();
            while (iterator.hasNext()) {
                Event event = iterator.next();
                if (mSubscriptions.containsKey(event.mName.toLowerCase(Locale.US))) {
                    ready.add(event);
                    iterator.remove();
                }
            }
        }
        for (Event event : ready) {
            deliver(event.mName, event.mArgs);
        }
    }

    private abstract static class Subscription {
        abstract void run(JsonArray args);
    }

    private static class Event {
        final String mName;
        final JsonArray mArgs;

        Event(String name, JsonArray args) {
            mName = name;
            mArgs = args;
        }
    }
}
