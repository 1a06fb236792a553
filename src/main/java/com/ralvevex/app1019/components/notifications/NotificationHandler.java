/*
 * Turns incoming push data bundles into system notifications. post reads a numeric type from the
 * bundle. A chat-message type is parsed from JSON and shown as the single shared chat
 * notification. Every other type shows the raw alert text under its own type id. Both paths hand
 * the actual display to a main-looper Handler. Per-instance sets record which chats unregisterChat
 * has muted and which message ids were already shown, and the two large-icon bitmaps are built
 * once and cached.
 */
package com.ralvevex.app1019.components.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.components.AppBrandManager;
import com.ralvevex.app1019.models.chat.ChatMember;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.chat.MemberType;
import com.ralvevex.app1019.models.settings.AppBrand;
import com.ralvevex.app1019.utils.Logger;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

public final class NotificationHandler {

    public static final String TAG = NotificationHandler.class.getSimpleName();

    /**
     * Shared id for every chat notification, so a new chat message replaces the previous one
     * instead of stacking.
     */
    private static final int CHAT_NOTIFICATION_ID = 100;

    private static final String DATA_EXTRA = "alert";

    /**
     * Bundle key holding the notification type as a decimal string, which is matched against
     * NotificationIds.
     */
    private static final String ID_EXTRA = "type";
    private static final String CHAT_MESSAGE_EXTRA = "chatMessage";

    /**
     * Main-looper handler shared by all instances, so show always runs on the main thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final Gson mGson;
    private final Context mContext;
    private final AppBrandManager mAppBrandManager;
    private final NotificationManager mNotificationManager;

    /**
     * Chat ids whose messages are suppressed; unregisterChat adds an id and registerChat removes
     * it, so a chat is notified unless it has been unregistered.
     */
    private final Set<String> mExcludedChatIds = new HashSet<>();
    /**
     * Ids of chat messages already shown, used to drop repeated deliveries of the same message.
     */
    private final Set<Integer> mReceivedMessageIds = new HashSet<>();

    /**
     * Large icons that are built on first use and then reused for later notifications.
     */
    private Bitmap mLargeAppLogo;
    private Bitmap mGeekAppsLogo;

