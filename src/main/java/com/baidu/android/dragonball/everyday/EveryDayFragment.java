/*
 * Shows a daily screen with today's date, a promotion text and two buttons. It moves on to the
 * recommend page after five seconds or when either button is pressed. onCreateView styles the
 * share button label and the date, then schedules the navigation runnable on the animated text
 * view. onResume reschedules it and onPause cancels it, so the countdown runs only while the
 * fragment is visible and restarts after each resume. navigateTo is the single exit path; it
 * cancels any pending runnable before calling MainActivity.startWithFragmentClearTop.
 */
package com.baidu.android.dragonball.everyday;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.dragonball.BaseFragment;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.superplus.SuperPlusActivity;
import com.baidu.android.dragonball.view.widgets.AnimationTextView;

import java.util.Calendar;

public class EveryDayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every schedule and cancel call uses this one object. removeCallbacks matches by instance, so
     * a different Runnable would not be cancelled.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            navigateTo("recommend");
        }
    };

    /**
     * Delay in milliseconds: 5000 ms is five seconds.
     */
    private static final int AUTO_REFRESH_DATA_INTERVAL = 5000;
    
    private AnimationTextView animationTextView;

    private CharSequence promotionText;
    
    @Override
    public final void initTitleBar() {
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View everyDayView = inflater.inflate(R.layout.fragment_newuser2, container, false);

        everyDayView.findViewById(R.id.button_start).setOnClickListener(this);
        TextView shareButton = (TextView) everyDayView.findViewById(R.id.button_share);
        shareButton.setOnClickListener(this);

        SpannableStringBuilder style = new SpannableStringBuilder(
                getString(R.string.sharetodb));
        // start marks where the second string begins, so only the appended text turns black and
        // the first part keeps the button's own color.
        int start = style.length();
        style.append(getString(R.string.share_picture_share));
        int end = style.length();
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Black)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        shareButton.setText(style);

        SpannableStringBuilder styleTime = new SpannableStringBuilder();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weekNums = getResources().getStringArray(R.array.week_number_array);

        // Calendar.MONTH counts from 0, so March (2) is shown as 3.
        styleTime.append("" + (month + 1));
        // The sizes are in dip because the second argument is true. The month is 21, the ".day"
        // part with its line break is 38, and the weekday is 19. For Tuesday 7 March the text is
        // "3", then ".7\n", then weekNums[2].
        styleTime.setSpan(new AbsoluteSizeSpan(21, true), 0, styleTime.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = styleTime.length();
        styleTime.append("." + day + "\n");
        styleTime.setSpan(new AbsoluteSizeSpan(38, true), start, styleTime.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week - 1 indexes elements 0 to 6.
        // The array must hold at least seven entries.
        if (week > 0 && week <= 7) {
            start = styleTime.length();
            styleTime.append(weekNums[week - 1]);
            styleTime.setSpan(new AbsoluteSizeSpan(19, true), start, styleTime.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView fundNameText = (TextView) everyDayView.findViewById(R.id.topfundname);
        fundNameText.setText(styleTime);

        animationTextView = (AnimationTextView) everyDayView.findViewById(R.id.freshfund);
        // Navigates automatically after the interval unless navigateTo or onPause removes the
        // callback first.
        animationTextView.postDelayed(refreshRunnable, AUTO_REFRESH_DATA_INTERVAL);
        
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Kept in a field because the share button later builds its text from it. Without
            // arguments it stays null and no animation text is set.
            promotionText = arguments.getCharSequence("key_daily_promotion");
            animationTextView.setAnimationText(promotionText);
        }
        
        return everyDayView;
    }

    private void navigateTo(String page) {
        animationTextView.removeCallbacks(refreshRunnable);
        MainActivity.startWithFragmentClearTop(DragonBallApplication.getInstance(), page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps exactly one pending callback, so the one posted in onCreateView and
        // the one posted here never both fire.
        animationTextView.removeCallbacks(refreshRunnable);
        animationTextView.postDelayed(refreshRunnable, AUTO_REFRESH_DATA_INTERVAL);
    }

    @Override
    public void onPause() {
        animationTextView.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_start:
            navigateTo("recommend");
            break;
        // Navigates first, then opens SuperPlusActivity with the promotion text wrapped in # marks
        // and line breaks turned into commas. "Sale\nToday" becomes "#Sale,Today#", and a missing
        // text sends an empty string.
        case R.id.button_share:
            navigateTo("recommend");
            StringBuilder builder = new StringBuilder();
            if (promotionText != null) {
                String date = promotionText.toString();
                builder.append('#').append(
                        date.replace('\n', ',')).append('#');
            }
            SuperPlusActivity.start(getActivity(), builder.toString());
            break;
        }

    }

}
