/*
 * Full-screen image pager: it reads the URL list and starting index from the launching intent,
 * gives the list to ShowPicturesAdapter inside the HackyViewPager, and jumps to the requested
 * page. The back arrow just closes the screen.
 */
package com.lorvatro.jn_smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.ShowPicturesAdapter;
import com.lorvatro.jn_smartpark.views.HackyViewPager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_show_pictures)
public class ShowPicturesActivity extends Activity {
	@ViewById
	HackyViewPager vp_image_scale;
	@ViewById
	TextView tvTitle;

	@AfterViews
	void init() {
		tvTitle.setText("图片展示");
		Intent intent = getIntent();
		ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
		// A missing index falls back to 0, the first picture.
		int currentItem = intent.getIntExtra("currentItem", 0);
		ShowPicturesAdapter mAdapter = new ShowPicturesAdapter(urlList);
		vp_image_scale.setAdapter(mAdapter);
		vp_image_scale.setCurrentItem(currentItem);
	}

	@Click(R.id.imgLeft)
	void viewOnclicked() {
		finish();
	}

}
