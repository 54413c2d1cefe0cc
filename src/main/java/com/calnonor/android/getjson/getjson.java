/*
 * Looks up the province, city, carrier and card type of a phone number in a bundled SQLite
 * database, both when the user taps the query button and when an incoming call rings. onCreate
 * must run first: it creates and opens the database into the shared db field, registers the
 * call-state listener and wires the button. Both paths go through queryPhone, which matches the
 * first seven characters against the phone table joined to attribution. The ringing path then
 * hands the result to setNotiType, which posts a status-bar notification that opens Msg when
 * tapped.
 */
package com.calnonor.android.getjson;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class getjson extends Activity {
	private NotificationManager myNotiManager;//状态栏管理器
	TextView txtshow;//显示归属地的组件
	EditText edtphone;//显示输入电话的组件

	private DBHelper myDbHelper;//数据库连接对象
	private SQLiteDatabase db;//数据库对象

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);//设置当前显示的view，即main.xml

		myDbHelper = new DBHelper(this, 6);//数据库初始化

		// A failed createDataBase is turned into an Error, so the activity does not start without
		// its database.
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			db = myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		//状态栏管理器，并注册来电监听
		myNotiManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(new exPhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);

		//加载横幅广告条
		AdView adView = (AdView)findViewById(R.id.ad);
		adView.requestFreshAd();

		//加载查询button
		Button getbtn =(Button)findViewById(R.id.getbtn);
		edtphone = (EditText)findViewById(R.id.edtphone);
		
		//数据库操作，查询手机号，显示归属地
		getbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String attr;
				String phnum;
				phnum = edtphone.getText().toString();
				// Only inputs of 7 to 11 characters reach queryPhone, which needs at least seven
				// characters for its substring. For example, "1381234" is queried, while "138123"
				// gets the prompt text instead.
				if(phnum.length()>=7 && phnum.length()<=11){
					
					attr = queryPhone(edtphone.getText().toString());
				}else{
					attr = "请输入7-11位手机号码，谢谢！";
				}
				// The view is looked up again on every click and stored in the txtshow field.
				txtshow = (TextView)findViewById(R.id.show);
				txtshow.setText(attr);				
			}					
		});
	}

	private String queryPhone(String phonenum){//号码查询方法，按号码前7位查询归属地
		String result;

		String selection = "select b.province,b.city,b.corp,b.card from phone a,attribution b where a.attrid=b.attrid and a.Mobile=?";//sql字符串，号码作为参数绑定
		// Only the first seven characters are bound, so "13812345678" is looked up as "1381234"
		// and the remaining digits do not affect the result.
		Cursor cursor = db.rawQuery(selection,new String[]{phonenum.substring(0, 7)});//数据库查询并接收返回值
		// Zero rows and more than one row both fall through to the unknown-region text.
		if(cursor.getCount() == 1){//如果cursor取回的数据数量为1，说明查询到结果
			cursor.moveToFirst();
			// Columns are joined with two spaces in province, city, carrier, card order.
			result = cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2)+"  "+cursor.getString(3);//包装结果并返回
		}else{
			result = "未知归属地";
		}
		// The cursor is closed on both branches before the result is returned.
		cursor.close();
		return result;
	}


	private void copyDataBase() throws IOException{//将数据库文件复制到用户手机
		Cursor cs = db.query("Attribution", null, null, null, null, null, null);
		// The asset is copied only when the Attribution table has no rows, so an already populated
		// database file is left as it is.
		if (cs.getCount()<=0){
			//打开本地的数据库文件作为程序输入流
			InputStream myInput = getAssets().open("phone.db");
			//本地的数据库文件路径作为输出
			String outFileName = "data/data/com.calnonor.android.getjson/databases/phone.db";
			OutputStream myOutput = new FileOutputStream(outFileName);
			//如果打开的输入流文件没有结束，则copy数据到本地文件去
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop, and only the bytes
			// actually read are written.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}
			//关闭流
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}
	}

	//状态栏来电显示
	private void setNotiType(int iconId,String phonenum,String attr){
		//在状态栏通知栏上显示通知
		Intent notifyIntent = new Intent(getjson.this, Msg.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent appIntent = PendingIntent.getActivity(getjson.this, 0, notifyIntent, 0);

		Notification myNoti = new Notification();
		//通知的图标
		myNoti.icon = iconId;
		myNoti.tickerText = attr + " 来电";

		//通知声音、震动、LED等的设置，通过defaults属性来标志
		myNoti.defaults = Notification.DEFAULT_SOUND;

		// The number is the title, and the attribution text is the body.
		myNoti.setLatestEventInfo(getjson.this, phonenum,attr, appIntent);

		//发出notification
		myNotiManager.notify(0, myNoti);
	}

	//创建响应来电监听的类
	public class exPhoneCallListener extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The idle and off-hook states do nothing; only ringing triggers a lookup.
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_RINGING://当响铃时调用查询方法，并显示到状态栏通知栏中
				String attr = queryPhone(incomingNumber);
				setNotiType(R.drawable.phone, incomingNumber, attr);
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
