/*
 * Shows a swipeable sequence of intro pages described by a JSON array passed in the launch intent.
 * loadPages parses each element into an IntroPage, builds a WebInfoFragment and an indicator dot
 * for it, then wires up the pager, the indicators and the close button. The pager adapter serves
 * the fragments array filled there. Showing a page sends an ItemRequest when its shown flag is
 * set. Leaving by the close button or back calls exitIntro, which also finishes the core's
 * activity when any page was marked invalid.
 */
package app.ui;

import core.sdk.ApiRequest;
import core.sdk.AppLog;
import core.sdk.AppCore;
import core.sdk.StringDecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import res.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends FragmentActivity {
    /**
     * pages, fragments and the indicator layout's children share indexes, so entry i of each
     * belongs to page i.
     */
    private IntroPage[] pages;
    private int currentPage = 0;
    private WebInfoFragment[] fragments;
    /**
     * Starts true and is ANDed with every page's valid flag, so a single invalid page makes it
     * false for good.
     */
    private boolean completed = true;
    protected LinearLayout indicatorLayout;
    protected ViewPager viewPager;
    protected IntroPagerAdapter pagerAdapter;
    protected Button closeButton;


    /**
     * When completed is false, AppCore.finishActivity runs before this activity finishes.
     */
    protected void exitIntro() {
        AppLog.warn(StringDecoder.decode("")+completed);
        if (!completed)
            AppCore.getInstance().finishActivity();
        this.finish();
    }

    /**
     * Must run after setContentView, because the pager, indicator layout and close button are
     * looked up in the inflated layout.
     */
    protected void loadPages(String inJsonString) {
        try {
            viewPager = findViewById(R.id.frameIntroBottom);
            indicatorLayout = findViewById(R.id.indicatorLayout);
            closeButton = findViewById(R.id.btnCloseIntro);
            JSONArray jsonArray = new JSONArray(inJsonString);
            pages = new IntroPage[jsonArray.length()];
            fragments = new WebInfoFragment[jsonArray.length()];
            View view;
            for (int i = 0; i < jsonArray.length(); i++) {
                IntroPage introPage = new IntroPage(jsonArray.getJSONObject(i));
                pages[i] = introPage;
                fragments[i] = new WebInfoFragment(introPage);
                // The non-short-circuit & still evaluates both sides; once false, the result stays
                // false.
                completed = completed & introPage.valid;
                // Indikator
                view = new View(this);
                view.setBackgroundResource(R.drawable.flat_indicator_selector);
                view.setEnabled(false);
                // Dots are 30x30 pixels, with a 10-pixel gap before every dot except the first.
                // The selector drawable marks the enabled dot as the current page.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
                if (i != 0) params.leftMargin = 10;
                indicatorLayout.addView(view, params);
            }
        } catch(Exception ex) {
            AppLog.errorException(ex);
            finish();
            return;
        }
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        indicatorLayout.getChildAt(0).setEnabled(true);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitIntro();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Moves the enabled state from the last recorded page to the position reported
                // while scrolling, so a single dot stays lit as the user swipes.
                indicatorLayout.getChildAt(currentPage).setEnabled(false);
                indicatorLayout.getChildAt(position).setEnabled(true);
                currentPage = position;
            }

            @Override
            public void onPageSelected(final int position) {
                AppLog.info(StringDecoder.decode("")+position+StringDecoder.decode("")+pages[position].shown);
                markPageShown(pages[position]);
            }

            @Override
            public void onPageScrollStateChanged(final int state) { }
        });
        // Page 0 receives no onPageSelected call at setup, so it is marked here directly.
        viewPager.setCurrentItem(0);
        // Add current shown intro
        markPageShown(pages[0]);
    }

    /**
     * Pages whose shown flag is false are skipped. Clearing the flag before sending means a page
     * triggers at most one request, however often it is revisited.
     */
    protected void markPageShown(IntroPage inPage) {
        if (!inPage.shown) return;
        inPage.shown = false;
        ItemRequest req = new ItemRequest(inPage.pageId);
        req.execute();
    }

    @Override
    public void onBackPressed() {
        exitIntro();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(AppCore.getInstance().getScreenOrientation());

        setContentView(R.layout.activity_intro_fragment);

        loadPages(getIntent().getStringExtra(StringDecoder.decode("")));
    }

    @Override
    protected void onDestroy() {
        AppLog.warn(StringDecoder.decode("")+completed);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    static class ItemRequest extends ApiRequest
    {
        @Override
        protected void onError(int inCode, String inMessage) {
            AppLog.warn(StringDecoder.decode("")+inCode);
        }

        @Override
        protected void onSuccess(JSONObject jObj) {
            AppLog.warn(StringDecoder.decode("")+jObj.toString());
        }

        public ItemRequest(int inId)
        {
            super(inId);
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions that have no existing fragment in the
     * manager; the count is the length of the fragments array.
     */
    public class IntroPagerAdapter extends FragmentPagerAdapter {

        public IntroPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    public class IntroPage {
        public int pageId;
        public String title;
        public String body;
        public String url;
        public boolean shown;
        public boolean valid;
        public String type;
        public String caption;

        /**
         * Defaults are set before parsing. Parsing stops at the first JSONException, so a missing
         * or mistyped key leaves that field and every later one at its default, with valid staying
         * true.
         */
        public IntroPage(JSONObject introJsonObject) {
            pageId = 0;
            title = "";
            body = "";
            url = "";
            shown = false;
            valid = true;
            type = "";
            caption = "";
            try {
                pageId = introJsonObject.getInt("");
                title = introJsonObject.getString(StringDecoder.decode(""));
                body = introJsonObject.getString(StringDecoder.decode(""));
                url = introJsonObject.getString(StringDecoder.decode(""));
                shown = introJsonObject.getBoolean(StringDecoder.decode(""));
                valid = introJsonObject.getBoolean(StringDecoder.decode(""));
                type = introJsonObject.getString(StringDecoder.decode(""));
                caption = introJsonObject.getString(StringDecoder.decode(""));
            } catch(JSONException ex) {
                AppLog.errorException(ex);
            }
        }
    }
}
