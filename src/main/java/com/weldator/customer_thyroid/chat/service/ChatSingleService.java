/*
 * Runs a bound Android service that holds one TLS WebSocket chat connection for the current user,
 * stores incoming messages and tracks the delivery state of outgoing ones. Clients bind through
 * ChatBinder, register their listeners and then call sendMessage. loadWebSocket runs on a
 * background thread from onCreate, again when the client asks to reconnect, and again when a send
 * finds the socket not open; each run closes the old client and builds a new one. Offline batches
 * and live messages are saved through MessageDao and update the sender's chat-list entry. Each one
 * also asks the server over HTTP to clear its unread count, and may raise a notification plus a
 * red-point broadcast. mStatusMap, keyed by message sequence, is shared by senders, the
 * acknowledgement handler and the timeout task, and every access to it holds its own lock.
 */
package com.weldator.customer_thyroid.chat.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldator.customer_thyroid.chat.bean.FriendsBean;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;
import com.weldator.customer_thyroid.chat.client.DefaultWebSocketClient;
import com.weldator.customer_thyroid.chat.database.dao.FriendsDao;
import com.weldator.customer_thyroid.chat.database.dao.MessageDao;
import com.weldator.customer_thyroid.chat.util.DateUtils;
import com.weldator.customer_thyroid.chat.util.HttpHelper;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.fragment.HudongFragment;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;

public class ChatSingleService extends Service {

    /**
     * Passed to sendNotification as the notification id, so a newer notification with the same id
     * replaces the one already shown.
     */
    public static final int NOTIFY_ID_FRIEND = 1;
    public static final int NOTIFY_ID_GROUP = 2;

    /**
     * Values passed to OnSendMessage.onSend. SENDING is the only state that lets a message go out,
     * and the only state the 8-second timeout turns into FAIL.
     */
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_FAIL = 1;
    public static final int STATUS_CODE_SENDING = 2;

    private NotificationManager mNotificationManager;

    private FriendsDao mFriendsDao;
    private MessageDao mMessageDao;

    /**
     * Passed to OnReceiveMessage.onSendError when a send finds the socket not open.
     */
    private String mErrorMsg = "发送失败，请稍后重试";

    private WebSocketClient mWebSocketClient;

    private HashMap<String, Integer> mStatusMap;

    private HttpHelper mHelper = HttpHelper.getInstance();

    /**
     * Runs the 8-second send timeouts on three threads; onDestroy stops it with shutdownNow.
     */
    private ScheduledExecutorService mService = Executors.newScheduledThreadPool(3);

    private OnSendMessage sendCallback;
    private OnReceiveMessage receiveCallback;
    private OnRemoteLogin remoteCallback;

    private OnMessageRemove mOnMessageRemove;

    /**
     * Read once in onCreate; it ends the socket path and is stored as belongid on every saved
     * message.
     */
    private String mUserId;

    /**
     * Formats the sendtime string stored with each incoming message.
     */
    @SuppressLint("SimpleDateFormat") private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public void setOnMessageRemove(OnMessageRemove mOnMessageRemove) {
        this.mOnMessageRemove = mOnMessageRemove;
    }

