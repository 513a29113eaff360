/*
 * Builds and posts a status-bar notification whose text and tap target are chosen by a flag code.
 * showNotification starts a fresh builder and gives it a common icon, ticker, sound and
 * auto-cancel. Flags 1, 2, 5, 6 and 7 each add their own text and a pending intent. Flag 1 opens
 * MyManageActivity; the others open ManageFlowNewActivity with a currentItem extra of 0 or 1. The
 * static ID counter is shared by every instance, so successive calls post separate notifications.
 */
package com.weldator.customer_thyroid.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldator.customer_thyroid.R;
import com.weldator.customer_thyroid.ui.activity.ManageFlowNewActivity;
import com.weldator.customer_thyroid.ui.activity.MyManageActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

/**
 * 显示自定义的通知界面类。
 */
public class NotificationView {
    private String userId;

	/**
	 * Starts at 1 and grows by one after each post. Being static, it is shared by all instances
	 * for the life of the process, so ids do not repeat until the int wraps.
	 */
	private static int ID=1;
	private PendingIntent pIntent,pIntent1,pIntent2,pIntent3,pIntent4,pIntent5;
	private NotificationManager nManager;
	private Notification notification;
	private Notification.Builder mBuilder;
	
	/**
     * 显示定制化通知 
     */
	@SuppressWarnings("deprecation")
	public void showNotification(int flag, Context mContext) {
		nManager=(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder=new Notification.Builder(mContext);
		userId = SettingUtils.getSharedPreferences(mContext,"userid","");
		
        long when = System.currentTimeMillis();// 设置通知的显示时间
        mBuilder.setSmallIcon(R.drawable.login);
        mBuilder.setTicker("提示");
        mBuilder.setWhen(when);
        // Plays a raw resource of this package, addressed by numeric id through an
        // android.resource URI.
        mBuilder.setSound(Uri.parse("android.resource://"
				+ mContext.getPackageName() + "/2131099651"));
        // Removes the notification from the bar once the user taps it.
        mBuilder.setAutoCancel(true);

        if(flag == 1){
        	Intent intent=new Intent(mContext, MyManageActivity.class);
    		// Request code 0 with no flags returns any existing matching pending intent for
    		// MyManageActivity unchanged.
    		pIntent=PendingIntent.getActivity(mContext, 0, intent, 0);
    		mBuilder.setContentText("【甲状腺术后管理】用药管理方案已被调整，请及时查阅。");
    		mBuilder.setContentIntent(pIntent);
    		notification = mBuilder.getNotification();
        }else if(flag == 2){
        	Intent intent1=new Intent(mContext, ManageFlowNewActivity.class);
    		intent1.putExtra("currentItem", 1);
    		// Pending intents match on request code and target, not on extras. Flags 2 and 7
    		// therefore share one pending intent (code 1), and flags 5 and 6 share another (code
    		// 0). FLAG_UPDATE_CURRENT rewrites the currentItem extra of the shared one.
    		pIntent1=PendingIntent.getActivity(mContext, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
    		mBuilder.setContentText("【甲状腺术后管理】复检方案已被调整，请及时查阅。");
    		mBuilder.setContentIntent(pIntent1);
    		notification = mBuilder.getNotification();
        }else if(flag == 5){
        	Intent intent2=new Intent(mContext, ManageFlowNewActivity.class);
			intent2.putExtra("currentItem", 0);
			pIntent2=PendingIntent.getActivity(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentText("【甲状腺术后管理】术后管理方案已生成，请及时查阅。");
    		mBuilder.setContentIntent(pIntent2);
    		notification = mBuilder.getNotification();
        }else if(flag == 6){
        	Intent intent3 = new Intent(mContext,ManageFlowNewActivity.class);
        	intent3.putExtra("currentItem", 0);
        	pIntent3 = PendingIntent.getActivity(mContext, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentText("【甲状腺术后管理】管理方案已被调整，请及时查阅。");
    		mBuilder.setContentIntent(pIntent3);
    		notification = mBuilder.getNotification();
        }else if(flag == 7){
        	Intent intent4 = new Intent(mContext,ManageFlowNewActivity.class);
        	intent4.putExtra("currentItem", 1);
        	pIntent4 = PendingIntent.getActivity(mContext, 1, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentText("【甲状腺术后管理】I131治疗方案已被调整，请及时查阅。");
    		mBuilder.setContentIntent(pIntent4);
    		notification = mBuilder.getNotification();
        }
         
        // 发出通知
        nManager.notify(ID, notification);
        ID++;
    }
}
