// Stand-in for the business's server: chat conversations and messages. Each message posted over REST goes to every
// member through the chat hub (addMessage, with isOwn and isNew set for that member) and, for members who are not
// connected, into the push outbox (type 11). The business answers a support chat (client to the business) only
// through the admin route (DebugApi).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ChatApi {

    static final int TYPE_CLIENT_TO_ADMIN = 2;
    static final int TYPE_CLIENT_TO_CLIENT = 3;

    private final Store mStore;

    ChatApi(Store store) {
        mStore = store;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "Chat/App")) {
            return conversations(c);
        }
        if (c.match("GET", "Chat/App/Support")) {
            Model.User u = c.requireUser();
            Model.Conversation conv = supportConversation(c.app, u.id);
            return conv != null && !messagesOf(c.app, conv.id).isEmpty() ? conversationJson(c.app, conv, key(u)) : null;
        }
        if (c.match("GET", "Chat/App/*")) {
            Model.User u = c.requireUser();
            Model.Conversation conv = member(c.app, c.arg(0), u);
            JsonArray list = new JsonArray();
            for (Model.Message m : messagesOf(c.app, conv.id)) {
                list.add(messageJson(c.app, m, key(u)));
            }
            JsonObject o = new JsonObject();
            o.add("messages", list);
            return o;
        }
        if (c.match("POST", "Chat/App")) {
            return send(c);
        }
        if (c.match("PUT", "Chat/ClearAmountOfNewMessages")) {
            Model.User u = c.requireUser();
            Model.Conversation conv = member(c.app, Json.str(c.json(), "conversationId"), u);
            for (Model.Message m : messagesOf(c.app, conv.id)) {
                m.readBy.add(key(u));
            }
            return Call.OK;
        }
        return Call.NO_ROUTE;
    }

    /** A user's participant key: admins share the business side (0), clients are their own id. */
    static int key(Model.User u) {
        return u.isAdmin() ? Model.ADMIN_SIDE : u.id;
    }

    private static Model.Conversation member(Store.AppState app, String id, Model.User u) throws ApiError {
        Model.Conversation conv = id != null ? app.conversations.get(id) : null;
        if (conv == null || !conv.participants.contains(key(u))) {
            throw ApiError.notFound("ERROR_CONVERSATION_ID_IS_INCORRECT");
        }
        return conv;
    }

    static List<Model.Message> messagesOf(Store.AppState app, String conversationId) {
        List<Model.Message> list = new ArrayList<>();
        for (Model.Message m : app.messages) {
            if (m.conversationId.equals(conversationId)) {
                list.add(m);
            }
        }
        return list;
    }

    Model.Conversation supportConversation(Store.AppState app, int clientId) {
        for (Model.Conversation conv : app.conversations.values()) {
            if (conv.type == TYPE_CLIENT_TO_ADMIN && conv.participants.contains(clientId)) {
                return conv;
            }
        }
        return null;
    }

    Model.Conversation directConversation(Store.AppState app, int userA, int userB) {
        for (Model.Conversation conv : app.conversations.values()) {
            if (conv.type == TYPE_CLIENT_TO_CLIENT && conv.participants.size() == 2
                    && conv.participants.contains(userA) && conv.participants.contains(userB)) {
                return conv;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON

    static JsonObject memberJson(Store.AppState app, int participantKey) {
        JsonObject o = new JsonObject();
        if (participantKey == Model.ADMIN_SIDE) {
            Model.User admin = app.firstAdmin();
            o.addProperty("id", 0);
            if (admin != null) {
                o.addProperty("imageName", admin.imageName);
                o.addProperty("firstName", admin.firstName);
                o.addProperty("lastName", admin.lastName);
            }
            o.addProperty("memberType", "0");
        } else {
            Model.User u = app.users.get(participantKey);
            o.addProperty("id", participantKey);
            if (u != null) {
                o.addProperty("imageName", u.imageName);
                o.addProperty("firstName", u.firstName);
                o.addProperty("lastName", u.lastName);
            }
            o.addProperty("memberType", "1");
        }
        return o;
    }

    static JsonObject messageJson(Store.AppState app, Model.Message m, int viewerKey) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.add("owner", memberJson(app, m.ownerKey));
        o.addProperty("createdOn", m.createdOn);
        boolean own = m.ownerKey == viewerKey;
        o.addProperty("isOwn", own);
        o.addProperty("isNew", !own && !m.readBy.contains(viewerKey));
        o.addProperty("conversationId", m.conversationId);
        o.addProperty("body", m.body);
        return o;
    }

    JsonObject conversationJson(Store.AppState app, Model.Conversation conv, int viewerKey) {
        List<Model.Message> messages = messagesOf(app, conv.id);
        int fresh = 0;
        for (Model.Message m : messages) {
            if (m.ownerKey != viewerKey && !m.readBy.contains(viewerKey)) {
                fresh++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", conv.id);
        o.addProperty("type", String.valueOf(conv.type));
        o.addProperty("amountOfNewMessages", fresh);
        if (!messages.isEmpty()) {
            o.add("lastMessage", messageJson(app, messages.get(messages.size() - 1), viewerKey));
        }
        JsonArray members = new JsonArray();
        for (Integer k : conv.participants) {
            if (k != viewerKey) {
                members.add(memberJson(app, k));
            }
        }
        o.add("members", members);
        return o;
    }

    private Object conversations(Call c) throws ApiError {
        Model.User u = c.requireUser();
        final Store.AppState app = c.app;
        final int me = key(u);
        List<Model.Conversation> list = new ArrayList<>();
        for (Model.Conversation conv : app.conversations.values()) {
            if (conv.participants.contains(me) && !messagesOf(app, conv.id).isEmpty()) {
                list.add(conv);
            }
        }
        Collections.sort(list, new Comparator<Model.Conversation>() {
            @Override
            public int compare(Model.Conversation a, Model.Conversation b) {
                List<Model.Message> ma = messagesOf(app, a.id);
                List<Model.Message> mb = messagesOf(app, b.id);
                return Integer.compare(mb.get(mb.size() - 1).id, ma.get(ma.size() - 1).id);
            }
        });
        JsonArray a = new JsonArray();
        for (Model.Conversation conv : list) {
            a.add(conversationJson(app, conv, me));
        }
        return a;
    }

    // ---------------------------------------------------------------- sending

    private Model.Conversation newConversation(Store.AppState app, int type, Set<Integer> participants) {
        Model.Conversation conv = new Model.Conversation();
        conv.id = "c" + app.appId + "-" + app.nextConversationId++;
        conv.type = type;
        conv.participants.addAll(participants);
        conv.createdOn = System.currentTimeMillis();
        app.conversations.put(conv.id, conv);
        return conv;
    }

    private Object send(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();
        String text = Json.str(body, "body");
        if (Json.isEmpty(text)) {
            throw ApiError.bad("ERROR_MESSAGE_IS_EMPTY");
        }
        Model.Conversation conv;
        String conversationId = Json.str(body, "conversationId");
        JsonArray members = Json.arr(body, "members");
        if (!Json.isEmpty(conversationId)) {
            conv = member(c.app, conversationId, u);
        } else if (members != null && members.size() > 0) {
            conv = conversationWith(c.app, u, members);
        } else {
            throw ApiError.bad("ERROR_CONVERSATION_ID_IS_INCORRECT");
        }
        Model.Message m = post(c.app, conv, u, text.trim());
        return messageJson(c.app, m, key(u));
    }

    /** Finds or starts the conversation a first message names by its members. */
    private Model.Conversation conversationWith(Store.AppState app, Model.User u, JsonArray members) throws ApiError {
        Set<Integer> clients = new LinkedHashSet<>();
        boolean admin = false;
        for (JsonElement e : members) {
            if (!e.isJsonObject()) {
                throw ApiError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
            }
            JsonObject m = e.getAsJsonObject();
            int type = Json.integer(m, 1, "memberType");
            if (type == 0 || type == 2) {
                admin = true;
                continue;
            }
            Integer id = Json.integer(m, "id");
            Model.User other = id != null ? app.users.get(id) : null;
            if (other == null || other.isAdmin() || other == u) {
                throw ApiError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
            }
            clients.add(other.id);
        }
        if (admin) {
            if (u.isAdmin() || !clients.isEmpty()) {
                throw ApiError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
            }
            Model.Conversation conv = supportConversation(app, u.id);
            if (conv == null) {
                Set<Integer> p = new LinkedHashSet<>();
                p.add(u.id);
                p.add(Model.ADMIN_SIDE);
                conv = newConversation(app, TYPE_CLIENT_TO_ADMIN, p);
            }
            return conv;
        }
        if (u.isAdmin()) {
            // The business writes to a client in that client's support conversation.
            if (clients.size() != 1) {
                throw ApiError.bad("ERROR_CLIENT_ID_IS_INCORRECT");
            }
            int clientId = clients.iterator().next();
            Model.Conversation conv = supportConversation(app, clientId);
            if (conv == null) {
                Set<Integer> p = new LinkedHashSet<>();
                p.add(clientId);
                p.add(Model.ADMIN_SIDE);
                conv = newConversation(app, TYPE_CLIENT_TO_ADMIN, p);
            }
            return conv;
        }
        if (clients.size() == 1) {
            Model.Conversation conv = directConversation(app, u.id, clients.iterator().next());
            if (conv != null) {
                return conv;
            }
        }
        Set<Integer> p = new LinkedHashSet<>();
        p.add(u.id);
        p.addAll(clients);
        return newConversation(app, TYPE_CLIENT_TO_CLIENT, p);
    }

    /**
     * Stores a message and hands it out: to every user behind every participant through the hub, and as a type-11
     * push to those of them (other than the author) who are not connected. Caller holds the Store lock.
     */
    Model.Message post(Store.AppState app, Model.Conversation conv, Model.User author, String text) {
        Model.Message m = new Model.Message();
        m.id = mStore.nextMessageId++;
        m.conversationId = conv.id;
        m.ownerId = author.id;
        m.ownerKey = key(author);
        m.body = text;
        m.createdOn = System.currentTimeMillis();
        m.readBy.add(m.ownerKey);
        app.messages.add(m);
        for (Integer k : conv.participants) {
            List<Model.User> recipients = new ArrayList<>();
            if (k == Model.ADMIN_SIDE) {
                recipients.addAll(app.admins());
            } else if (app.users.containsKey(k)) {
                recipients.add(app.users.get(k));
            }
            for (Model.User r : recipients) {
                JsonObject json = messageJson(app, m, k);
                JsonObject frame = new JsonObject();
                frame.addProperty("H", "ChatHub");
                frame.addProperty("M", "addMessage");
                JsonArray args = new JsonArray();
                args.add(json);
                frame.add("A", args);
                mStore.hubSend(app, r.id, frame);
                if (r.id != author.id && !mStore.isConnected(app, r.id)) {
                    mStore.pushToUser(app, r.id, Store.bundle(11, "chatMessage", StandInServer.GSON.toJson(json)));
                }
            }
        }
        Store.log("chat message #" + m.id + " in " + conv.id + " from user " + author.id);
        return m;
    }

    /** The business (an admin user) writes into a conversation it is part of. */
    Model.Message postAsAdmin(Store.AppState app, String conversationId, String text) throws ApiError {
        Model.User admin = app.firstAdmin();
        Model.Conversation conv = conversationId != null ? app.conversations.get(conversationId) : null;
        if (admin == null || conv == null || !conv.participants.contains(Model.ADMIN_SIDE)) {
            throw ApiError.notFound("ERROR_CONVERSATION_ID_IS_INCORRECT");
        }
        if (Json.isEmpty(text)) {
            throw ApiError.bad("ERROR_MESSAGE_IS_EMPTY");
        }
        return post(app, conv, admin, text.trim());
    }
}
