/*
 * Builds and shows a custom centred dialog from the alertdialog_view layout, then returns the
 * dialog already showing. The title or message is hidden when it is null or empty. One or two
 * buttons are created in code and added to buttonLayout. Each button dismisses the dialog first
 * and then calls its listener, if one was given. The two short overloads fix the title and the
 * "取消"/"确定" labels, and make the dialog non-cancelable.
 */
package com.telrelio.p2p.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;

public class MyAlertDialog { 
	
/** 
 * 自定义Dialog 
 *  
 * @param mContext 
 *            上下文 
 * @param title 
 *            对话框标题 
 * @param message 
 *            对话框提示信息 
 * @param positiveButton 
 *            第一个按钮信息 
 * @param positiveListener 
 *            第一个按钮的监听事件 
 * @param otherButtons 
 *            第二个按钮信息 
 * @param otherButtonListeners 
 *            第二个按钮的监听事件 
 * @param focusboolean 
 *            是否可以取消（传true代表可以取消,传false代表不可以取消） 
 * @return 
 */  
public static Dialog showAlertDialog(final Context mContext,
		String title,
		String message,
		String positiveButton,
		final OnAlertViewClickListener positiveListener,
		final String otherButtons,
		final OnAlertViewClickListener otherButtonListeners, 
		final boolean focusboolean)
{
	final Dialog dialog = new Dialog(mContext, R.style.alertView);
	View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_view, null);
	TextView mtv_titlte_alert = (TextView) view.findViewById(R.id.mtv_titlte_alert);//标题
	TextView mtv_message_alert = (TextView)view.findViewById(R.id.mtv_message_alert);//内容
	// The message width is 85% of the screen width; on a 1080 px wide screen this is 918 px.
	mtv_message_alert.setLayoutParams(new LinearLayout.LayoutParams(getScreenWidth(mContext), LinearLayout.LayoutParams.WRAP_CONTENT));
	if(title != null && !title.equals("")){
		mtv_titlte_alert.setText(title);
	}else{
		mtv_titlte_alert.setVisibility(View.GONE);
	}
	if(message != null && !message.equals("")){
		mtv_message_alert.setText(message);
	}else{
		mtv_message_alert.setVisibility(View.GONE);
	}
	Button pButton = new Button(mContext);
	// Height is 44 dp converted to pixels. Weight 1 gives equal widths when the layout is
	// horizontal.
	pButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext,44),1));
	pButton.setTextColor(Color.argb(255, 0, 121, 255));//通用按钮的颜色
	
	LinearLayout buttonLayout = (LinearLayout)view.findViewById(R.id.buttonLayout);
	//判断是左右按钮布局还是上下
	if(otherButtons == null){
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		pButton.setBackgroundResource(R.drawable.alert_bottom_button);//通用按钮的背景
	}else{
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		pButton.setBackgroundResource(R.drawable.alert_left_button);//通用按钮的背景
	}
	pButton.setText(positiveButton);
	pButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the listener runs; a null listener makes the button
			// simply close the dialog.
			dialog.dismiss();  
			if(positiveListener != null){
				positiveListener.OnAlertViewClick();
			}
		}
	});
	buttonLayout.addView(pButton);
	if(otherButtons != null && !otherButtons.equals("")){
		Button otherButton = new Button(mContext);
		otherButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext,44),1));
		otherButton.setText(otherButtons);
		otherButton.setTextColor(Color.argb(255, 0, 121, 255));//通用按钮的颜色
		otherButton.setBackgroundResource(R.drawable.alert_right_button);//通用按钮的背景
		otherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();  
				if(otherButtonListeners != null){
					otherButtonListeners.OnAlertViewClick();
				}
			}
		});
		buttonLayout.addView(otherButton);
	}
	dialog.getWindow().setGravity(Gravity.CENTER);// 显示居中
	// One flag controls both closing on an outside touch and closing with the back key through the
	// system.
	dialog.setCanceledOnTouchOutside(focusboolean);// 点击dialog外面是否关闭dialog
	dialog.setCancelable(focusboolean);
	// When not cancelable, Back is consumed (returns true) and any other key closes the dialog.
	// When cancelable, every key closes the dialog. Returning false passes the event on.
	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// 不可取消时拦截返回键，其它按键关闭dialog
			if (!focusboolean) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)) {
					return true;
				} else {
					dialog.dismiss();
				}
			} else {
				dialog.dismiss();

			}
			return false;
		}
	});
	
	dialog.setContentView(view);
	dialog.show();
	
	return dialog;
	}

/** 
 * 只为确定按钮设置监听，取消按钮不设置监听
 *  
 * @param mContext 
 *            上下文 
 * @param message 
 *            对话框提示信息 
 * @param otherButtonListeners 
 *            确认按钮的监听事件 
 * @return 
 */  
	public static Dialog showAlertDialog(final Context mContext,
			String message,
			final OnAlertViewClickListener otherButtonListeners)
	{
		// The cancel button gets no listener, so it only closes the dialog; only "确定" runs a
		// callback.
		return MyAlertDialog.showAlertDialog(mContext, 
			"温馨提示", 
			message, 
			"取消", 
			null, 
			"确定", 
			otherButtonListeners, 
			false);
	}

	public static Dialog showAlertDialog(final Context mContext,
			String message,
			final OnAlertViewClickListener cancelButtonListeners,
			final OnAlertViewClickListener otherButtonListeners)
	{
		// Same as above, but the cancel button also runs its own listener after the dialog is
		// dismissed.
		return MyAlertDialog.showAlertDialog(mContext, 
								"温馨提示", 
								message, 
								"取消", 
								cancelButtonListeners, 
								"确定", 
								otherButtonListeners, 
								false);
	}

	//获取屏幕的宽度并乘以0.85
	private static int getScreenWidth(final Context mContext){
		DisplayMetrics dm = new DisplayMetrics();
		// Truncates toward zero: a width of 720 px gives 612 px.
		int width = (int)(mContext.getResources().getDisplayMetrics().widthPixels*0.85);
		return width;
	}
	//dip转px
	private static int dip2px(Context context, float dipValue){
		float scale = context.getResources().getDisplayMetrics().density;//屏幕密度比
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 44 dp gives
		// 66.5, which is cast to 66.
		return (int) (dipValue*scale + 0.5f);
	}

/** 
 * 对话框点击事件监听 
 */  
public interface OnAlertViewClickListener{  
    public void OnAlertViewClick();  
 }  
}
