/*
 * Runs a started Android service that keeps one SignalR hub connection to the chat server and
 * turns incoming messages into bus events and notifications. Callers use tryConnect and
 * disconnect, which send action intents to onStartCommand. Connecting builds the connection with
 * the saved account token, and once the connection reports Connected, a handler is subscribed to
 * the hub's add-message call. The service holds the current connection and proxy, and the set of
 * seen message ids lasts as long as the service instance, so every handler shares it across
 * reconnects.
 */
package com.ralvevex.app1019.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.notifications.NotificationHandler;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.event.bus.signalr.ChatMessageReceivedEvent;
import com.ralvevex.app1019.utils.Logger;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import org.greenrobot.eventbus.EventBus;

public class ChatService extends Service {

    private static final String ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT";
    private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";

    public static final String TAG = ChatService.class.getName();

    private static final String SERVER_HUB_CHAT = "ChatHub";
    private static final String METHOD_ADD_MESSAGE = "addMessage";

    @Inject
    AccountManager mAccountManager;
    @Inject
    NotificationHandler mNotificationHandler;

    private HubConnection mHubConnection;
    private HubProxy mHubProxy;

    private Set<Integer> mReceivedMessagesPool = new HashSet<>();

    public static void tryConnect(Context context) {
        Intent serviceIntent = new Intent(context, ChatService.class);
        serviceIntent.setAction(ACTION_TRY_CONNECT);
        context.startService(serviceIntent);
    }

    public static void disconnect(Context context) {
        Intent serviceIntent = new Intent(context, ChatService.class);
        serviceIntent.setAction(ACTION_DISCONNECT);
        context.startService(serviceIntent);
    }

    @Override
    public void onCreate() {
        // Injection happens here because onCreate runs before any onStartCommand, which needs the
        // account and notification components.
        super.onCreate();
        ((MainApplication) getApplication()).getInjector().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v(TAG, "onStartCommand, intent " + intent);
        // A sticky restart by the system can deliver a null intent, which is ignored here.
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_TRY_CONNECT:
                    Logger.v(TAG, "onStartCommand, ACTION_TRY_CONNECT");
                    // A connection in any state other than Connected is torn down and replaced,
                    // while a live one is kept, so repeated tryConnect calls do not reconnect.
                    if (mHubConnection != null && mHubConnection.getState() != ConnectionState.Connected) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    if (mHubConnection == null)
                        startSignalR();
                    break;
                case ACTION_DISCONNECT:
                    Logger.v(TAG, "onStartCommand, ACTION_DISCONNECT");
                    if (mHubConnection != null) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    // After the connection is dropped the service stops itself; a later tryConnect
                    // starts it again.
                    stopSelf();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    private void startSignalR() {
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        try {
            String serverUrl = Configuration.url("https://chat.example/api/signalr");
            System.out.println(serverUrl);
            // the auth token goes to the server as the connection query string
            mHubConnection = new HubConnection(serverUrl, "bearer_token=" + mAccountManager.restoreToken(), true, new SignalRLogger());
        } catch (Exception e) {
            // If building the connection fails, mHubConnection stays null, so the next tryConnect
            // attempts a fresh start.
            e.printStackTrace();
            return;
        }

        // This credentials hook leaves every request unchanged.
        mHubConnection.setCredentials(new Credentials() {
            @Override
            public void prepareRequest(Request request) {
            }
        });

        mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
        ClientTransport clientTransport = new AutomaticTransport(mHubConnection.getLogger());

        // The proxy and this callback are set up before start so the first switch to Connected is
        // observed; each such switch registers a new handler that shares the same id set.
        mHubConnection.stateChanged(new StateChangedCallback() {
            @Override
            public void stateChanged(ConnectionState oldState, ConnectionState newState) {
                Logger.v(TAG, "State changed: " + newState.name());
                if (newState == ConnectionState.Connected) {
                    ChatMessageHandler handlerAddMessage = new ChatMessageHandler(mNotificationHandler, mReceivedMessagesPool);
                    mHubProxy.on(METHOD_ADD_MESSAGE, handlerAddMessage, ChatMessage.class);
                }
            }
        });

        mHubConnection.start(clientTransport);
    }

    private static class ChatMessageHandler implements SubscriptionHandler1<ChatMessage> {

        private final NotificationHandler mNotificationHandler;
        private final Set<Integer> mReceivedMessagesPool;

        ChatMessageHandler(NotificationHandler notificationHandler, Set<Integer> receivedMessagesPool) {
            mNotificationHandler = notificationHandler;
            mReceivedMessagesPool = receivedMessagesPool;
        }

        @Override
        public void run(ChatMessage chatMessage) {
            Logger.v(TAG, "Receiving: " + chatMessage);
            // Example: if message id 7 arrives twice, the first call records 7 and posts the event
            // and the notification, and the second call finds 7 in the set and does nothing.
            if (!mReceivedMessagesPool.contains(chatMessage.id())) {
                mReceivedMessagesPool.add(chatMessage.id());
                EventBus.getDefault().post(new ChatMessageReceivedEvent(chatMessage));
                mNotificationHandler.postChatMessage(chatMessage);
            }
        }
    }

    /**
     * Discards every log line; the same logger also reaches the transport through getLogger.
     */
    private static class SignalRLogger implements microsoft.aspnet.signalr.client.Logger {

        @Override
        public void log(String message, LogLevel level) {
        }
    }
}
