/*
 * Click handler set on each row of the more-games list. If the row's package is already installed
 * it launches that app. Otherwise it shows an OK/Cancel MsgBox and gives its OK button an
 * AppInstallConfirmListener, which later downloads from the row's address.
 */
package cn.obdano.mzgame.douniu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

/**
 * 应用列表项目点击。
 */
final class AppItemClickListener implements View.OnClickListener {
	/** 关联的Adapter */
	final AppListAdapter adapter;
	
	/** 安装文件的网络地址 */
	private final String address;
	
	/** 包名 */
	private final String packageName;
	
	/** 构造函数 */
	AppItemClickListener(AppListAdapter adapter, String packageName, String address) {
		this.adapter = adapter;
		this.packageName = packageName;
		this.address = address;
	}
	
	@Override
	public final void onClick(View v) {
		if(adapter.activity.isPackageInstalled(packageName)) {
			PackageManager pm = adapter.activity.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			adapter.activity.startActivity(intent);
		} else {
			MsgBox msgBox = new MsgBox(adapter.activity, "\u60a8\u8fd8\u672a\u5b89\u88c5\u6b64\u6e38\u620f\uff0c\u662f\u5426\u7acb\u5373\u4e0b\u8f7d\u5b89\u88c5\uff1f", MsgBoxType.mbOkCancel);
			// MsgBox already wires the Cancel button of an mbOkCancel box, so only OK needs a
			// listener here.
			Button okBtn = msgBox.getOkButton();
			okBtn.setOnClickListener(new AppInstallConfirmListener(this, msgBox, address));
			msgBox.showCentered();
		}
	}
}
