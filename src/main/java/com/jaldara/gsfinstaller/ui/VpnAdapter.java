/*
 * Shows one row per VPN from a JSON array string. The string is parsed on creation and again on
 * onResume, and any empty or unparsable input becomes an empty list. Each row shows the name and
 * server values of its object.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaldara.gsfinstaller.R;

/**
 * Lists the VPNs of the mzw_vpn_list online parameter: [{"name":"...","server":"..."}, ...].
 */
public class VpnAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int layoutId;
	/**
	 * Always holds an array after parse, so getCount can call size without a null check.
	 */
	private JSONArray vpns = new JSONArray();

	public VpnAdapter(Context context, int layoutId, String vpnList) {
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		parse(vpnList);
	}

	/**
	 * Reads the list again and redraws.
	 */
	public void onResume(String vpnList) {
		parse(vpnList);
		notifyDataSetChanged();
	}

	private void parse(String vpnList) {
		// Reset first, so empty input also drops the VPNs of an earlier parse.
		vpns = new JSONArray();
		if (!TextUtils.isEmpty(vpnList)) {
			try {
				vpns = JSON.parseArray(vpnList);
			} catch (Exception e) {
				// Text that is not a JSON array leaves the list empty: getCount returns 0 and no
				// rows are drawn.
				vpns = new JSONArray();
			}
		}
	}

	@Override
	public int getCount() {
		return vpns.size();
	}

	@Override
	public JSONObject getItem(int position) {
		// Each element must be a JSON object. position comes from the list view, within 0 to
		// getCount()-1.
		return vpns.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; both text views are overwritten below, so no old values
		// stay.
		View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
		JSONObject vpn = getItem(position);
		((TextView) view.findViewById(R.id.vpn_name)).setText(vpn.getString("name"));
		((TextView) view.findViewById(R.id.vpn_server)).setText(vpn.getString("server"));
		return view;
	}
}
