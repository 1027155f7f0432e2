/*
 * Runs a seven-page introduction in a pager, with next and previous buttons, a radio group as the
 * page indicator, and a finish control that appears only on the last page. onCreate binds the
 * views and attaches the listeners, then sets the adapter. onPageSelected keeps the indicator, the
 * button visibility and the screen tracking in step with the current page. Finishing opens
 * TutorialSettings; pressing back on the first intro run saves intro state 2 and opens
 * MainActivity. Activity start and stop are reported to analytics.
 */
package com.welderex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

public class TutorialActivity extends AppCompatActivity {

    private Button buttonNextPageTut;
    private Button buttonPreviousPageTut;
    private RadioGroup radioGroupTut;
    private TextView textViewFinishTut;
    private ImageView buttonEndPageTut;
    private ViewPager viewPagerTut;


    SavedValues sValues = new SavedValues();
    AnalyticsData aData = new AnalyticsData(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        buttonNextPageTut = (Button) findViewById(R.id.buttonNextPageTut);
        buttonPreviousPageTut = (Button) findViewById(R.id.buttonPreviousPageTut);
        radioGroupTut = (RadioGroup) findViewById(R.id.radioGroupTut);
        viewPagerTut = (ViewPager) findViewById(R.id.viewPagerTutorial);
        buttonEndPageTut = (ImageView) findViewById(R.id.buttonFinishTutTab);
        textViewFinishTut = (TextView) findViewById(R.id.textViewFinishTutTab);

        // Raises the overlay controls in drawing order so the pager beneath does not cover them;
        // the later bringToFront calls do the same for the rest.
        radioGroupTut.bringToFront();
        buttonNextPageTut.bringToFront();
        setButtonNextPageTut();
        setButtonPreviousPageTut();
        setButtonEndPageTut();

        setViewPagerListener();

        buttonEndPageTut.bringToFront();
        buttonNextPageTut.bringToFront();
        buttonPreviousPageTut.bringToFront();
        textViewFinishTut.bringToFront();

        viewPagerTut.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // The page-change listener reacts only to changes, so the starting page's state is set
        // here: previous is hidden and the page is tracked as introTab1.
        if(viewPagerTut.getCurrentItem() == 0){
            setButtonPreviousVisible(false);
        }
        aData.trackScreen("introTab1");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with trackStopActivity in onStop.
        aData.trackStartActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        aData.trackStopActivity();
    }

    @Override
    public void onBackPressed(){
        // When the stored intro value is 1, back leaves the tutorial for MainActivity and the
        // value is changed to 2, so later launches take the default path. Any other value just
        // performs the normal back behaviour.
        if(sValues.loadIntData(sValues.getFirstIntro()) == 1) {
            sValues.saveIntData(sValues.getFirstIntro(), 2);
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else{
            super.onBackPressed();
        }
    }


    void setViewPagerListener(){
        // onPageScrolled and onPageScrollStateChanged are required by the interface and do nothing
        // here.
        viewPagerTut.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page index from 0 to 6 checks its own indicator button and logs its own
                // screen name. Only page 6 hides next and shows the finish text and control, and
                // only page 0 hides previous.
                switch (position){
                    case 0:
                        radioGroupTut.check(R.id.radioButtonTab1);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(false);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab1");
                        break;
                    case 1:
                        radioGroupTut.check(R.id.radioButtonTab2);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab2");
                        break;
                    case 2:
                        radioGroupTut.check(R.id.radioButtonTab3);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab3");
                        break;
                    case 3:
                        radioGroupTut.check(R.id.radioButtonTab4);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab4");
                        break;
                    case 4:
                        radioGroupTut.check(R.id.radioButtonTab5);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab5");
                        break;
                    case 5:
                        radioGroupTut.check(R.id.radioButtonTab6);
                        setButtonNextVisible(true);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.INVISIBLE);
                        buttonEndPageTut.setVisibility(View.INVISIBLE);
                        aData.trackScreen("introTab6");
                        break;
                    case 6:
                        radioGroupTut.check(R.id.radioButtonTab7);
                        setButtonNextVisible(false);
                        setButtonPreviousVisible(true);
                        textViewFinishTut.setVisibility(View.VISIBLE);
                        buttonEndPageTut.setVisibility(View.VISIBLE);
                        aData.trackScreen("introTab7");
                        break;
                    default:
                        viewPagerTut.setCurrentItem(R.id.radioButtonTab1);
                        aData.trackScreen("introTab1");
                        textViewFinishTut.setVisibility(View.VISIBLE);
                        buttonEndPageTut.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }



    public void setButtonNextPageTut(){
        buttonNextPageTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = viewPagerTut.getCurrentItem();
                // Stops at 6, the last index of the seven-page adapter; the event is logged even
                // when the pager is already on the last page.
                if (currentPage < 6) { //last page = 6
                    viewPagerTut.setCurrentItem(currentPage + 1);
                }
                aData.trackEvent("button","introNextPage");
            }

        });
    }

    public void setButtonPreviousPageTut(){
        buttonPreviousPageTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = viewPagerTut.getCurrentItem();
                // Same at the other end: no move below page 0, but the press is still logged.
                if(currentPage > 0){
                    viewPagerTut.setCurrentItem(currentPage - 1);
                }
                aData.trackEvent("button","introPreviousPage");
            }
        });
    }

    public void setButtonEndPageTut(){
        buttonEndPageTut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TutorialSettings and finishes this activity, so back from settings does
                // not return to the tutorial. The event after finish still runs, because finish
                // does not end the method.
                Intent i = new Intent(TutorialActivity.this, TutorialSettings.class);
                startActivity(i);
                finish();
                aData.trackEvent("button","introEndPage");
            }
        });
    }


    /**
     * INVISIBLE rather than GONE keeps the button's space reserved in the layout.
     */
    private void setButtonNextVisible(boolean visibility){
        if(visibility == true){
            buttonNextPageTut.setVisibility(View.VISIBLE);
        }else{
            buttonNextPageTut.setVisibility(View.INVISIBLE);
        }
    }

    private void setButtonPreviousVisible(boolean visibility){
        if(visibility == true){
            buttonPreviousPageTut.setVisibility(View.VISIBLE);
        }else{
            buttonPreviousPageTut.setVisibility(View.INVISIBLE);
        }
    }









    /**
     * Builds the seven tutorial pages, TutorialTab1 through TutorialTab7, for positions 0-6.
     * getCount's 7 must match the limit in the next button and the cases in onPageSelected; an
     * out-of-range position gives a TutorialTab1 page.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {

                case 0:
                    return TutorialTab1.newInstance("FirstFragment, Instance 1");
                case 1:
                    return TutorialTab2.newInstance("SecondFragment, Instance 1");
                case 2:
                    return TutorialTab3.newInstance("ThirdFragment, Instance 1");
                case 3:
                    return TutorialTab4.newInstance("FourthFragment, Instance 1");
                case 4:
                    return TutorialTab5.newInstance("FifthFragment, Instance 1");
                case 5:
                    return TutorialTab6.newInstance("SixthFragment, Instance 1");
                case 6:
                    return TutorialTab7.newInstance("SeventhFragment, Instance 1");
                default:
                    return TutorialTab1.newInstance("FirstFragment, Default");
            }
        }

        @Override
        public int getCount() {
            return 7;
        }
    }

}
