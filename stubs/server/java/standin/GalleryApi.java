// Stand-in for the business's server: the gallery (albums, their pictures, likes and share counts).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GalleryApi {

    private final Store mStore;

    GalleryApi(Store store) {
        mStore = store;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "Album")) {
            JsonArray a = new JsonArray();
            for (Model.Album album : c.app.albums.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", album.id);
                o.addProperty("imageName", album.imageName != null ? album.imageName
                        : album.items.isEmpty() ? null : album.items.get(0).imageName);
                o.addProperty("amountOfFiles", album.items.size());
                o.addProperty("name", album.name);
                a.add(o);
            }
            return a;
        }
        if (c.match("GET", "AlbumFiles/*")) {
            int id = c.intArg(0, "ERROR_ALBUM_ID_IS_INCORRECT");
            Model.Album album = c.app.albums.get(id);
            if (album == null) {
                throw ApiError.notFound("ERROR_ALBUM_ID_IS_INCORRECT");
            }
            JsonArray a = new JsonArray();
            for (Model.AlbumItem item : album.items) {
                JsonObject o = new JsonObject();
                o.addProperty("id", item.id);
                o.addProperty("imageName", item.imageName);
                o.addProperty("isLiked", c.user != null && item.likes.contains(c.user.id));
                o.addProperty("amountOfLikes", item.likes.size());
                a.add(o);
            }
            return a;
        }
        if (c.match("POST", "AlbumFiles/Like")) {
            Model.User u = c.requireUser();
            // The app's key is spelt "ablumFileId".
            Model.AlbumItem item = item(c.app, Json.integer(c.json(), "ablumFileId", "albumFileId"));
            if (!item.likes.remove(u.id)) {
                item.likes.add(u.id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("isLiked", item.likes.contains(u.id));
            o.addProperty("amountOfLikes", item.likes.size());
            return o;
        }
        if (c.match("POST", "AlbumFiles/IncrementAmountOfShares/*")) {
            Model.AlbumItem item = item(c.app, c.intArg(0, "ERROR_ALBUM_FILE_ID_IS_INCORRECT"));
            item.shares++;
            JsonObject o = new JsonObject();
            o.addProperty("amountOfShares", item.shares);
            return o;
        }
        return Call.NO_ROUTE;
    }

    private static Model.AlbumItem item(Store.AppState app, Integer id) throws ApiError {
        if (id != null) {
            for (Model.Album album : app.albums.values()) {
                for (Model.AlbumItem item : album.items) {
                    if (item.id == id) {
                        return item;
                    }
                }
            }
        }
        throw ApiError.notFound("ERROR_ALBUM_FILE_ID_IS_INCORRECT");
    }
}
