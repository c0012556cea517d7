/*
 * Shows a list of VPN entries taken from the remote config string "mzw_vpn_list". The string is
 * read once in onCreate and handed to VpnAdapter, which renders it into vpn_item rows; on each
 * resume the same string is passed again to the adapter's onResume.
 */
package com.jaldara.gsfinstaller.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.umeng.analytics.MobclickAgent;

public class VpnActivity extends BaseActivity{
	private String mzw_vpn;
	private ListView listView;
	private VpnAdapter vpnAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vpn);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mzw_vpn = MobclickAgent.getConfigParams(this, "mzw_vpn_list");
		listView = (ListView) findViewById(R.id.listView);
		vpnAdapter = new VpnAdapter(this,R.layout.vpn_item,mzw_vpn);
		listView.setAdapter(vpnAdapter);

		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		getMenuInflater().inflate(R.menu.menu_vpn, menu);
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		App.activityPaused();// 监控后台
	}
	@Override
	protected void onResume() {
		
		App.activityResumed();
		if (vpnAdapter!=null) {
		   // Passes the string captured in onCreate; the config is not read again here.
		   vpnAdapter.onResume(mzw_vpn);	
		}
		
		super.onResume();
	}
	
	

}
