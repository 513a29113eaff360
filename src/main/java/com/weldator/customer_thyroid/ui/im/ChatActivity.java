/*
 * A chat screen on the Easemob SDK, for either a single chat or a group chat as chosen by the
 * "chatType" extra. findViews reads the target id (the other user's IM name or a group id) and the
 * title from the intent. getData uses that id to load the local conversation and binds an adapter
 * that reads messages straight from it. Sending adds the message to the conversation, refreshes
 * the list and clears the input, then sends asynchronously; a failure only shows a toast. Leaving
 * by the back key or the return icon calls the static dataCatLister before finishing.
 */
package com.weldator.customer_thyroid.ui.im;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 环信聊天页面：单聊（好友）或群聊
 */
public class ChatActivity extends BaseActivity {

	/**
	 * Intent extra keys that callers use when starting this screen.
	 */
	public static final String IMNAME = "imname";
	public static final String LOCALNAME = "localname";
	public static final String USERID = "userid";
	/**
	 * Any chatType other than CHATTYPE_SINGLE is handled as a group chat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * 离开聊天页面时通知会话列表刷新
	 */
	public static OnRushDataCatLister dataCatLister;

	/**
	 * back always passes true.
	 */
	public interface OnRushDataCatLister {
		void onPushData(boolean ifDisMiss);
	}

	private ImageView btn_return;
	private TextView txt_title;
	private ListView lv_messages;
	private EditText et_content;
	private Button btn_send;

	private int chatType;
	// 单聊为对方的环信用户名，群聊为群id
	private String toChatUsername;
	/**
	 * Used as the title and as the sender name of received messages in a single chat.
	 */
	private String localName;
	private EMConversation conversation;
	private MessageListAdapter adapter;
	/**
	 * Month-day and hour:minute, with no year.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected int loadView() {
		return R.layout.activity_im_chat;
	}

	@Override
	protected void findViews() {
		btn_return = (ImageView) findViewById(R.id.top_return);
		txt_title = (TextView) findViewById(R.id.txt_title);
		lv_messages = (ListView) findViewById(R.id.lv_chat_messages);
		et_content = (EditText) findViewById(R.id.et_chat_content);
		btn_send = (Button) findViewById(R.id.btn_chat_send);

		Intent intent = getIntent();
		// A missing extra defaults to a single chat.
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = intent.getStringExtra(IMNAME);
			localName = intent.getStringExtra(LOCALNAME);
			txt_title.setText(localName);
		} else {
			toChatUsername = intent.getStringExtra("groupId");
			// Looks the group up in the local group manager; when it is not found the title falls
			// back to a generic label.
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			if (group != null) {
				txt_title.setText(group.getGroupName());
			} else {
				txt_title.setText("群聊");
			}
		}
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// The adapter keeps no copy of the messages and reads this conversation on every call, so
		// new messages show after notifyDataSetChanged.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageListAdapter();
		lv_messages.setAdapter(adapter);
		// Scrolls to the last message; with no messages the selection is -1.
		lv_messages.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onKeyEv(View v) {
		switch (v.getId()) {
		case R.id.top_return:
			back();
			break;
		case R.id.btn_chat_send:
			sendText(et_content.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		if (dataCatLister != null) {
			dataCatLister.onPushData(true);
		}
		finish();
	}

	private void sendText(String content) {
		// Rejects text that is empty or only whitespace; accepted text is sent with its spaces as
		// typed.
		if (TextUtils.isEmpty(content.trim())) {
			showInfo("不能发送空消息");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			// Messages are single chat unless they are switched to group chat here.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// Sets the recipient, which is the user name or the group id.
		message.setReceipt(toChatUsername);
		// Added locally before sending so it shows at once; it stays in the list even if sending
		// fails.
		conversation.addMessage(message);
		adapter.notifyDataSetChanged();
		lv_messages.setSelection(adapter.getCount() - 1);
		et_content.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				// The SDK may call this off the UI thread, so the toast is posted to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showInfo("消息发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private class MessageListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public Object getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no view is recycled; the child views are looked up again on
				// every bind.
				convertView = View.inflate(ChatActivity.this, R.layout.item_im_chat_message, null);
			}
			EMMessage message = (EMMessage) getItem(position);
			LinearLayout ll_message = (LinearLayout) convertView.findViewById(R.id.ll_chat_message);
			TextView tv_name_time = (TextView) convertView.findViewById(R.id.tv_chat_message_name_time);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_chat_message_content);
			String name;
			// Sent messages align right and are labelled "我"; received ones align left, named by
			// localName in a single chat or by the sender id in a group.
			if (message.direct == EMMessage.Direct.SEND) {
				ll_message.setGravity(Gravity.RIGHT);
				name = "我";
			} else {
				ll_message.setGravity(Gravity.LEFT);
				name = chatType == CHATTYPE_SINGLE ? localName : message.getFrom();
			}
			tv_name_time.setText(name + "  " + format.format(new Date(message.getMsgTime())));
			// Only text bodies are shown; any other message type shows a placeholder.
			if (message.getBody() instanceof TextMessageBody) {
				tv_content.setText(((TextMessageBody) message.getBody()).getMessage());
			} else {
				tv_content.setText("[暂不支持查看此类消息]");
			}
			return convertView;
		}
	}
}
