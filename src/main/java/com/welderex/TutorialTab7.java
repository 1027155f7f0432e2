/*
 * Shows a tutorial page from fragment_tutorial_tab7. On each view creation, it makes an
 * AnalyticsData tied to the hosting activity. newInstance places the supplied text in the fragment
 * arguments under "msg".
 */
package com.welderex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialTab7 extends Fragment{
	AnalyticsData aData;
	/**
	 * Built once per fragment instance, unlike aData, which is rebuilt with every view.
	 */
	SavedValues sValues = new SavedValues();
	TextView textViewTut1,textViewTut2;

	@Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
		// Safe to call getActivity() here since the fragment is attached during onCreateView. A
		// recreated view gets a fresh AnalyticsData.
		aData = new AnalyticsData(getActivity());
        View view = inflater.inflate(R.layout.fragment_tutorial_tab7,
                container, false);

        return view;
    }
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the hint to Fragment only; nothing page-specific happens when visibility
        // changes.
        super.setUserVisibleHint(isVisibleToUser);
    }

	public static TutorialTab7 newInstance(String text) {
		   TutorialTab7 f = new TutorialTab7();
	        Bundle b = new Bundle();
	        b.putString("msg", text);

	        f.setArguments(b);

	        return f;
		}
	public void setButtonStopTutorial(){
		
		
	}
}
