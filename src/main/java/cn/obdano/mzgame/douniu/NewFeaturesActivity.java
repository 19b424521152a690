/*
 * Shows a full-screen guide of five image pages in a ViewPager. Only the last page gets an enter
 * button, whose listener receives this activity. A row of dot indicators, one per page, is built
 * alongside; the first dot starts focused. The pager adapter and the page-change listener are
 * given this activity, from which they can read the pages and indicators fields.
 */
package cn.obdano.mzgame.douniu;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class NewFeaturesActivity extends Activity{
	
	private ViewGroup indicatorGroup;
	
	private ViewPager guidePager;
	
	ArrayList pages;
	
	ImageView[] indicators;
	
	private ViewGroup rootView;
	
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     // requestWindowFeature must come before setContentView, which happens further down.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
     
		int[] guides = new int[] { R.drawable.friend, R.drawable.reply, R.drawable.hog, R.drawable.give, R.drawable.enter };
		
		LayoutInflater inflater = getLayoutInflater();
		 //添加引导页面 将引导页面放入pages
		pages = new ArrayList();		
		for (int i = 0; i < guides.length; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			
			// -1 by -1 is MATCH_PARENT in both directions, so each image fills its page.
			ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(-1, -1);
			
			ImageView image = new ImageView(this);
			
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			
			image.setImageResource(guides[i]);
			
			layout.addView(image, params1);
			
			//判断为最后一张引导页面,此时最后一张增加enter按钮
			if (i == guides.length - 1) {
			
				Resources resources = getResources();
				
				ImageView enter = new ImageView(this);
				
				enter.setBackgroundResource(R.drawable.enter_game_btn_style);
				
				// -2 is WRAP_CONTENT; rules 14 and 10 are RelativeLayout.CENTER_HORIZONTAL and
				// ALIGN_PARENT_TOP, so the button is centred across the page and placed marginTop
				// below its top.
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
				
				params2.addRule(14);
				params2.addRule(10);
				
				int marginTop = (int) resources.getDimension(R.dimen.layy320);
				
				params2.setMargins(0, marginTop, 0, 0);
				
				layout.addView(enter, params2);
				
				enter.setOnClickListener(new EnterLoginClickListener(this));
			}
			//将页面加入到 pages
			pages.add(layout);
		}
		
		// Sized from pages so that each page has exactly one dot.
		indicators = new ImageView[pages.size()];
		
		rootView = (ViewGroup) inflater.inflate(R.layout.new_feature, null);
		
		indicatorGroup = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		
		
		//------小点的样式
		guidePager = (ViewPager) rootView.findViewById(R.id.guidePages);
		
	    for (int j = 0; j < pages.size(); j++) {

	      Resources resources = getResources();

	      ImageView indicator = new ImageView(this);

	      int width = (int)resources.getDimension(R.dimen.layx20);
	      int height = (int)resources.getDimension(R.dimen.layy20);

	      indicator.setLayoutParams(new ViewGroup.LayoutParams(width, height));
	      // Left padding takes the dot's width and right padding takes its height.
	      indicator.setPadding(width, 0, height, 0);

	      this.indicators[j] = indicator;

	      // Only the first dot starts focused, matching the pager's starting page.
	      if (j == 0)
	        this.indicators[j].setBackgroundResource(R.drawable.page_indicator_focused);
	      else {
	        this.indicators[j].setBackgroundResource(R.drawable.page_indicator);
	      }

	      this.indicatorGroup.addView(this.indicators[j]);
	    }
		//	------小点的样式
		
		setContentView(rootView);
		
		// The adapter and the listener are attached after setContentView, once pages and
		// indicators are filled.
		guidePager.setAdapter(new GuidePagerAdapter(this));
		
	    guidePager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

}
