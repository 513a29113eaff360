package com.weldator.customer_thyroid.chat.client;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 聊天默认客户端
 *
 */
public abstract class DefaultWebSocketClient extends WebSocketClient {
    /**
     * Wait in milliseconds before each reload attempt: 1 * 1000 = 1 s.
     */
    private int mDelay = 1 * 1000;
    private Timer mTimer;

    public DefaultWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_17());
    }

    private void reConnect() {
        // A cancelled Timer cannot take new tasks, so onOpen sets it back to null and a fresh one
        // is made here on the next drop.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, not the caller's.
                reloadWebSocket();
            }
        }, mDelay);
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        // 1: 连接已打开，停止重连
        if (getReadyState() == org.java_websocket.WebSocket.READYSTATE.OPEN) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    @Override
    public void onMessage(String message) {
        // A text starting with "[" is a batch of offline messages, and "[]" or "[null]" means
        // none. Any other text must be a JSON object: with a "status" key it answers a message we
        // sent, otherwise it is a new incoming message. Text that is neither makes parseObject
        // throw.
        if (!TextUtils.isEmpty(message)) {
            if (message.startsWith("[")) {
                if (!message.equals("[null]") && !message.equals("[]")) {
                    offLineMessage(message);
                }
            } else {
                JSONObject jsonObj = JSON.parseObject(message);
                if (jsonObj.containsKey("status")) {
                    onSendedMessage(message);
                } else {
                    onLineMessage(message);
                }
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // 1002 is handled as a login from elsewhere and does not reconnect. 1000, the normal
        // closure code, ends quietly. Every other code schedules a reload.
        if (code == 1002) {
            onRemoteLogin(code);
        } else if (code != 1000) {
            reConnect();
        }
    }

    @Override
    public void onError(Exception ex) {
        reConnect();
    }

    protected abstract void reloadWebSocket();

    public abstract void onSendedMessage(String message);

    public abstract void onLineMessage(String message);

    public abstract void offLineMessage(String message);

    protected abstract void onRemoteLogin(int resultCode);
}
