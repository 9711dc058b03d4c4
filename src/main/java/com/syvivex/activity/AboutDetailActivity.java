/*
 * Static detail page opened from the about screen; its only behaviour is closing itself when the
 * back image is tapped.
 */
package com.syvivex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AboutDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	@Override
	public void onClick(View v) {
        switch(v.getId()){
        // The layout uses the same back image id as the about screen, so this id must exist in
        // activity_about_detail.
        case R.id.aboutImageViewBack:
        	finish();
        	break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_detail);
		backImage = (ImageView)this.findViewById(R.id.aboutImageViewBack);
		backImage.setOnClickListener(this);
	}
}
