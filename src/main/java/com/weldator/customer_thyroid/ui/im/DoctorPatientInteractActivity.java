/*
 * Builds the chat screen's list of users, ordered by their latest message, after signing in to the
 * chat SDK. findViews sets up the shared state and calls newThread. newThread shows a dialog and,
 * on a worker thread, either loads the SDK's groups and conversations directly (already logged in)
 * or logs in first with the stored credentials. The dialog stays up for at least two seconds.
 * Broadcasts with action "refreshuibroadcast" queue REFRESH_REMOTE or REFRESH_LOCAL on the
 * handler. Remote refresh reads from the SDK and server when a network is available; local refresh
 * reads contacts from UserDao. Both paths end in loadConversationsWithRecentChat, which rebuilds
 * userlist.
 */
package com.weldator.customer_thyroid.ui.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.fragment.base.BaseFragment;
import com.weldator.customer_thyroid.ui.im.bean.User;
import com.weldator.customer_thyroid.util.debug.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@Deprecated
public class DoctorPatientInteractActivity extends BaseFragment {

    /**
     * Set in findViews; the same context registers the receiver in setListener and unregisters it
     * in onDestroy, so both calls must see this value.
     */
    private Context mContext;
    private PopupWindow popupWindow;
    private ListView contactslv;
    /**
     * Cleared and refilled by loadConversationsWithRecentChat, which worker threads, login
     * callbacks and the handler all call. Must be created in findViews before newThread starts.
     */
    private List<User> userlist;
    /**
     * The two refresh types double as handler message codes and share a switch with CANCEL_DIALOG,
     * so all three values must stay distinct.
     */
    public static final int REFRESH_REMOTE = 1;
    public static final int REFRESH_LOCAL = 2;
    public static final String REFRESH_TYPE = "type";
    ChatAllHistoryAdapter adapter;
    private ImageView btn_return;

