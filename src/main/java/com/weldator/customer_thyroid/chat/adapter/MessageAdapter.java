/*
 * Binds a list of chat messages to list rows, picking one of four row layouts by whether a message
 * is text or image and whether the current user sent it. getView inflates or reuses a row, fills
 * in the sender's name and avatar from the account store or the friends store, then hands off to
 * the text or image handler and finally decides whether to show a timestamp by comparing the
 * message with the previous one. Image rows show a cached 160x160 thumbnail, decode one from disk,
 * or download the file and post the thumbnail back on the UI thread. A sent message whose status
 * is MSG_SEND_FAIL shows a status icon whose click asks the owning fragment to resend it.
 */
package com.weldator.customer_thyroid.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldator.customer_thyroid.MyApplication;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.chat.bean.FriendsBean;
import com.weldator.customer_thyroid.chat.bean.ReceiveMsgBean;
import com.weldator.customer_thyroid.chat.database.dao.FriendsDao;
import com.weldator.customer_thyroid.chat.ui.activity.ShowBigImageActivity;
import com.weldator.customer_thyroid.chat.ui.fragment.ChatSingleFragment;
import com.weldator.customer_thyroid.chat.util.IMUserUtils;
import com.weldator.customer_thyroid.chat.util.ImageCache;
import com.weldator.customer_thyroid.chat.util.ImageUtils;
import com.weldator.customer_thyroid.chat.util.UploadUtil;
import com.weldator.customer_thyroid.ui.im.Account;
import com.weldator.customer_thyroid.ui.im.AccountDao;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list reference is stored, not copied, so later changes to that list are seen by
     * getCount, getItem and getView.
     */
    private List<ReceiveMsgBean> mBeans;
    private LayoutInflater mInflater;

    private FriendsDao mFriendsDao;
    public static final String IMAGE_DIR = "chat/image/";
    /**
     * These four values also serve as the view-type ids returned by getItemViewType, so they have
     * to stay within 0..3 to fit the count of 4 from getViewTypeCount.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    /**
     * A message counts as sent by this user when its fromid equals this id, and as received
     * otherwise.
     */
    private String mUserId;//当前用户id
    /**
     * sdf_01 parses the stored sendtime strings, and sdf_02 re-formats them for display.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf_01 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf_02 = new SimpleDateFormat(
            "yyyy年MM月dd日  HH:mm:ss");
    /**
     * In a single chat the sender of each received row is looked up by this id rather than by the
     * message's own fromid.
     */
    private String mFriendId;
    private ChatSingleFragment mFragment;

    /**
     * The inflater, the DAOs and the big-image intent use the application context, while the
     * fragment's activity is kept only for runOnUiThread in the download callback.
     */
    public MessageAdapter(ChatSingleFragment fragement,
                          List<ReceiveMsgBean> data, String userid, String friendid) {
        mActivity = fragement.getActivity();
        mContext = MyApplication.getInstance();
        mUserId = userid;
        mFriendId = friendid;
        mBeans = data;
        mInflater = LayoutInflater.from(mContext);
        mFriendsDao = new FriendsDao(mContext);
        // The account is read once here; if none is found, mUserName and mUserPhoto stay null, and
        // sent rows show an empty nick and the default avatar.
        AccountDao accountDao = new AccountDao(mContext);
        Account account = accountDao.getUserAccount(userid);
        if (account != null) {
            mUserName = account.user_name;
            mUserPhoto = account.userPhoto;
        }
        mFragment = fragement;
    }

    @Override
    public int getCount() {
        // A null list is treated as having no rows.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public ReceiveMsgBean getItem(int position) {

        // A position past the end returns null instead of throwing.
        return mBeans != null && position < mBeans.size() ? mBeans.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("InflateParams")
    private View createViewByMessage(ReceiveMsgBean message, int position) {
        View view = null;
        switch (getMsgType(message)) {
            case MESSAGE_TYPE_RECV_TXT:
                view = mInflater.inflate(R.layout.item_received_message, null);
                break;
            case MESSAGE_TYPE_SENT_TXT:
                view = mInflater.inflate(R.layout.item_sent_message, null);
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                view = mInflater.inflate(R.layout.item_sent_picture, null);
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
                view = mInflater.inflate(R.layout.item_received_picture, null);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Any type other than "img", including null, is classed as text; for example a "voice" message
     * from someone else maps to MESSAGE_TYPE_RECV_TXT.
     */
    private int getMsgType(ReceiveMsgBean message) {
        if (TextUtils.equals(message.getType(), "img")) { // 图片
            if (TextUtils.equals(message.getFromid(), mUserId))
                return MESSAGE_TYPE_SENT_IMAGE;
            else
                return MESSAGE_TYPE_RECV_IMAGE;
        } else {// 文本
            if (TextUtils.equals(message.getFromid(), mUserId))
                return MESSAGE_TYPE_SENT_TXT;
            else
                return MESSAGE_TYPE_RECV_TXT;
        }
    }

    private String mUserName = null;
    private String mUserPhoto = null;
    private Activity mActivity;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReceiveMsgBean message = getItem(position);

        ViewHolder holder = null;
        // Child views are looked up only when a row is freshly inflated and are then kept in the
        // tag. Only "img" and "txt" fill the holder; for any other type its fields stay null.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(message, position);
            if (message.getType().equals("img")) {
                holder.mIViewMsg = (ImageView) convertView
                        .findViewById(R.id.iv_sendPicture);
                holder.mIVIewAvatar = (ImageView) convertView
                        .findViewById(R.id.iv_userhead);
                holder.tViewMsg = (TextView) convertView
                        .findViewById(R.id.percentage);
                holder.mProgressBar = (ProgressBar) convertView
                        .findViewById(R.id.progressBar);
                holder.mIViewStatus = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                holder.mTViewUserNick = (TextView) convertView
                        .findViewById(R.id.tv_userid);
            } else if (message.getType().equals("txt")) {
                holder.mProgressBar = (ProgressBar) convertView
                        .findViewById(R.id.pb_sending);
                holder.mIViewStatus = (ImageView) convertView
                        .findViewById(R.id.msg_status);
                holder.mIVIewAvatar = (ImageView) convertView
                        .findViewById(R.id.iv_userhead);
                holder.tViewMsg = (TextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                holder.mTViewUserNick = (TextView) convertView
                        .findViewById(R.id.tv_userid);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For sent rows the default avatar is set first and is then replaced when a photo is
        // known, so a recycled row never keeps another user's picture.
        if (message.getFromid().equals(mUserId)) {
            holder.mIVIewAvatar.setImageResource(R.drawable.im_user_avart);
            if (!TextUtils.isEmpty(mUserName))
                holder.mTViewUserNick.setText(mUserName);
            else
                holder.mTViewUserNick.setText("");
            if (!TextUtils.isEmpty(mUserPhoto)) {
                IMUserUtils.setUserAvatar(mUserPhoto, 4, holder.mIVIewAvatar);
            }
        } else {
            // Group messages are matched to their individual sender, while single-chat messages
            // from the other side always use mFriendId.
            String fuserid = "";
            if (message.getChat_type() == ReceiveMsgBean.CHATTYPE_SINGLE) {
                fuserid = mFriendId;
            } else {
                fuserid = message.getFromid();
            }
            // A known friend with an icon gets a remote avatar, with the friend type passed along.
            // Without an icon the friend gets the doctor or the user drawable according to type.
            // An unknown sender gets an empty nick and the user drawable.
            FriendsBean fbean = mFriendsDao.getFriendById(fuserid);
            if (fbean != null) {
                holder.mTViewUserNick.setText(fbean.getUsername());
                if (!TextUtils.isEmpty(fbean.getIcon())) {
                    IMUserUtils.setUserAvatar("http://miot.example/" + fbean.getIcon(), fbean.getType(), holder.mIVIewAvatar);
                } else {
                    if (fbean.getType() == FriendsBean.TYPE_DOCTOR)
                        holder.mIVIewAvatar
                                .setImageResource(R.drawable.im_doctor_avart);
                    else
                        holder.mIVIewAvatar
                                .setImageResource(R.drawable.im_user_avart);
                }
            } else {
                holder.mTViewUserNick.setText("");
                holder.mIVIewAvatar.setImageResource(R.drawable.im_user_avart);
            }
        }

        // The progress bar is hidden on every bind, and the handlers show it again only for
        // MSG_SEND_DOING, so a recycled row does not keep a spinner.
        if (holder.mProgressBar != null) {
            holder.mProgressBar.setVisibility(View.GONE);
        }

        if (TextUtils.equals(message.getType(), "img")) {
            handleImageMessage(message, holder, position, convertView);
        } else if (TextUtils.equals(message.getType(), "txt")) {
            handleTextMessage(message, holder, position);
        }

        showTimeStamp(convertView, position, message);
        return convertView;
    }

    /**
     * The first row always shows its time. A later row shows it only when it is more than 60,000
     * ms after the previous message: a message at 10:01:01 after one at 10:00:00 is 61,000 ms
     * later and is shown, while one at 10:01:00 is exactly 60,000 ms later and is hidden. If
     * either time fails to parse, flag stays false and the timestamp is hidden.
     */
    private void showTimeStamp(View convertView, int position, ReceiveMsgBean message) {
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        timestamp.setTextColor(Color.BLACK);

        if (timestamp != null) {
            String sendtime = message.getSendtime();
            try {
                // If parsing fails, the raw sendtime string is displayed unchanged.
                sendtime = sdf_02.format(sdf_01.parse(sendtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (position == 0) {
                timestamp.setText(sendtime);
                timestamp.setVisibility(View.VISIBLE);
            } else {
                ReceiveMsgBean preMsg = getItem(position - 1);
                boolean flag = false;
                try {
                    if ((sdf_01.parse(message.getSendtime()).getTime()
                            - sdf_01.parse(preMsg.getSendtime()).getTime()) > 60 * 1000) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (flag) {
                    timestamp.setText(sendtime);
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    timestamp.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 处理图片消息
     */
    private void handleImageMessage(ReceiveMsgBean message, ViewHolder holder,
                                    int position, View convertView) {
        holder.mProgressBar.setTag(position);

        // In the picture layouts this text view is the percentage label, which is always hidden
        // here.
        if (holder.tViewMsg != null) {
            holder.tViewMsg.setVisibility(View.GONE);
        }
        String filePath = message.getFilepath();
        // A sent image is shown from its local file while that file exists; otherwise the image is
        // cleared, so a recycled row does not show a stale picture.
        if (message.getFromid().equals(mUserId)) {// 发送
            if (filePath != null && new File(filePath).exists()) {
                showImageView(filePath, holder, true);
            } else {
                holder.mIViewMsg.setImageDrawable(null);
            }

            if (getMsgType(message) == MESSAGE_TYPE_SENT_IMAGE) {
                // The click listener is set again on each bind, so on a recycled row the resend
                // goes out with the message now bound, with its file path and the same message
                // object passed to the fragment.
                if (message.getStatus() == ReceiveMsgBean.MSG_SEND_FAIL) {
                    holder.mIViewStatus.setVisibility(View.VISIBLE);
                    holder.mIViewStatus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mFragment != null)
                                mFragment.sendPictureByPath(message
                                        .getFilepath(), message);
                        }
                    });

                } else {
                    holder.mIViewStatus.setVisibility(View.GONE);

                    if (message.getStatus() == ReceiveMsgBean.MSG_SEND_DOING) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {// 接收
            // For received images, filePath is the server-relative path, which showImageView maps
            // to a local download location.
            showImageView(filePath, holder, false);
        }
    }


    /**
     * The thumbnail is resolved in three steps: the cache, keyed by the thumbnail path derived
     * from filePath; then decoding filePath directly; then decoding localPath, which is cached
     * under localPath's thumbnail key. The path is downloaded only when all three give no bitmap.
     */
    private void showImageView(String filePath, final ViewHolder holder, boolean isLocal) {
        final ImageView imageView = holder.mIViewMsg;
        String localPath;
        if (isLocal) {
            localPath = filePath;
        } else {
            localPath = ImageUtils.getImagePath(mContext, filePath);
        }
        Bitmap bitmap = null;
        ImageCache cache = ImageCache.getInstance();
        bitmap = cache.get(ImageUtils.getThumbnailImagePath(mContext, filePath));
        if (bitmap == null) {
            bitmap = ImageUtils.decodeScaleImage(filePath, 160, 160);
            if (bitmap != null) {
                ImageCache.getInstance().put(
                        ImageUtils.getThumbnailImagePath(mContext, filePath),
                        bitmap);
            } else {
                bitmap = ImageUtils.decodeScaleImage(localPath, 160, 160);
                if (bitmap != null) {
                    ImageCache.getInstance().put(
                            ImageUtils.getThumbnailImagePath(mContext,localPath),
                            bitmap);
                }
            }
        }

        final String mLocalPath = localPath;
        imageView.setTag(mLocalPath);
        // When neither path decodes, a placeholder is shown and the file is downloaded from the
        // remote URL into localPath. Once the download is done, the decoded thumbnail is cached
        // and posted to the ImageView on the UI thread through mActivity, unless the row has been
        // bound to another image meanwhile.
        if (bitmap == null) {
            final String remotePath = "https://miot.example/" + filePath;
            imageView.setImageResource(R.drawable.im_default_progress);
            // The listener is set on the shared UploadUtil instance before downloadFile is called,
            // and it captures this row's ImageView and local path for use when the download
            // finishes.
            UploadUtil instance = UploadUtil.getInstance();
            instance
                    .setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

                        @Override
                        public void onUploadProcess(int uploadSize) {

                        }

                        @Override
                        public void onUploadDone(int responseCode, String message) {
                            // The freshly downloaded file is decoded to the same 160x160 size and
                            // cached under the thumbnail key of localPath.
                            final Bitmap bitmap = ImageUtils.decodeScaleImage(
                                    mLocalPath, 160, 160);
                            ImageCache.getInstance().put(
                                    ImageUtils.getThumbnailImagePath(mContext, mLocalPath),
                                    bitmap);
                            // The view is updated through runOnUiThread because views must only be
                            // touched on the UI thread, whatever thread the done callback runs on.
                            mActivity
                                    .runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLocalPath.equals(imageView.getTag())) {
                                                imageView.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void initUpload(int fileSize) {

                        }
                    });
            instance.downloadFile(remotePath, mLocalPath);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        // Every image row, whether sent or received, opens the large-image screen on click.
        imageView.setClickable(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        ShowBigImageActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context,
                // not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(mLocalPath);
                // A downloaded file is passed as a file Uri. Otherwise a remote path is built from
                // filePath, which is remembered in the holder, so an empty filePath falls back to
                // the URL this row last stored.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    intent.putExtra("uri", uri);
                } else {// 消息图片没下载
                    if (!TextUtils.isEmpty(filePath)) {
                        holder.setmURL(filePath);
                    }
                    intent.putExtra("remotepath", "https://miot.example/"
                            + holder.getmURL());
                }
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 处理文字聊天
     */
    private void handleTextMessage(final ReceiveMsgBean message, ViewHolder holder, int position) {
        // The text is always set, while status handling applies only to messages this user sent.
        holder.tViewMsg.setText(message.getMsg());
        if (getMsgType(message) == MESSAGE_TYPE_SENT_TXT) {
            // A failed text shows the status icon, and its click resends the message's own text
            // together with the message object through the fragment.
            if (message.getStatus() == ReceiveMsgBean.MSG_SEND_FAIL) {
                holder.mIViewStatus.setVisibility(View.VISIBLE);
                holder.mIViewStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mFragment != null)
                            mFragment.sendTextMsg(message.getMsg(), message);
                    }
                });

            } else {
                holder.mIViewStatus.setVisibility(View.GONE);

                if (message.getStatus() == ReceiveMsgBean.MSG_SEND_DOING) {
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the child views of one row, so that reuse skips findViewById. Fields that the row's
     * layout lacks stay null, and mURL keeps the last remote image path used by the large-image
     * click.
     */
    public static class ViewHolder {
        ImageView mIVIewAvatar;
        ImageView mIViewMsg;
        TextView mTViewUserNick;
        ProgressBar mProgressBar;
        ImageView mIViewStatus;
        TextView tViewMsg;
        String mURL;

        public String getmURL() {
            return mURL;
        }

        public void setmURL(String mURL) {
            this.mURL = mURL;
        }
    }

    /**
     * 消息类型- 收、发、图片
     */
    @Override
    public int getViewTypeCount() {
        // There is one view type for each of the four layouts: received text, sent text, sent
        // image and received image.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing message, or a type other than "txt" or "img", yields -1, unlike getMsgType,
        // which classes every non-"img" type as text.
        int viewType = -1;
        ReceiveMsgBean message = getItem(position);
        if (message != null) {
            if (TextUtils.equals(message.getType(), "txt")) {
                viewType = message.getFromid().equals(mUserId) ? MESSAGE_TYPE_SENT_TXT
                        : MESSAGE_TYPE_RECV_TXT;
            } else if (TextUtils.equals(message.getType(), "img")) {
                viewType = message.getFromid().equals(mUserId) ? MESSAGE_TYPE_SENT_IMAGE
                        : MESSAGE_TYPE_RECV_IMAGE;
            }
        }
        return viewType;
    }
}