    public void setRemoteLogin(OnRemoteLogin remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    public void setSendCallback(OnSendMessage sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void setReceiveCallback(OnReceiveMessage receiveCallback) {
        this.receiveCallback = receiveCallback;
    }

    public class ChatBinder extends Binder {
        public ChatSingleService getService() {
            return ChatSingleService.this;
        }
    }

    /**
     * The same binder is returned for every bind, so all clients reach this one service instance.
     */
    private ChatBinder mChatBinder = new ChatBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mChatBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must exist before any send or acknowledgement, since every status read and write locks
        // on this map.
        mStatusMap = new HashMap<>();

        mUserId = IMUserUtils.getUserId(getApplicationContext());

        mMessageDao = new MessageDao(getApplicationContext());
        mFriendsDao = new FriendsDao(getApplicationContext());

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // loadWebSocket ends in connectBlocking, which waits for the handshake, so it runs off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadWebSocket();
            }
        }).start();
    }

    /**
     * Reused by each offline batch; onLineMessage builds its own map instead.
     */
    private HashMap<String, String> paraMap = new HashMap<>();
    /** One TLS factory for every connection and reconnection: each factory keeps a worker thread of its own. */
    private static DefaultSSLWebSocketClientFactory sslFactory;

    /**
     * synchronized so that overlapping reconnect requests build one client at a time. disconnect
     * closes the previous client before its replacement is created.
     */
    public synchronized void loadWebSocket() {
        disconnect();

        URI uri = null;
        try {
            uri = new URI("wss://chat.example/p/websocket/im/" + mUserId);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        mWebSocketClient = new DefaultWebSocketClient(uri) {

            // Hook of DefaultWebSocketClient; answering it rebuilds the whole client rather than
            // reopening the old one.
            @Override
            protected void reloadWebSocket() {
                loadWebSocket();
            }

            @Override
            public void offLineMessage(String msg) {
                // The offline payload is a JSON array of messages. A null or empty array returns
                // early, so nothing is cleared, stored or broadcast.
                List<ReceiveMsgBean> msgs = JSON.parseArray(msg, ReceiveMsgBean.class);
                if (msgs == null || msgs.size() <= 0) {
                    return;
                }

                int countFriend = 0;
                String fromUser = "";
                String divide = ",";

                FriendsBean friendsBean = null;
                ReceiveMsgBean lastFriendMsg = null;

                // Gives each message a send time one second after the one before, starting one
                // second after now, so the batch keeps its order when sorted by time. Three
                // messages get now+1s, now+2s and now+3s.
                int count = 1000;
                for (ReceiveMsgBean msgBean : msgs) {
                    msgBean.setIfRead(ReceiveMsgBean.UNREAD);
                    msgBean.setBelongid(mUserId);
                    msgBean.setSendtime(sdf.format(new Date(System.currentTimeMillis() + count)));
                    count += 1000;

                    // chat type 1: friend chat
                    if (msgBean.getChat_type() == ReceiveMsgBean.CHATTYPE_SINGLE) {
                        // fromUser collects distinct sender ids, each preceded by a comma, and
                        // countFriend counts them. Padding both sides with commas stops one id
                        // matching inside another. After "a" and "b", fromUser is ",a,b", and
                        // testing "b" checks whether ",a,b," contains ",b,".
                        if (!(fromUser + divide).contains(divide + msgBean.getFromid() + divide)) {
                            fromUser += divide + msgBean.getFromid();
                            countFriend++;
                        }

                        // After the loop these hold the last single-chat message and its sender,
                        // which drive the one notification for the batch.
                        friendsBean = mFriendsDao.getFriendById(msgBean.getFromid());
                        lastFriendMsg = msgBean;
                        updateChatList(msgBean, friendsBean);
                    }
                }

                paraMap.put("userid", mUserId);
                // Drops the leading comma, so ",a,b" becomes "a,b". The request is still sent,
                // with an empty fromid, when the batch held no single-chat message.
                paraMap.put("fromid", fromUser.replaceFirst(divide, ""));
                mHelper.send("https://chat.example/p/im/unreadmessages/remove", paraMap, new HttpHelper.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (mOnMessageRemove != null) {
                            mOnMessageRemove.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                // One notification covers the whole batch and shows the last single-chat message;
                // an image shows a fixed placeholder instead of its content.
                if (countFriend > 0 && friendsBean != null) {
                    ReceiveMsgBean lastBean = lastFriendMsg;
                    String content = lastBean.getMsg();
                    if (TextUtils.equals(lastBean.getType(), "img")) {
                        content = "[图片]";
                    }

                    String msgFrom = friendsBean.getUsername().trim();

                    sendNotification(msgFrom + "：" + content, NOTIFY_ID_FRIEND);
                }

                // Saved after the loop, so each message already carries its unread flag, owner and
                // spaced send time.
                mMessageDao.saveMessages(msgs);

                // Sent for any non-empty batch, including a batch with only group messages.
                sendBroadcast(new Intent("com.weldator.jiazhuangxin.com").putExtra("red_point", true));
            }

            @Override
            public void onSendedMessage(String msg) {
                // An acknowledgement carries a status and, in msg, the sequence it answers. Status
                // 0 maps to SUCCESS and any other value to FAIL. Only sequences already in
                // mStatusMap are reported, and only when a send listener is set. An
                // acknowledgement that arrives after the timeout still overwrites FAIL with the
                // server's result.
                JSONObject obj = JSON.parseObject(msg);
                int statuscode = obj.getIntValue("status");
                String msgString = obj.getString("msg");

                synchronized (mStatusMap) {
                    if (sendCallback != null && mStatusMap.containsKey(msgString)) {
                        int i = statuscode == 0 ? STATUS_CODE_SUCCESS : STATUS_CODE_FAIL;
                        mStatusMap.put(msgString, i);

                        sendCallback.onSend(mStatusMap.get(msgString), msgString);
                    }
                }
            }

            @Override
            public void onLineMessage(String msg) {
                // A live message is stored at once, with the current time as its send time.
                ReceiveMsgBean message = JSON.parseObject(msg, ReceiveMsgBean.class);
                Log.i("ChatTrace", "msg===" + msg);

                message.setIfRead(ReceiveMsgBean.UNREAD);
                message.setSendtime(sdf.format(new Date()));
                message.setBelongid(mUserId);
                mMessageDao.saveMessage(message);

                // chat type 2: group chat, the group is the receiver
                String fromUser;
                // For a group chat the group id in toid is the conversation whose unread count is
                // cleared.
                if (message.getChat_type() == ReceiveMsgBean.CHATTYPE_GROUP) {
                    fromUser = message.getToid();
                } else {
                    fromUser = message.getFromid();
                }

                HashMap<String, String> paraMap = new HashMap<>();
                paraMap.put("userid", mUserId);
                paraMap.put("fromid", fromUser);
                mHelper.send("https://chat.example/p/im/unreadmessages/remove", paraMap, new HttpHelper.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (mOnMessageRemove != null) {
                            mOnMessageRemove.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                FriendsBean bean = null;

                // Only non-group messages look up a friend. A group message leaves bean null, so
                // updateChatList changes nothing for it.
                if (message.getChat_type() != ReceiveMsgBean.CHATTYPE_GROUP) {
                    bean = mFriendsDao.getFriendById(message.getFromid());
                }

                updateChatList(message, bean);

                // A true result from onReceive skips both the notification and the red-point
                // broadcast.
                boolean isCurrent = false;
                if (receiveCallback != null) {
                    isCurrent = receiveCallback.onReceive(message);
                }

                if (!isCurrent) {
                    // Only single-chat messages from a known friend raise a notification, but the
                    // broadcast still goes out for every message the listener did not claim.
                    if (bean != null) {
                        String content = null;
                        int notifyId = NOTIFY_ID_FRIEND;
                        if (message.getChat_type() == ReceiveMsgBean.CHATTYPE_SINGLE) {
                            content = message.getMsg();
                            if (TextUtils.equals(message.getType(), "img")) {
                                content = "[图片]";
                            }

                            String msgFrom = bean.getUsername().trim();
                            sendNotification(msgFrom + ": " + content, notifyId);
                        }
                    }

                    sendBroadcast(new Intent("com.weldator.jiazhuangxin.com").putExtra("red_point", true));
                }
            }

            @Override
            protected void onRemoteLogin(int code) {
                remoteCallback.onLogin();
            }

        };

        try {
            if (sslFactory == null) {
                sslFactory = new DefaultSSLWebSocketClientFactory(SSLContext.getDefault());
            }
            mWebSocketClient.setWebSocketFactory(sslFactory);
            // An interruption or a missing TLS algorithm is only printed, and mWebSocketClient is
            // left unconnected until the next loadWebSocket.
            mWebSocketClient.connectBlocking();
        } catch (InterruptedException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the friend entry's last message and time. An image gives "name：" followed by the
     * placeholder, and single-chat text gives the text alone. Any other case keeps the old last
     * message but still updates the time. A null friend changes nothing.
     */
    public void updateChatList(ReceiveMsgBean message, FriendsBean bean) {
        if (bean != null) {
            String userName = bean.getUsername() + "：";

            if (TextUtils.equals(message.getType(), "img")) {
                bean.setEndmsg(userName + "[图片]");
            } else if (message.getChat_type() == ReceiveMsgBean.CHATTYPE_SINGLE) {
                bean.setEndmsg(message.getMsg());
            }

            bean.setEndtime(DateUtils.dateToStr(message.getSendtime()));
            mFriendsDao.saveOrUpdate(bean);
        }
    }

    /**
     * 发送通知
     */
    public void sendNotification(String msg, int id) {
        // A value from 0 to 999 plus id. It is used only as the PendingIntent request code, while
        // notify uses the plain id.
        int nid = (int) (Math.random() * 1000) + id;

        // Opens MainActivity with the HudongFragment extra set to 1; SINGLE_TOP reuses the
        // activity when it is already on top.
        Intent intent = new Intent(this, MainActivity.class).putExtra(HudongFragment.SIMPLE_NAME, 1).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        mBuilder.setContentTitle("");
        // The shown text is fixed for every notification, whatever msg holds.
        mBuilder.setContentText("【甲状腺术后管理】医生发有新的消息，请及时查阅。");
        mBuilder.setTicker("");

        PendingIntent pendingIntent = PendingIntent.getActivity(this, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // The "image_btn_is" setting defaults to true; when it is false the notification is built
        // but never shown.
        boolean imageBtnIs = (boolean) SettingUtils.getSharedPreferences(ChatSingleService.this, "image_btn_is", true);
        if (imageBtnIs){
            mNotificationManager.notify(id, notification);
        }
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMessage(String msg, final String sequence) {
        // ready state 1: connection open
        if (mWebSocketClient != null && mWebSocketClient.getReadyState() == org.java_websocket.WebSocket.READYSTATE.OPEN) {
            // With an open socket, a timeout is scheduled and the sequence is marked SENDING. If
            // no acknowledgement has changed that status after 8 seconds, the timeout sets FAIL
            // and reports it.
            mService.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (mStatusMap) {
                        if (mStatusMap.get(sequence) == STATUS_CODE_SENDING) {
                            mStatusMap.put(sequence, STATUS_CODE_FAIL);
                            sendCallback.onSend(mStatusMap.get(sequence), sequence);
                        }
                    }
                }
            }, 8 * 1000, TimeUnit.MILLISECONDS);

            synchronized (mStatusMap) {
                mStatusMap.put(sequence, STATUS_CODE_SENDING);
            }
        } else {
            // Without an open socket, a reconnect starts in the background, the error text is
            // reported and the sequence is marked FAIL. This message is neither sent nor queued
            // for later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadWebSocket();
                }
            }).start();

            if (receiveCallback != null) {
                receiveCallback.onSendError(mErrorMsg);
            }

            synchronized (mStatusMap) {
                mStatusMap.put(sequence, STATUS_CODE_FAIL);
            }
        }

        // Reads back the status just stored, so the listener first sees either SENDING or FAIL for
        // this sequence.
        Integer status;
        synchronized (mStatusMap) {
            status = mStatusMap.get(sequence);
        }
        if (sendCallback != null) {
            sendCallback.onSend(status, sequence);
        }
        // sent once "sending" is shown and stored, so that the acknowledgement is the last word
        if (status == STATUS_CODE_SENDING) {
            mWebSocketClient.send(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the socket and cancels pending timeouts, so no late FAIL report follows
        // destruction.
        disconnect();
        mService.shutdownNow();
    }

    /**
     * Closes the current client but keeps the reference; the next loadWebSocket replaces it.
     */
    public void disconnect() {
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
    }

    /**
     * Called from the caller of sendMessage, the timeout pool or the socket's callback thread, so
     * it can arrive off the main thread.
     */
    public interface OnSendMessage {
        void onSend(int status, String sequence);
    }

    public interface OnReceiveMessage {
        /**
         * Its return value decides whether a live message raises a notification and broadcast.
         */
        boolean onReceive(ReceiveMsgBean message);

        void onSendError(String error);

        void onDisconnect(int code, String reason, boolean remote);
    }

    public interface OnRemoteLogin {
        void onLogin();
    }

    public interface OnMessageRemove {
        /**
         * Called after the server accepts an unread-clear request, for both offline and live
         * messages.
         */
        void onSuccess();
    }


}
