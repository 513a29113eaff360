/*
 * Adapter for the conversation list with one row per HXUserInfo, showing the avatar, the local
 * name and, when the entry has a conversation, the last message text and time. Rows reuse a
 * ViewHolder kept in the view's tag.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weldator.customer_thyroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话列表：好友和群，有会话的显示最后一条消息和时间
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<HXUserInfo> {

	/**
	 * Month-day and hour:minute, with no year.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	public ChatAllHistoryAdapter(Context context, List<HXUserInfo> objects) {
		// Passes resource id 0 because getView inflates its own row layout.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_chat_history, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_chat_history_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_chat_history_name);
			holder.message = (TextView) convertView.findViewById(R.id.tv_chat_history_message);
			holder.time = (TextView) convertView.findViewById(R.id.tv_chat_history_time);
			convertView.setTag(holder);
		} else {
			// The holder was stored in the tag when this row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		HXUserInfo user = getItem(position);
		HXUserUtils.setUserAvatar(user.icon, user.type, holder.avatar);
		holder.name.setText(user.localname);
		// Only entries matched to a conversation carry one, and those always have messages.
		if (user.conversation != null) {
			EMMessage lastMessage = user.conversation.getLastMessage();
			// A last message that is not text shows as empty text.
			holder.message.setText(lastMessage.getBody() instanceof TextMessageBody
					? ((TextMessageBody) lastMessage.getBody()).getMessage() : "");
			holder.time.setText(format.format(new Date(lastMessage.getMsgTime())));
		} else {
			// Clears both fields, because a recycled row may still show the previous entry's
			// message.
			holder.message.setText("");
			holder.time.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
	}
}
