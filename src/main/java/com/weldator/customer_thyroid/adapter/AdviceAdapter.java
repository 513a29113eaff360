/*
 * Renders a chat history of ChatMsgEntity items, using a left layout for doctor messages and a
 * right one for all others, and fills in the avatar, the time and then text, an image or a
 * tappable hint for each item. The constructor sets up the shared Universal Image Loader singleton
 * with a disk cache on external storage. It also builds three option sets, used for user avatars,
 * doctor avatars and chat images. Callers change items through addChatMsg and clearChatMsg and
 * must then call notifyDataSetChanged themselves, since neither method does.
 */
package com.weldator.customer_thyroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.bean.ChatMsgEntity;
import com.weldator.customer_thyroid.ui.activity.ChatImageShow;
import com.weldator.customer_thyroid.ui.activity.MedicineSetActivity;
import com.weldator.customer_thyroid.util.common.SdcardUtil;
import com.weldator.customer_thyroid.view.CircleImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

public class AdviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list held by reference; addChatMsg and clearChatMsg change it in place, so the
     * caller's list changes too.
     */
    private List<ChatMsgEntity> coll;
    private LayoutInflater mInflater;

    /**
     * 用户图像展示ImageLoader配置
     **/
    private DisplayImageOptions userOptions;

    /**
     * 医生图像展示ImageLoader配置
     **/
    private DisplayImageOptions doctorOptions;

    /**
     * 聊天图像展示ImageLoader配置
     **/
    private DisplayImageOptions chatImageOptions;

    public AdviceAdapter(Context context, List<ChatMsgEntity> coll) {
        this.context = context;
        this.coll = coll;

        mInflater = LayoutInflater.from(context);

        // The disk cache folder is the path from SdcardUtil with /imageCache/ appended.
        UnlimitedDiscCache productCache = new UnlimitedDiscCache(new File(SdcardUtil.GetAllSDPath() + "/imageCache/"));

        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).diskCache(productCache)
                .build();
        // Initialises the process-wide ImageLoader instance that every displayImage call in
        // getView uses.
        ImageLoader.getInstance().init(config);

        // 初始化用户头像ImageLoader
        userOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_default).showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default).cacheInMemory(true).cacheOnDisc(true).build();

        // 初始化医生头像ImageLoader
        doctorOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.doctor_avatar_default).showImageForEmptyUri(R.drawable.doctor_avatar_default)
                .showImageOnFail(R.drawable.doctor_avatar_default).cacheInMemory(true).cacheOnDisc(true).build();

        // 初始化聊天图像ImageLoader
        chatImageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.login).showImageForEmptyUri(R.drawable.image_error)
                .showImageOnFail(R.drawable.image_error).cacheInMemory(true).cacheOnDisc(true).build();
    }

    /** 添加聊天信息 */
    public void addChatMsg(List<ChatMsgEntity> coll) {
        // Inserts the batch at index 0, so it appears above the current messages in its own order;
        // e.g. existing [C, D] plus [A, B] gives [A, B, C, D].
        this.coll.addAll(0, coll);
    }

    /** 清空聊天信息 */
    public void clearChatMsg() {
        this.coll.clear();
    }

    public int getCount() {
        return coll.size();
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsgEntity entity = coll.get(position);
        View view;
        // A new holder and view are built on every call and convertView is ignored, so no state
        // carries over between rows.
        ViewHolder holder = new ViewHolder();

        // 加载用户消息模板布局
        view = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
        // Sender 2 marks a doctor message; every other sender value keeps the right-hand user
        // layout.
        if (entity.getSender() == 2) {
            // 加载医生消息模板布局
            view = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
        }
        holder.ivUserHead = (CircleImageView) view.findViewById(R.id.iv_userhead);
        holder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
        holder.mIvChatImg = (ImageView) view.findViewById(R.id.iv_chat_img);

        holder.tv_tishi= (TextView) view.findViewById(R.id.tv_tishi);
        holder.rl_chat= (RelativeLayout) view.findViewById(R.id.rl_chat);
        holder.tvSendTime.setText(entity.getDetailDateStr());
        holder.tvContent.setText(entity.getText());
        // Single-character messages, counted after trimming spaces, are centred in the bubble.
        if(holder.tvContent.getText().toString().trim().length()==1){
            holder.tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        // Avatars load only for sender 1 or 2; any other sender leaves the layout's own image in
        // place.
        if (entity.getSender() == 1) {
            // 用户头像加载
            ImageLoader.getInstance().displayImage(entity.getUserAvatar(), holder.ivUserHead, userOptions);
        }
        if (entity.getSender() == 2) {
            // 医生头像加载
            ImageLoader.getInstance().displayImage(entity.getDoctorAvatar(), holder.ivUserHead, doctorOptions);
        }
        // Content type 1 is plain text, 2 is an image whose URL is carried in the text field, and
        // 4 is a hint row; other types keep the layout's default visibility.
        if (entity.getContentType() == 1) {
            holder.mIvChatImg.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
        } else if (entity.getContentType() == 2) {
            holder.mIvChatImg.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(entity.getText(), holder.mIvChatImg, chatImageOptions);
            holder.mIvChatImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer, passing the same URL under the key imageUrl.
                    Intent intent = new Intent(context, ChatImageShow.class);
                    intent.putExtra("imageUrl", entity.getText());
                    context.startActivity(intent);
                }
            });
        }else if (entity.getContentType() == 4) {
            // Hides the whole bubble and shows the hint text instead; tapping the hint opens the
            // medicine settings screen.
            holder.rl_chat.setVisibility(View.GONE);
            holder.tv_tishi.setVisibility(View.VISIBLE);
            holder.tv_tishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MedicineSetActivity.class));
                }
            });
        }
        return view;
    }

    /**
     * Groups the child views looked up for one row; it is filled fresh in getView and never stored
     * as a tag.
     */
    static class ViewHolder {
        public CircleImageView ivUserHead;
        public TextView tvSendTime;
        public TextView tvContent;
        public ImageView mIvChatImg;
        public TextView tv_tishi;
        public RelativeLayout rl_chat;
    }

}
