// Stand-in for the business's server: uploads (multipart part "picture" to POST Upload, part "video" to
// POST Upload/Video, which also makes a thumbnail picture) and the public file routes
// /api/uploads/images/<name> and /api/uploads/videos/<name> (with byte ranges, for video players).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FilesApi {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPOSITION_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final Store mStore;

    FilesApi(Store store) {
        mStore = store;
    }

    static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    // ---------------------------------------------------------------- uploads

    Object upload(Call c) throws ApiError {
        boolean video = c.segments.size() == 2;
        Part part = part(c, video ? "video" : "picture");
        synchronized (mStore) {
            StandInServer.prepare(mStore, c);
            c.requireUser();
            if (part == null || part.bytes.length == 0) {
                throw ApiError.bad("ERROR_FILE_IS_REQUIRED");
            }
            Model.Upload u = video ? storeVideo(part) : storePicture(part);
            Store.log("user " + c.user.id + " uploaded " + u.name + " (" + u.bytes.length + " bytes, "
                    + u.width + "x" + u.height + ")");
            JsonObject o = new JsonObject();
            o.addProperty("fileName", u.name);
            o.addProperty("thumbnail", u.thumbnail);
            JsonArray a = new JsonArray();
            a.add(o);
            return a;
        }
    }

    private static String extension(String fileName, String fallback) {
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (ext.matches("[a-z0-9]{1,5}")) {
                    return ext;
                }
            }
        }
        return fallback;
    }

    private static String newName(String ext) {
        return UUID.randomUUID().toString().replace("-", "") + "." + ext;
    }

    private Model.Upload storePicture(Part part) throws ApiError {
        byte[] b = part.bytes;
        String type;
        String ext;
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            type = "image/png";
            ext = "png";
        } else if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            type = "image/jpeg";
            ext = "jpg";
        } else if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            type = "image/gif";
            ext = "gif";
        } else {
            throw ApiError.bad("ERROR_FILE_IS_NOT_AN_IMAGE");
        }
        int[] size = Images.pictureSize(b);
        Model.Upload u = new Model.Upload();
        u.name = newName(ext);
        u.contentType = type;
        u.bytes = b;
        u.width = size[0];
        u.height = size[1];
        mStore.uploads.put(u.name, u);
        return u;
    }

    private Model.Upload storeVideo(Part part) {
        String ext = extension(part.fileName, "mp4");
        String type;
        if (ext.equals("3gp")) {
            type = "video/3gpp";
        } else if (ext.equals("mov")) {
            type = "video/quicktime";
        } else if (ext.equals("webm")) {
            type = "video/webm";
        } else if (ext.equals("mp4") || ext.equals("m4v")) {
            type = "video/mp4";
        } else {
            type = part.contentType != null ? part.contentType : "application/octet-stream";
        }
        int[] size = Images.videoSize(part.bytes);
        Model.Upload u = new Model.Upload();
        u.name = newName(ext);
        u.video = true;
        u.contentType = type;
        u.bytes = part.bytes;
        u.width = size[0];
        u.height = size[1];

        // The thumbnail keeps the video's proportions, at most 480 pixels on its long side.
        int tw = 480;
        int th = 270;
        if (size[0] > 0 && size[1] > 0) {
            double scale = 480.0 / Math.max(size[0], size[1]);
            tw = Math.max(1, (int) Math.round(size[0] * scale));
            th = Math.max(1, (int) Math.round(size[1] * scale));
        }
        Model.Upload thumb = new Model.Upload();
        thumb.name = u.name.substring(0, u.name.indexOf('.')) + "-thumb.png";
        thumb.contentType = "image/png";
        thumb.bytes = Images.placeholderPng(tw, th, 0x37474F);
        thumb.width = tw;
        thumb.height = th;
        mStore.uploads.put(thumb.name, thumb);

        u.thumbnail = thumb.name;
        if (u.width == 0) {
            u.width = tw;
            u.height = th;
        }
        mStore.uploads.put(u.name, u);
        return u;
    }

    /** The named part of a multipart/form-data body, or null. */
    static Part part(Call c, String name) throws ApiError {
        String type = c.header("Content-Type");
        Matcher m = type != null ? BOUNDARY.matcher(type) : null;
        if (m == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/") || !m.find()) {
            throw ApiError.bad("ERROR_FILE_IS_REQUIRED");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = c.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                contentEnd -= 2;
            }
            String partName = null;
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = DISPOSITION_NAME.matcher(line);
                    if (n.find()) {
                        partName = n.group(1);
                    }
                    Matcher f = DISPOSITION_FILE.matcher(line);
                    if (f.find()) {
                        part.fileName = f.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (name.equals(partName)) {
                part.bytes = new byte[contentEnd - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, part.bytes, 0, part.bytes.length);
                return part;
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- serving

    /** GET or HEAD /api/uploads/images/<name> or /api/uploads/videos/<name>; public, no app headers needed. */
    void serve(Call c) throws ApiError, IOException {
        if (!(c.method.equals("GET") || c.method.equals("HEAD")) || c.segments.size() != 3) {
            throw ApiError.notFound("ERROR_NOT_FOUND");
        }
        String folder = c.segments.get(1).toLowerCase(Locale.ROOT);
        Model.Upload u;
        synchronized (mStore) {
            u = mStore.uploads.get(c.segments.get(2));
        }
        if (u == null || !(folder.equals("images") && !u.video || folder.equals("videos") && u.video)) {
            throw ApiError.notFound("ERROR_FILE_IS_NOT_FOUND");
        }
        byte[] b = u.bytes;
        long from = 0;
        long to = b.length - 1;
        int status = 200;
        String range = c.header("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] p = range.substring(6).split("-", -1);
            try {
                if (p[0].isEmpty()) {
                    from = Math.max(0, b.length - Long.parseLong(p[1]));
                } else {
                    from = Long.parseLong(p[0]);
                    if (!p[1].isEmpty()) {
                        to = Math.min(to, Long.parseLong(p[1]));
                    }
                }
                if (from > to || from >= b.length) {
                    c.exchange.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                    c.exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                c.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            } catch (NumberFormatException ignored) {
                from = 0;
                to = b.length - 1;
            }
        }
        c.exchange.getResponseHeaders().set("Content-Type", u.contentType);
        c.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        c.exchange.getResponseHeaders().set("Cache-Control", "public, max-age=86400");
        long length = to - from + 1;
        if (c.method.equals("HEAD")) {
            c.exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            c.exchange.sendResponseHeaders(status, -1);
            return;
        }
        c.exchange.sendResponseHeaders(status, length);
        OutputStream out = c.exchange.getResponseBody();
        out.write(b, (int) from, (int) length);
        out.flush();
    }
}
