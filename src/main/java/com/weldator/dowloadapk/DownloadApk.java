/*
 * Activity shown before an update package is downloaded: it displays the update message and an
 * icon for the current network type, then either closes or starts DownLoadService. onCreate
 * initialises IntenetUtil before reading the network state. It then copies app_url and updata_msg
 * from the launching intent, saves app_url in ACache and lets init pick the icon. The OK button
 * starts the service only when isServiceWork does not find it already running, and both buttons
 * finish the activity.
 */
package com.weldator.dowloadapk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.dowloadapk.service.DownLoadService;
import com.weldator.dowloadapk.util.ACache;
import com.weldator.dowloadapk.util.IntenetUtil;

import java.util.List;

public class DownloadApk extends Activity implements View.OnClickListener {
    private ImageView umeng_update_wifi_indicator;
    private TextView umeng_update_content;
    private Button umeng_update_id_cancel, umeng_update_id_ok;

    /**
     * Network type read once in onCreate and matched against the NETWORN_ constants in init.
     */
    private int state;
    public final int NETWORN_NONE = 0;
    public final int NETWORN_WIFI = 1;
    public final int NETWORN_2G = 2;
    public final int NETWORN_3G = 3;
    public final int NETWORN_4G = 4;
    public final int NETWORN_MOBILE = 5;// 没有区分2，3，4g时

    private Intent intent = null;
  private String app_url;
  private String updata_msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_apk);
       IntenetUtil.init(getApplicationContext());
        umeng_update_id_cancel = (Button) findViewById(R.id.umeng_update_id_cancel);
        umeng_update_id_ok = (Button) findViewById(R.id.umeng_update_id_ok);
        umeng_update_wifi_indicator = (ImageView) findViewById(R.id.umeng_update_wifi_indicator);

        umeng_update_content = (TextView) findViewById(R.id.umeng_update_content);
        umeng_update_id_cancel.setOnClickListener(this);
        umeng_update_id_ok.setOnClickListener(this);

        // 获取intent对象
        intent = getIntent();

        // 从intent中获取数据
        app_url = this.intent.getStringExtra("app_url");
        updata_msg = this.intent.getStringExtra("updata_msg");
        // Requires the IntenetUtil.init call above. The value is not refreshed if the network
        // changes while this screen is open.
        state = IntenetUtil.getInstance().getNetworkState();
        ACache aCache = ACache.get(this);
        // The service intent started on OK carries no extras; app_url is only stored here, under
        // the key app_url.
        aCache.put("app_url", app_url);
        umeng_update_content.setText(updata_msg);
        init();
    }
    private void init() {
        // NETWORN_MOBILE (5) and any value not listed leave the icon as the layout set it.
        if (state == NETWORN_NONE) {
            umeng_update_wifi_indicator.setImageResource(R.drawable.umeng_update_wifi_disable);
        } else if (state == NETWORN_WIFI) {
           umeng_update_wifi_indicator.setImageResource(R.drawable.index);
        } else if (state == NETWORN_2G) {
            umeng_update_wifi_indicator.setImageResource(R.drawable.network_e);
        } else if (state == NETWORN_3G) {
            umeng_update_wifi_indicator.setImageResource(R.drawable.network_3g);
        } else if (state == NETWORN_4G) {
            umeng_update_wifi_indicator.setImageResource(R.drawable.network_4g);
        } else if (state == NETWORN_NONE) {
            umeng_update_wifi_indicator.setImageResource(R.drawable.umeng_update_wifi_disable);
        }
    }
    @Override
    public void onClick(View v) { 	
    	if(umeng_update_id_cancel==v){
    		finish();
    	}
    	else if(umeng_update_id_ok==v){
    		// The match is on the full class name, so renaming DownLoadService requires updating
    		// this string.
    		if(!isServiceWork("com.weldator.dowloadapk.service.DownLoadService")){
                Intent intent=new Intent(DownloadApk.this, DownLoadService.class);
                startService(intent);
            }
                finish();
    		}
    	}
	public boolean isServiceWork(String serviceName) {
		boolean isWork = false;  
		ActivityManager myAM = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 running services are examined; a match beyond them reads as not
		// running.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
		// An empty list returns false early, the same result the loop gives when nothing matches.
		if (myList.size() <= 0) {  
		return false;  
		}  
		for (int i = 0; i < myList.size(); i++) {
		String mName = myList.get(i).service.getClassName().toString();
		if (mName.equals(serviceName)) {  
		isWork = true;  
		break;  
		}  
		} 
		return isWork;
   }
        
	
}
