/*
 * Parses a banner list from a JSON reply whose "data" member holds an array of objects with pic,
 * url, product, platform and type. The three-argument constructor parses at once and then acts on
 * the banner at the given index. analysisDates only returns a new list and opens nothing.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.jaltalix.hunchelaila.bean.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carouselbanner {
	
	/**
	 * Filled only through the three-argument constructor; the no-argument constructor leaves this
	 * list empty and the other fields unset.
	 */
	private List<Banner> mList = new ArrayList<Banner>();

	private String json;
	private Context mContext;
	/**
	 * Index of the banner to open; an index outside the list opens nothing.
	 */
	private int i;
	public Carouselbanner(){
		
	}

	public Carouselbanner(Context mContext,String json,int i) {
		this.mContext = mContext;
		this.json = json;
		this.i = i;
		analysisDate();
	}

	private void analysisDate() {
		// Nothing is parsed or opened unless Utils.isCode accepts the reply.
		if(Utils.isCode(json)){
			mList.clear();
			try {
				JSONObject ob = new JSONObject(json);
				// "data" is read as text and parsed again; if it is missing, optString gives ""
				// and the JSONArray constructor throws, so the list stays empty and nothing opens.
				JSONArray array = new JSONArray(ob.optString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = new JSONObject(array.optString(i));
					Banner banner = new Banner();
					banner.setPic(json.optString("pic"));
					banner.setUrl(json.optString("url"));
					banner.setProduct(json.optString("product"));
					banner.setPlatform(json.optString("platform"));
					// A missing type reads as 0, which matches no branch in setData.
					banner.setType(json.optInt("type"));
					mList.add(banner);
				}
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setData() {
		for(int i=0;i<mList.size();i++){
			Banner banner = mList.get(i);
			// The loop variable i shadows the field, so this.i is needed here to compare against
			// the chosen index.
			if(i ==this.i){
				// Type 1 opens the url in whatever app handles ACTION_VIEW, type 2 opens it in
				// WebViews under the "url" key, and type 3 or any other value does nothing.
				if(banner.getType()==1){
					Uri uri = Uri.parse(banner.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				}else if(banner.getType()==2){
					Bundle mBundle = new Bundle();
					mBundle.putString("url", banner.getUrl());
					ActivityTools.goNextActivity(mContext, WebViews.class,mBundle);
				}else if(banner.getType()==3){
				}
			}
		}
	}
	public List<Banner> analysisDates(String response) {
		List<Banner> mLists = new ArrayList<Banner>();
		// response must not be null, since toString is called on it before any check.
		Log.e("--", response.toString());
		if(Utils.isCode(response)){
			try {
				JSONObject ob = new JSONObject(response);
				JSONArray array = new JSONArray(ob.optString("data"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = new JSONObject(array.optString(i));
					Banner banner = new Banner();
					banner.setPic(json.optString("pic"));
					banner.setUrl(json.optString("url"));
					banner.setProduct(json.optString("product"));
					banner.setPlatform(json.optString("platform"));
					banner.setType(json.optInt("type"));
					mLists.add(banner);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mLists;
	}

}