    public NotificationHandler(Context context, AppBrandManager appBrandManager, Gson gson) {
        mContext = context;
        mAppBrandManager = appBrandManager;
        mGson = gson;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void registerChat(String chatId) {
        mExcludedChatIds.remove(chatId);
    }

    public void unregisterChat(String chatId) {
        mExcludedChatIds.add(chatId);
    }

    public void post(Bundle notificationData) {
        Logger.v(TAG, "post");
        // A missing or non-numeric type string makes parseInt throw, and that exception leaves
        // post.
        final int type = Integer.parseInt(notificationData.getString(ID_EXTRA));
        switch (type) {
            case NotificationIds.NEW_CHAT_MESSAGE: {
                String payload = notificationData.getString(CHAT_MESSAGE_EXTRA);
                // Any exception from parsing or from postChatMessage is logged and swallowed, so a
                // malformed payload produces no notification.
                try {
                    ChatMessage parsedMessage = mGson.fromJson(payload, ChatMessage.class);
                    Logger.v(TAG, "post, parsedMessage " + parsedMessage);
                    postChatMessage(parsedMessage);
                } catch (Exception e) {
                    Logger.v(TAG, "post, an error occurred during parsing message");
                }
                break;
            }
            // Every other type, unknown values included, shows the alert text with the type as its
            // notification id.
            default: {
                String data = notificationData.getString(DATA_EXTRA);
                postDefaultPush(type, data);
                break;
            }
        }
    }

    public void postChatMessage(final ChatMessage message) {
        // Skips messages the user sent and messages for excluded chats; a chat that was never
        // passed to either register method is notified.
        if (!message.isOwn() && !mExcludedChatIds.contains(message.conversationId())) {
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }

    private void postDefaultPush(final int type, final String data) {
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                show(type, data);
            }
        });
    }

    /**
     * Builds a text notification titled with the app name and expandable to the full alert text.
     * Because the type is also the notification id, a new push of the same type replaces the
     * previous one, while different types stack.
     */
    private void show(int type, String data) {
        Uri notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + mContext.getPackageName() + "/" + 2131165185);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle(mContext.getString(R.string.app_name))                             // Возможно надо будет поменять на красиво написанное с большой буквы название приложения
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pushNotificationContentPendingIntent(type, data));

        mNotificationManager.notify(type, mBuilder.build());
    }

    /**
     * Shows a chat message at most once per handler instance, because its id is recorded before
     * the notification is built and a repeated delivery returns early. Admin authors get the app
     * logo as the large icon, and everyone else gets the generated brand badge.
     */
    private void show(final ChatMessage message) {
        Logger.v(TAG, "show, message " + message);
        if (mReceivedMessageIds.contains(message.id())) {
            Logger.v(TAG, "show, message already has been shown");
            return;
        }
        mReceivedMessageIds.add(message.id());
        ChatMember chatMember = message.owner();
        Bitmap largeIcon;
        if (chatMember.memberType() == MemberType.ADMIN) {
            largeIcon = appLogo();
        } else {
            largeIcon = geekAppsLogo();
        }
        Uri notificationSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + mContext.getPackageName() + "/" + 2131165184);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle(chatMember.fullName())
                .setSmallIcon(R.drawable.ic_message)
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.body()))
                .setContentText(message.body())
                .setAutoCancel(true)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(notificationSound);

        mNotificationManager.notify(CHAT_NOTIFICATION_ID, mBuilder.build());
    }

    private PendingIntent pushNotificationContentPendingIntent(int type, String data) {
        Intent notificationIntent = new Intent(mContext, MenuActivity.class);
        notificationIntent.putExtras(MenuActivity.createNotificationExtras(type, data));
        // CLEAR_TOP brings an existing MenuActivity forward and closes the activities above it.
        // FLAG_ONE_SHOT lets the intent fire once. The type is the request code, so each type's
        // notification keeps its own extras instead of reusing another type's pending intent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(mContext, type, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier chat pending intent, so a tap
     * opens MenuActivity carrying the latest message under CHAT_MESSAGE_EXTRA.
     */
    private PendingIntent chatNotificationContentPendingIntent(ChatMessage message) {
        Intent intent = new Intent(mContext, MenuActivity.class);
        intent.setAction(NotificationActions.ACTION_CHAT_NOTIFICATION_OPENED);
        intent.putExtra(NotificationExtras.CHAT_MESSAGE_EXTRA, message);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Decodes the logo drawable on the first admin message and returns the cached bitmap on later
     * calls.
     */
    private Bitmap appLogo() {
        if (mLargeAppLogo == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = mContext.getResources()
                    .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            options.outWidth = mContext.getResources()
                    .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            mLargeAppLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo, options);
        }
        return mLargeAppLogo;
    }

    /**
     * Builds the non-admin icon once, under a class-level lock with a second null check. The
     * canvas takes the system large-icon size and is filled with the brand color, as a circle on
     * Lollipop and newer or as a full square before that. The notification icon, scaled to 65%, is
     * centred on top.
     */
    private Bitmap geekAppsLogo() {
        if (mGeekAppsLogo == null) {
            synchronized (NotificationHandler.class) {
                if (mGeekAppsLogo == null) {
                    int height = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
                    int width = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

                    mGeekAppsLogo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mGeekAppsLogo);
                    int centerX = width / 2;
                    int centerY = height / 2;
                    // The radius is the smaller half-dimension so the circle fits; for example,
                    // 128x96 gives centre (64,48) and radius 48.
                    int shortest = centerX > centerY ? centerY : centerX;

                    Paint paint = new Paint();
                    paint.setColor(provideBrandColor());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawCircle(centerX, centerY, shortest, paint);
                    } else {
                        canvas.drawRect(0, 0, width, height, paint);
                    }

                    // Example: a 128x128 canvas gets an 83x83 logo, because 83.2 is truncated, and
                    // it is drawn at offset (22,22).
                    Bitmap logo = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ic_notification), (int) (width * 0.65), (int) (height * 0.65), false);
                    canvas.drawBitmap(logo, (canvas.getWidth() - logo.getWidth()) / 2,
                            (canvas.getHeight() - logo.getHeight()) / 2, null);
                }
            }
        }
        return mGeekAppsLogo;
    }

    /**
     * Uses the saved brand color when a brand is stored and its color parses; otherwise it uses
     * the app's primary color resource.
     */
    private int provideBrandColor() {
        Logger.v(TAG, "provideBrandColor");
        AppBrand appBrand = mAppBrandManager.restore();
        return (appBrand != null && appBrand.parsedColor() != null) ?
                appBrand.parsedColor() : mContext.getResources().getColor(R.color.colorPrimary);
    }
}
