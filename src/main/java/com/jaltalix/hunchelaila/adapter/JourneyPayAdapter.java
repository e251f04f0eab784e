/*
 * Lists payment options from JourneyPay records. Each row shows an icon resource, a type name, a
 * description and a checkbox. getView reuses recycled rows through a ViewHolderPay kept in the
 * view tag. It rebinds all four views from the record at that position on every call.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.JourneyPay;
import com.jaltalix.hunchelaila.bean.ViewHolderPay;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

public class JourneyPayAdapter extends BaseAdapter {


	private List<JourneyPay> mList;
	private Context mContext;
	
	public JourneyPayAdapter(Context context,List<JourneyPay> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Public wrapper so callers can redraw the visible rows after changing the list or a record's
	 * checked flag.
	 */
	public void notiyChanged() {
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JourneyPay jp = mList.get(position);
		ViewHolderPay vp = null;
		
		// Only a new row is inflated and has its four views looked up; a recycled row returns its
		// holder from the tag.
		if (convertView == null) {
			vp = new ViewHolderPay();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeypayadapter_main, null);
			
			vp.journeypay_img = (ImageView) convertView.findViewById(R.id.journeypay_img);
			vp.journeypay_tv_typename = (TextView) convertView.findViewById(R.id.journeypay_tv_typename);
			vp.journeypay_tv_typecontext = (TextView) convertView.findViewById(R.id.journeypay_tv_typecontext);
			vp.journey_item_radiobut = (CheckBox) convertView.findViewById(R.id.journeypayadapter_listview_item_radiobut);
			
			convertView.setTag(vp);
		} else {
			vp = (ViewHolderPay) convertView.getTag();

		}
		// getImg supplies a drawable resource id, which is applied as the background rather than
		// as the image content.
		vp.journeypay_img.setBackgroundResource(jp.getImg());
		vp.journeypay_tv_typename.setText(jp.getTypename());
		vp.journeypay_tv_typecontext.setText(jp.getTypecontext());
		// The checkbox is checked only when the flag string equals "true" exactly. "TRUE", "1" or
		// an empty string leave it unchecked, and the flag must be non-null.
		vp.journey_item_radiobut.setChecked(jp.getIschecke().equals("true"));
		
		return convertView;
	}


	

	
}