    BroadcastReceiver broadCastReceiver = new
            BroadcastReceiver() {
                // Missing the extra defaults to REFRESH_LOCAL. Pending messages of the same type
                // are removed before sending, so a burst of broadcasts before the handler runs
                // collapses into one refresh: three REFRESH_LOCAL broadcasts give one local
                // reload.
                @Override public void onReceive(Context
                                                        context, Intent intent) { int refreshtype =
                        intent.getIntExtra(REFRESH_TYPE,
                                REFRESH_LOCAL); handler.removeMessages(refreshtype);
                    handler.sendEmptyMessage(refreshtype); }
            } ;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_REMOTE:
                    // Without an active network a remote refresh degrades to the local contact
                    // list instead of calling the SDK.
                    if (netEnabled()) {
                        retriveMessage();
                    } else {
                        loadLocalContactsAndGroup();
                    }
                    break;
                case REFRESH_LOCAL:
                    loadLocalContactsAndGroup();
                    break;
                case CANCEL_DIALOG:
                    disMiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing unless the SDK reports a login. Any exception from the server calls falls back
     * to the local contacts on the same worker thread.
     */
    private void retriveMessage() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (HXSDKHelper.getInstance().isLogined()) {
                    try {

                        processContactsAndGroups();

                    } catch (Exception e) {
                        loadLocalContactsAndGroup();

                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    private static final int CANCEL_DIALOG = 3;
    /**
     * Minimum time in milliseconds that the dialog shown by newThread stays visible.
     */
    private static final int sleepTime = 2000;

    /**
     * The dialog is shown through runOnUiThread because the work below runs on a separate thread,
     * and every path ends in CANCEL_DIALOG to dismiss it.
     */
    private void newThread() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                show();
            }
        });

        new Thread(new Runnable() {
            long start;
            long costTime;

            @Override
            public void run() {
                // 如果已经登录

                if (HXSDKHelper.getInstance().isLogined()) {

                    // Times the load so the dialog can be padded to sleepTime.
                    start = System.currentTimeMillis();

                    EMGroupManager.getInstance().loadAllGroups();

                    EMChatManager.getInstance().loadAllConversations();
                    try {

                        processContactsAndGroups();
                    } catch (Exception e) {
                        loadLocalContactsAndGroup();

                        e.printStackTrace();
                    }

                    costTime = System.currentTimeMillis() - start;
                    // Pads to two seconds: if loading took 500 ms the thread sleeps 1500 ms; if it
                    // took 2300 ms it does not sleep.
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendEmptyMessage(CANCEL_DIALOG);
                } else {
                    try {
                        // The not-logged-in path waits the full two seconds before attempting a
                        // login.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {

                    }

                    String currentUsername = MyApplication.getInstance().getUserName();

                    String currentPassword = MyApplication.getInstance().getPassword();

                    // Without stored credentials no login is attempted; the dialog closes and the
                    // list is left as it was.
                    if (currentUsername == null || currentPassword == null) {
                        handler.sendEmptyMessage(CANCEL_DIALOG);
                        return;
                    }

                    // 登陆
                    EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            LogUtil.d("huanxin", "环信登陆成功");

                            try {
                                // The dialog is dismissed first, so the list appears later once
                                // the groups and conversations below are loaded.
                                handler.sendEmptyMessage(CANCEL_DIALOG);
                                // ** 第一次登录或者之前logout后，加载所有本地群和回话
                                // ** manually load all local groups and
                                // conversations in case we are auto login
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                                // 处理好友和群聊
                                EMGroupManager.getInstance().getGroupsFromServer();
                                processContactsAndGroups();
                            } catch (EaseMobException e) {
                                loadLocalContactsAndGroup();
                                handler.sendEmptyMessage(CANCEL_DIALOG);
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            LogUtil.d("huanxin", "环信登陆中");
                        }

                        @Override
                        public void onError(int code, String message) {
                            LogUtil.d("huanxin", "环信登陆失败");
                            // On login failure the dialog closes and a local refresh is queued, so
                            // the screen still fills from UserDao.
                            handler.sendEmptyMessage(CANCEL_DIALOG);
                            handler.sendEmptyMessage(REFRESH_LOCAL);
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Offline path: the contact map comes from the local database instead of the SDK.
     */
    private void loadLocalContactsAndGroup() {

        UserDao dao = new UserDao(getActivity());

        Map<String, User> users = dao.getContactList();

        loadConversationsWithRecentChat(users);
    }


    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in setListener and must use the same context.
        mContext.unregisterReceiver(broadCastReceiver);
        super.onDestroy();
    }

    /**
     * 处理好友和群组
     */
    private void processContactsAndGroups() throws EaseMobException {

        // Each network call here can throw EaseMobException; every caller catches it and loads
        // local contacts instead. The blacklist is fetched from the server and stored in the SDK
        // before the list is rebuilt.
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();

        Map<String, User> userMap = new HashMap<String, User>();
        for (String username : usernames) {
        }

        List<EMGroup> allGroup = EMGroupManager.getInstance().getAllGroups();

        for (EMGroup emGroup : allGroup) {
            User user = new User();
        }

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        EMContactManager.getInstance().saveBlackList(blackList);

        // 加入到最近聊天中
        loadConversationsWithRecentChat(userMap);
    }

    /**
     * 获取会话列表加入到最近中,只获取有消息的会话
     */
    private synchronized void loadConversationsWithRecentChat(Map<String, User> usermap) {
        // Synchronized so that concurrent rebuilds cannot interleave clear and add on userlist.
        // Users whose name matches a conversation come first, newest message first, and are
        // removed from usermap. The caller's map is therefore changed. Any remaining map entries
        // follow in HashMap iteration order.
        userlist.clear();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime will change if there is new message during sorting
         * so use synchronized to make sure timestamp of last message won't change.
         */
        synchronized (conversations) {
            for (String name : conversations.keySet()) {
                EMConversation conversation = conversations.get(name);
                // Conversations with no messages are skipped, which keeps getLastMessage from
                // being called on an empty one.
                if (conversation.getAllMessages().size() != 0)
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        // If sorting throws, the list keeps its table order rather than aborting the rebuild.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Pair<Long, EMConversation> sortItem : sortList) {
            EMConversation conn = sortItem.second;
            String name = conn.getUserName();
            // Example: conversations alice at 200 and bob at 100, usermap {bob, carol}. bob is
            // added and removed from the map, alice is skipped because the map has no entry for
            // her, then carol is appended, giving [bob, carol].
            User user = usermap.get(name);
            if (user != null) {
                userlist.add(user);
                usermap.remove(name);
            }
        }

        for (String key : usermap.keySet()) {
            userlist.add(usermap.get(key));
        }
        // A detached fragment has no activity, so the rebuild stops before touching the UI thread.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });

    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: with times 100 and 200, con2 > con1 returns 1, so 200 sorts ahead.
        // It compares rather than subtracts, so large gaps between timestamps cannot overflow an
        // int result.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    protected void setListener() {
        EMChat.getInstance().setAppInited();
        contactslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
            }
        });


        // Senders must use this exact action and put REFRESH_TYPE in the intent.
        IntentFilter filter = new IntentFilter("refreshuibroadcast");//refresh the ui by message events. Such as the event of received message ..
        mContext.registerReceiver(broadCastReceiver, filter);

    }

    @Override
    protected void getData() {

    }

    /**
     * Builds a User for the name and sets its index header. Uses the nickname if set, otherwise
     * the username, which must be non-empty. "item_new_friends" gets "". A leading digit gets "#".
     * Otherwise the first character goes through HanziToPinyin and the result's first letter is
     * uppercased, e.g. "tom" gives "T". Anything outside a–z becomes "#".
     */
    User setUserHead(String username) {
        User user = new User();
        user.setUsername(username);
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
        return user;
    }

    @Override
    protected int loadView() {
        return R.layout.activity_doctorpatientinteract;
    }

    @Override
    public void onKeyEv(View v) {
    }


    /**
     * 根据昵称设置好友的首字母分组
     *
     * @param username
     * @param user
     */
    protected void setUserHearder(String username, User user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }

    /**
     * Returns false when there is no active network; otherwise returns that network's availability
     * flag.
     */
    private boolean netEnabled() {
        boolean netstatus = false;
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            netstatus = conManager.getActiveNetworkInfo().isAvailable();
        }
        return netstatus;
    }

    @Override
    protected void findViews(View view) {
        // mContext and userlist must be set before newThread, whose worker thread ends in
        // loadConversationsWithRecentChat and clears userlist.
        mContext = getActivity();
        userlist = new ArrayList<>();
        contactslv = (ListView) view.findViewById(R.id.doctorpatient_contacts);
        btn_return = (ImageView) view.findViewById(R.id.top_return);
        // The return button is hidden, so this screen offers no back action from the title bar.
        btn_return.setVisibility(View.INVISIBLE);
        newThread();
    }

}
