/*
 * Shows a tutorial page whose first butterfly image crossfades back and forth between two
 * drawables while the view exists. onCreateView inflates the layout, finds the image views and
 * starts the loop in setImageViewSwitcher. onDestroyView removes every pending callback on
 * mHandler and clears sationActive, so the next onCreateView starts a fresh loop.
 */
package com.welderex;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialTab3 extends Fragment{
	
	TextView textViewTut1,textViewTut2,textViewTut3;
	ImageView imageViewButterflyTut1,imageViewButterflyTut2;
	/**
	 * Picks the next fade target: true picks intro_sation_3a, false picks intro_sation_3b. It is
	 * not reset in onDestroyView, so a recreated view continues the alternation.
	 */
	boolean sationState = true;
	int sationActive;
	/**
	 * Built with the looper of the thread that constructs the fragment. The loop is reposted only
	 * through this handler so that onDestroyView can cancel it.
	 */
	Handler mHandler = new Handler();

	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_tab3,
                container, false);
        imageViewButterflyTut1 = (ImageView) view.findViewById(R.id.imageViewSation3aTutTab3);
        imageViewButterflyTut2 = (ImageView) view.findViewById(R.id.imageViewSation3bTutTab3);
		// sationActive is 0 while no loop runs: each view creation starts it, and
		// onDestroyView stops it.
		if(sationActive!=1){
			setImageViewSwitcher();
			sationActive = 1;
		}
        return view;
        
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacksAndMessages(null);
		sationActive = 0;
	}

	 @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);
	    }
 
	public static TutorialTab3 newInstance(String text) {
 
	    TutorialTab3 f = new TutorialTab3();
	    Bundle b = new Bundle();
	    b.putString("msg", text);
 
	    f.setArguments(b);
	    return f;
	}
	// Crossfades the butterfly image between two drawables, repeating every 3 seconds
	void setImageViewSwitcher(){
		
		// Fetched once while the fragment is attached; each later step reuses it.
		final Resources res = getResources();
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				Drawable[] butterfly1 = new Drawable[2];
				Drawable shown = imageViewButterflyTut1.getDrawable();
				// On the first step the view holds the layout's plain drawable, used as is. On
				// later steps it holds a TransitionDrawable, and layer 1 is its end image.
				if (shown instanceof TransitionDrawable) {
					shown = ((TransitionDrawable) shown).getDrawable(1);
				}

				if (sationState) {
					// Fading from the image already shown (the previous crossfader's target, so
					// crossfaders never nest) keeps each step continuous; sationState alternates
					// the target between 3a and 3b.
					butterfly1[0] = shown;
					butterfly1[1] = res.getDrawable(R.drawable.intro_sation_3a);
					sationState =false;
				} else {
					butterfly1[0] = shown;
					butterfly1[1] = res.getDrawable(R.drawable.intro_sation_3b);
					sationState =true;
				}
				TransitionDrawable crossfader1 = new TransitionDrawable(butterfly1);
				// The start image fades out while the end image fades in, rather than the end
				// being drawn over a still-opaque start.
				crossfader1.setCrossFadeEnabled(true);
				imageViewButterflyTut1.setImageDrawable(crossfader1);
				// The 750 ms fade ends well inside the 3000 ms period, so each image stays fully
				// shown for about 2250 ms before the next step.
				crossfader1.startTransition(750);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

					}
				}, 760);
				// Reposting this same runnable forms the loop. The first run comes from the
				// immediate post above.
				mHandler.postDelayed(this, 3000);
			}
		});
	}

}
