// Stand-in for the business's server: the news feed (posts, likes, comments, reports).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FeedApi {

    private final Store mStore;

    FeedApi(Store store) {
        mStore = store;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "Feed/App/*")) {
            AccountApi.checkAppId(c, c.arg(0));
            return feed(c);
        }
        if (c.match("GET", "Feed/*/Likes")) {
            return likes(c, post(c.app, c.intArg(0, "ERROR_FEED_ID_IS_INCORRECT")));
        }
        if (c.match("GET", "Feed/*/Comments")) {
            return comments(c, post(c.app, c.intArg(0, "ERROR_FEED_ID_IS_INCORRECT")));
        }
        if (c.match("POST", "Feed/App")) {
            JsonObject body = c.json();
            Model.Post p = createPost(c.app, c.requireUser(), Json.str(body, "text"), Json.str(body, "imageName"),
                    Json.str(body, "videoName"), null, false);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            return o;
        }
        if (c.match("POST", "Feed/App/Like")) {
            return toggleLike(c);
        }
        if (c.match("DELETE", "Feed/App/DeleteComment/*")) {
            return deleteComment(c, c.intArg(0, "ERROR_COMMENT_ID_IS_INCORRECT"));
        }
        if (c.match("POST", "Feed/App/AddComment")) {
            return addComment(c);
        }
        if (c.match("POST", "Feed/App/AddReport")) {
            return report(c);
        }
        return Call.NO_ROUTE;
    }

    private static Model.Post post(Store.AppState app, Integer id) throws ApiError {
        Model.Post p = id != null ? app.posts.get(id) : null;
        if (p == null) {
            throw ApiError.notFound("ERROR_FEED_ID_IS_INCORRECT");
        }
        return p;
    }

    static JsonObject ownerJson(Model.User u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        o.addProperty("id", u.id);
        o.addProperty("userName", u.fullName());
        o.addProperty("imageName", u.imageName);
        return o;
    }

    static JsonObject postJson(Store.AppState app, Model.Post p, Model.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.add("owner", ownerJson(app.users.get(p.ownerId)));
        o.addProperty("text", p.text);
        o.addProperty("productId", p.productId);
        o.addProperty("imageName", p.imageName);
        o.addProperty("videoName", p.videoName);
        if (p.imageName != null || p.videoName != null) {
            o.add("mediaSize", Json.mediaSize(p.width, p.height));
        }
        o.addProperty("createdOn", p.createdOn);
        o.addProperty("ownerType", p.ownerType);
        o.addProperty("isLiked", viewer != null && p.likes.containsKey(viewer.id));
        o.addProperty("amountOfLikes", p.likes.size());
        o.addProperty("amountOfComments", p.comments.size());
        // FeedModel's pinned field carries no annotation: under the app's naming policy its key is m_is_pinned.
        o.addProperty("m_is_pinned", p.pinned);
        o.addProperty("isPinned", p.pinned);
        return o;
    }

    private static boolean hiddenFor(Model.Post p, Model.User viewer) {
        if (viewer == null) {
            return false;
        }
        for (Model.Report r : p.reports) {
            if (r.userId == viewer.id) {
                return true;
            }
        }
        return false;
    }

    /** Pinned posts first, then newest first; posts the viewer reported are left out for them. */
    private static List<Model.Post> ordered(Store.AppState app, Integer ownerId, Model.User viewer) {
        List<Model.Post> list = new ArrayList<>();
        for (Model.Post p : app.posts.values()) {
            if ((ownerId == null || p.ownerId == ownerId) && !hiddenFor(p, viewer)) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Model.Post>() {
            @Override
            public int compare(Model.Post a, Model.Post b) {
                if (a.pinned != b.pinned) {
                    return a.pinned ? -1 : 1;
                }
                return Long.compare(b.createdOn, a.createdOn);
            }
        });
        return list;
    }

    private Object feed(Call c) {
        JsonArray a = new JsonArray();
        for (Model.Post p : ordered(c.app, null, c.user)) {
            a.add(postJson(c.app, p, c.user));
        }
        return a;
    }

    static JsonArray postsOf(Store store, Store.AppState app, int ownerId, Model.User viewer) {
        JsonArray a = new JsonArray();
        for (Model.Post p : ordered(app, ownerId, viewer)) {
            a.add(postJson(app, p, viewer));
        }
        return a;
    }

    private Object likes(Call c, Model.Post p) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Model.Like> e : p.likes.entrySet()) {
            Model.User u = c.app.users.get(e.getKey());
            if (u == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getValue().id);
            o.add("owner", ownerJson(u));
            o.addProperty("ownerType", u.isAdmin() ? Model.ROLE_ADMIN : Model.ROLE_CLIENT);
            o.addProperty("createdOn", e.getValue().time);
            a.add(o);
        }
        return a;
    }

    private Object comments(Call c, Model.Post p) {
        JsonArray a = new JsonArray();
        for (Model.Comment cm : p.comments) {
            Model.User u = c.app.users.get(cm.ownerId);
            JsonObject o = new JsonObject();
            o.addProperty("id", cm.id);
            o.add("owner", ownerJson(u));
            o.addProperty("text", cm.text);
            o.addProperty("createdOn", cm.createdOn);
            o.addProperty("ownerType", u != null && u.isAdmin() ? Model.ROLE_ADMIN : Model.ROLE_CLIENT);
            o.addProperty("isLiked", false);
            o.addProperty("amountOfLikes", 0);
            o.addProperty("amountOfComments", 0);
            a.add(o);
        }
        return a;
    }

    /**
     * Creates a post. imageName and videoName must name uploaded files; a video's picture is its thumbnail. A post by
     * an admin also queues a "new feed" push (type 7) for every device of the app.
     */
    Model.Post createPost(Store.AppState app, Model.User author, String text, String imageName, String videoName,
                          Integer productId, boolean pinned) throws ApiError {
        if (!author.isAdmin() && !app.setting("canUserPostFeed", false)) {
            throw ApiError.forbidden("ERROR_USER_CANNOT_POST_FEED");
        }
        text = text != null ? text.trim() : "";
        Model.Upload video = null;
        if (!Json.isEmpty(videoName)) {
            video = mStore.uploads.get(videoName);
            if (video == null || !video.video) {
                throw ApiError.bad("ERROR_FILE_NAME_IS_INCORRECT");
            }
            if (Json.isEmpty(imageName)) {
                imageName = video.thumbnail;
            }
        } else {
            videoName = null;
        }
        Model.Upload image = null;
        if (!Json.isEmpty(imageName)) {
            image = mStore.uploads.get(imageName);
            if (image == null || image.video) {
                throw ApiError.bad("ERROR_FILE_NAME_IS_INCORRECT");
            }
        } else {
            imageName = null;
        }
        if (text.isEmpty() && image == null && productId == null) {
            throw ApiError.bad("ERROR_FEED_IS_EMPTY");
        }
        if (productId != null && !app.products.containsKey(productId)) {
            throw ApiError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
        }
        Model.Post p = new Model.Post();
        p.id = app.nextPostId++;
        p.ownerId = author.id;
        p.ownerType = author.isAdmin() ? Model.ROLE_ADMIN : Model.ROLE_CLIENT;
        p.text = text;
        p.imageName = imageName;
        p.videoName = videoName;
        p.productId = productId;
        p.pinned = pinned;
        p.createdOn = System.currentTimeMillis();
        if (video != null && video.width > 0) {
            p.width = video.width;
            p.height = video.height;
        } else if (image != null) {
            p.width = image.width;
            p.height = image.height;
        }
        app.posts.put(p.id, p);
        if (author.isAdmin()) {
            String brand = app.config.getAsJsonObject("appBrand").get("name").getAsString();
            String alert = brand + ": " + (text.length() > 80 ? text.substring(0, 80) + "…" : text);
            mStore.pushToApp(app, author.id, Store.bundle(7, "alert", alert));
        }
        return p;
    }

    private Object toggleLike(Call c) throws ApiError {
        Model.User u = c.requireUser();
        Model.Post p = post(c.app, Json.integer(c.json(), "feedId"));
        if (p.likes.containsKey(u.id)) {
            p.likes.remove(u.id);
        } else {
            p.likes.put(u.id, new Model.Like(c.app.nextLikeId++, System.currentTimeMillis()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("isLiked", p.likes.containsKey(u.id));
        o.addProperty("amountOfLikes", p.likes.size());
        return o;
    }

    private Object addComment(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();
        Model.Post p = post(c.app, Json.integer(body, "feedId"));
        String text = Json.str(body, "text");
        if (Json.isEmpty(text)) {
            throw ApiError.bad("ERROR_COMMENT_IS_EMPTY");
        }
        Model.Comment cm = new Model.Comment();
        cm.id = c.app.nextCommentId++;
        cm.ownerId = u.id;
        cm.text = text.trim();
        cm.createdOn = System.currentTimeMillis();
        p.comments.add(cm);
        JsonObject o = new JsonObject();
        o.addProperty("id", cm.id);
        return o;
    }

    private Object deleteComment(Call c, int commentId) throws ApiError {
        Model.User u = c.requireUser();
        for (Model.Post p : c.app.posts.values()) {
            for (int i = 0; i < p.comments.size(); i++) {
                Model.Comment cm = p.comments.get(i);
                if (cm.id == commentId) {
                    if (cm.ownerId != u.id && p.ownerId != u.id && !u.isAdmin()) {
                        throw ApiError.forbidden("ERROR_COMMENT_IS_NOT_YOURS");
                    }
                    p.comments.remove(i);
                    return Call.OK;
                }
            }
        }
        throw ApiError.notFound("ERROR_COMMENT_ID_IS_INCORRECT");
    }

    private Object report(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();
        Model.Post p = post(c.app, Json.integer(body, "feedId"));
        Model.Report r = new Model.Report();
        r.userId = u.id;
        r.reason = Json.integer(body, 0, "reason");
        r.time = System.currentTimeMillis();
        p.reports.add(r);
        Store.log("post " + p.id + " reported by user " + u.id + ", reason " + r.reason);
        return Call.OK;
    }
}
