/*
 * Lets the user turn push messages on or off and, while they are on, choose whether notifications
 * play a sound and vibrate. Each switch click stores its state in shared preferences under the
 * keys push, voice and viration. notifyDatas then re-reads all three keys to redraw the switches,
 * show or hide the sound and vibration rows, and rebuild the JPush notification style through
 * setVoiceVibration. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.telrelio.p2p.app.ui.more;

import android.app.Notification;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

public class MsgNotifyActivity extends ActionBarActivity implements View.OnClickListener{
	/**
	 * 设置语音提醒
	 */
	@InjectView(R.id.msgnotify_voice_switchbutton)
	private CheckBox msgnotify_voice_switchbutton;
	/**
	 * 设置震动提醒
	 */
	@InjectView(R.id.msgnotify_vibration_switchbutton)
	private CheckBox msgnotify_vibration_switchbutton;
	/**
	 * 接收消息推送
	 */
	@InjectView(R.id.message_notification_switchbutton)
	private CheckBox message_notification_switchbutton;
	@InjectView(R.id.mrl_msgnotify_vibration)
	private RelativeLayout mrl_msgnotify_vibration;
	@InjectView(R.id.mrl_msgnotify_voice)
	private RelativeLayout mrl_msgnotify_voice;
	//分割线
	@InjectView(R.id.migv_line)
	private View migv_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgnotify);
		notifyDatas();
		setListeners();
	}
	/**
	 * A key missing from preferences counts as true, so on first launch push, sound and vibration
	 * all show as on. This runs at creation and again at the end of every click, so the screen is
	 * rebuilt from the stored values rather than from the clicked box alone.
	 */
	private void notifyDatas(){
		/*消息通知开关*/
		boolean isOpenPush = SPreferenceUtil.get(this, "push", true);
		// When push is off, the sound row, the vibration row and the divider use GONE, so they
		// take no layout space rather than leaving a blank gap.
		int visibility=isOpenPush?View.VISIBLE:View.GONE;
		message_notification_switchbutton.setChecked(isOpenPush);
		mrl_msgnotify_vibration.setVisibility(visibility);
		mrl_msgnotify_voice.setVisibility(visibility);
		migv_line.setVisibility(visibility);
		/*声音开关*/
		boolean isOpenPushVoice = SPreferenceUtil.get(this, "voice", true);
		msgnotify_voice_switchbutton.setChecked(isOpenPushVoice);
		/*震动开关*/
		boolean isOpenPushVirbation = SPreferenceUtil.get(this, "viration", true);
		msgnotify_vibration_switchbutton.setChecked(isOpenPushVirbation);
		// The booleans become 1 or 0 because setVoiceVibration takes int flags, and it treats any
		// non-zero value as on.
		setVoiceVibration(isOpenPushVoice?1:0,isOpenPushVirbation?1:0);
	}
	private void setListeners(){
		message_notification_switchbutton.setOnClickListener(this);
		msgnotify_voice_switchbutton.setOnClickListener(this);
		msgnotify_vibration_switchbutton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_notification_switchbutton:
			boolean isOpenPush = message_notification_switchbutton.isChecked();
			// Turning push back on also stores voice and vibration as true, so the rows reappear
			// with both switches on whatever their earlier state was.
			if(isOpenPush){
				// Push is resumed here, or stopped in the else branch, only when the SDK's current
				// state differs, so repeated clicks make no redundant calls.
				if(JPushInterface.isPushStopped(this))JPushInterface.resumePush(this);
				MobclickAgent.onEvent(this, "more_news_open");
				//默认语音推送打开
				SPreferenceUtil.put(this, "voice", true);
				//默认震动推送打开
				SPreferenceUtil.put(this, "viration", true);
			}else{
				if(!JPushInterface.isPushStopped(this))JPushInterface.stopPush(this);
				MobclickAgent.onEvent(this, "more_news_close");
			}
			// The push key is written in both branches, and the notifyDatas call below reads it to
			// show or hide the rows.
			SPreferenceUtil.put(this, "push", isOpenPush);
			break;
		case R.id.msgnotify_voice_switchbutton:
			boolean isOpenPushVoice = msgnotify_voice_switchbutton.isChecked();
			if(isOpenPushVoice){
				MobclickAgent.onEvent(this, "more_news_voice_open");
			}else{
				MobclickAgent.onEvent(this, "more_news_voice_close");
			}
			SPreferenceUtil.put(this, "voice", isOpenPushVoice);
			break;
		case R.id.msgnotify_vibration_switchbutton:
			boolean isOpenPushVirbation = msgnotify_vibration_switchbutton.isChecked();
			SPreferenceUtil.put(this, "viration", isOpenPushVirbation);
			break;
		default:
			break;
		}
		notifyDatas();
	}
	/**
	 * 设置声音和震动
	 */
	private void setVoiceVibration(int isVoice,int isVibaration){
		// The builder is rebuilt from the current flags on every call and registered under id 1.
		JPushInterface.init(this);
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
		builder.statusBarDrawable = R.mipmap.no_icom;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		// Exactly one defaults value is chosen. For example, voice 1 and vibration 0 skips this
		// branch, matches only the isVoice test below and gives sound plus lights; 0 and 0 gives
		// lights alone. Lights are included in every case.
		if(isVoice!=0&&isVibaration!=0){
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //声音、震动和灯光都要
		}else{
			if(isVoice!=0){
				builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;  //声音和灯光
			}
			if(isVibaration!=0){
				builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //震动和灯光
			}
			if(isVoice==0&&isVibaration==0){
				builder.notificationDefaults = Notification.DEFAULT_LIGHTS;  //设置灯光
			}
		}
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	/**
	 * onResume and onPause use the same page name so that each analytics page start has a matching
	 * end.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息通知页面");
		MobclickAgent.onResume(this);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息通知页面");
		MobclickAgent.onPause(this);
	}
	
}
