package com.ralvevex.app1019;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

/**
 * Fixed values of the app: time zones, file locations and links.
 */
public class Configuration {

    /** Server times are GMT milliseconds. */
    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    /** The zone dates are shown in, whatever the device's zone is. */
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getTimeZone("Europe/Moscow");

    public static final int INPUT_FLOATING_TITLE_COLOR = Color.GRAY;

    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "App1019" + File.separator;
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "Camera" + File.separator;
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "Video" + File.separator;
    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "user_picture.png";
    public static final String TRANSCODED_VIDEO_PATH = PROJECT_DIR + "transcoded_video.mp4";
    public static final String ROTATED_VIDEO_PATH = PROJECT_DIR + "rotated_video.mp4";

    public static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.ralvevex.app1019";

    /**
     * The setting that points the app's fixed hosts elsewhere: when the system property
     * {@code app1019.host} is set (e.g. {@code http://127.0.0.1:8019}), every fixed URL keeps its
     * path and goes to that host instead. A real device has no such property and keeps the given hosts.
     */
    public static final String HOST_PROPERTY = "app1019.host";

    public static String url(String given) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return given;
        }
        int pathStart = given.indexOf('/', given.indexOf("://") + 3);
        return host + (pathStart < 0 ? "" : given.substring(pathStart));
    }
}
