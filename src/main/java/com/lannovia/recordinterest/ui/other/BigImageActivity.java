/*
 * Shows one image full screen in a zoomable photo view, taking its address from the "imageurl"
 * intent extra, and closes when the image is tapped.
 */
package com.lannovia.recordinterest.ui.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImageActivity extends AppCompatActivity {
	
	private static final String TAG = "TTBigImageActivity";
	
	private PhotoView photoView;

	private String imageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not close it, so apart from back, the tap listener below
		// is the only way out.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_big_image);
		readImageUrl();
		initPhotoView();
	}
	
	//读图片url
	private void readImageUrl() {
		imageUrl = getIntent().getStringExtra("imageurl");
	}
	
	//初始化photoview
	private void initPhotoView() {
		photoView = findViewById(R.id.bigimageactivity_image);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		// The image is loaded after the tap listener is set, through the app's image loader with
		// its horizontal placeholder.
		ImageManager.loadHoriPlaceHolderUrlImage(photoView,imageUrl);
	}
	
	
}
