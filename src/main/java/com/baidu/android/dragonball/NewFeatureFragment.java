/*
 * Shows a two-page introduction in a ViewPager, with a row of dot indicators that follows the
 * selected page. The pages are inflated up front and reused by the adapter. Only the second page's
 * enter button is wired to this fragment's click handler. Tapping it records the PRE_NEW_FEATURE
 * flag, then opens MainActivity for a logged-in user or LoginActivity otherwise.
 */
package com.baidu.android.dragonball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.android.dragonball.login.LoginActivity;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.sdk.tools.DragonPreferenceManager;
import com.baidu.android.sdk.tools.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFeatureFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> indicators;
    private View enterButton;
    private GuidePagerAdapter pagerAdapter;

    @Override
    public final void initTitleBar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_feature, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Views are looked up through the activity rather than this fragment's own view, which
        // works because by onActivityCreated the inflated layout is attached.
        viewPager = (ViewPager) activity.findViewById(R.id.dragonball_new_feature_viewpager);
        indicatorLayout =
                (LinearLayout) activity
                        .findViewById(R.id.dragonball_new_feature_indicator_layout);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<View> pages = new ArrayList<View>();
        pages.add(createGuidePage(inflater, R.layout.guide_page_first, false));
        // Only this page gets an enter button, so the enterButton field ends up holding that
        // page's button.
        pages.add(createGuidePage(inflater, R.layout.guide_page_second, true));

        pagerAdapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // Must run after the adapter is set, because the dot count comes from
        // pagerAdapter.getCount.
        buildIndicators();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The guard covers the case where indicators was never built, for a single page,
                // and any position past the dot list.
                if (indicators != null && indicators.size() > position) {
                    for (int i = 0; i < indicators.size(); i++) {
                        // Exactly one dot shows as current. For example, selecting page 1 marks
                        // dot 1 current and dot 0 plain.
                        if (i == position) {
                            indicators.get(i).setImageResource(R.drawable.guide_dot_current);
                        } else {
                            indicators.get(i).setImageResource(R.drawable.guide_dot);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 创建导航页
     */
    private View createGuidePage(LayoutInflater inflater, int guideLayout,
            boolean showEnterButton) {
        // The null parent means the page root's layout parameters are not applied here; the
        // ViewPager lays the page out itself when it is added.
        View page = inflater.inflate(guideLayout, null);
        if (showEnterButton) {
            enterButton = page.findViewById(R.id.new_feature_go);
            enterButton.setOnClickListener(this);
        }
        // The returned page is added to the adapter's list and reused for every instantiation of
        // its position.
        return page;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // With the two pages built in onActivityCreated, this returns 2.
            return pages != null ? pages.size() : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so a simple identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view for this position is attached directly. destroyItem detaches it
            // again so it can be re-added later.
            View child = pages.get(position);
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 创建导航页指示器
     */
    private void buildIndicators() {
        int pageCount = pagerAdapter.getCount();
        // With one page or fewer, no dots are built and indicators stays null.
        if (pageCount > 1) {
            indicators = new ArrayList<ImageView>();
            for (int i = 0; i < pageCount; i++) {
                boolean current = i == 0;
                FragmentActivity mainActivity = getActivity();
                // Each dot gets 10 dp of margin on both sides, so neighbouring dots sit 20 dp
                // apart.
                int margin = SystemUtil.dip2px(mainActivity, 10f);
                ImageView indicator = new ImageView(mainActivity);
                indicator
                        .setImageResource(current ? R.drawable.guide_dot_current
                                : R.drawable.guide_dot);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                indicator.setLayoutParams(lp);
                indicators.add(indicator);
                indicatorLayout.addView(indicator);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_feature_go: {
                // The flag is marked before navigating, so it is set whichever screen opens next.
                DragonPreferenceManager.markFlag("PRE_NEW_FEATURE");
                LoginManager manager = LoginManager.INSTANCE;
                Intent intent;
                // The login state picks the next screen. This fragment's activity is not finished
                // here.
                if (manager.hasLogin()) {
                    intent = new Intent(getActivity(), MainActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
}
