/*
 * Shows one special topic as a card: a width-sized image pager, a title or an expanded
 * title-and-description block, and an interest toggle with a count. initViews inflates the layout;
 * setData stores the topic and layout mode, then rebinds. Tapping an image opens
 * TopicDetailActivity, debounced to one second, and logs a stat event if setStatParams supplied
 * both values. The interest button sends a TopicInterestedRequest tagged with the topic.
 * interestedListener applies the result to that topic object, and also to the views if the topic
 * is still bound, then passes the new state to PoiDataManager.
 */
package com.baidu.android.dragonball.business.topics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.business.poi.bean.Picture;
import com.baidu.android.dragonball.business.stats.StatWrapper;
import com.baidu.android.dragonball.business.topics.bean.SpecialTopic;
import com.baidu.android.dragonball.business.topics.bean.TopicInterestedRequest;
import com.baidu.android.dragonball.business.topics.bean.TopicInterestedResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.view.widgets.ImageViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题条目
 */
public class TopicItemView extends RelativeLayout {
    private Context context;

    private SpecialTopic topic;
    private ImageViewPager imagePager;
    private TextView titleView;
    private TextView interestedCountView;
    private ImageView interestedIcon;
    private View interestedButton;
    /**
     * Reset to 0 on each bind, so the first image tap after binding is not treated as a repeat.
     */
    private long lastClickTime;
    /**
     * Logging happens only when both the page and the event are non-empty.
     */
    private String statPage;
    private String statEvent;
    private View specialInfoLayout;
    private TextView specialTitleView;
    private TextView specialDescView;
    private View divider;
    private boolean useSpecialLayout; // 是否用专题的布局形式

    /**
     * Mirrors the count shown in interestedCountView once a response has updated it.
     */
    private int interestedCount = 0;


    public final void setStatParams(String statPage, String statEvent) {
        this.statPage = statPage;
        this.statEvent = statEvent;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.topic_item_view, this);
        specialInfoLayout = findViewById(R.id.special_info_layout);
        specialTitleView = (TextView) findViewById(R.id.special_title);
        specialDescView = (TextView) findViewById(R.id.special_desc);
        divider = findViewById(R.id.divider);
        imagePager = (ImageViewPager) findViewById(R.id.image_pager);
        titleView = (TextView) findViewById(R.id.title);
        interestedCountView = (TextView) findViewById(R.id.interested_count);
        interestedIcon = (ImageView) findViewById(R.id.interested_icon);
        interestedButton = findViewById(R.id.interested_button);
        // The pager fills the screen width with a 2:1 aspect ratio. For example, a width of 1080px
        // gives a height of 1080 / 720 * 360 = 540px.
        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imagePager.getLayoutParams();
        layoutParams.height = (int) ((double) imageWidth / 720d * 360d);
        layoutParams.width = imageWidth;
        imagePager.setLayoutParams(layoutParams);
        imagePager.setAllowSlide(false);
        // When called from a constructor the topic is still null, so the first bind comes from
        // setData.
        if (topic != null) {
            bindData();
        }
    }

    /**
     * Requires a non-null topic; setData guarantees this.
     */
    private void bindData() {
        lastClickTime = 0;
        Resources resources = context.getResources();

        // A topic without pictures leaves whatever images the pager already holds.
        if (topic.getPics() != null && topic.getPics().size() > 0) {
            List<String> images = new ArrayList<String>();

            for (Picture picture : topic.getPics()) {
                images.add(picture.getOriginURL());
            }
            imagePager.setImages(images);
        }


        if (topic.getTitle() != null) {
            titleView.setText(topic.getTitle());
        }

        // Seeds the cached count from the topic before any toggle response arrives.
        interestedCount = topic.getInterestedCount();

        interestedCountView.setText("" + topic.getInterestedCount());
        // An interested value of 1 gets the active styling, and any other value gets the inactive
        // styling.
        if (topic.getInterested() == 1) {
            interestedCountView.setTextColor(resources.getColor(R.color.interest_active_text));
            interestedIcon.setImageResource(R.drawable.btn_card_zan_hover);
            interestedButton.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_concave_14px));
        } else {
            interestedCountView.setTextColor(resources.getColor(R.color.interest_inactive_text));
            interestedIcon.setImageResource(R.drawable.btn_zan_default);
            interestedButton.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_round_rect_bg_interest_cancel_selector));

        }

        imagePager.setOnPageClickListener(new ImageViewPager.OnPageClickListener() {
            @Override
            public final void onPageClick(int position) {
                // 忽略一秒内的重复点击
                long currentTime = System.currentTimeMillis();
                // abs treats clock jumps in either direction the same way. Taps at 5000ms and
                // 5600ms differ by 600, so the second tap is ignored.
                boolean isRepeat = Math.abs(currentTime - lastClickTime) < (1000);
                if (!isRepeat) {

                    lastClickTime = currentTime;
                    if (!TextUtils.isEmpty(statPage) && !TextUtils.isEmpty(statEvent)) {
                        StatWrapper.logEvent(getContext(), statPage, statEvent);
                    }
                    TopicDetailActivity.startByTopic(context, topic);
                }
            }
        });


        // Re-enabled on every bind. A recycled view whose earlier request is still pending becomes
        // tappable again for the new topic.
        interestedButton.setClickable(true);
        interestedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.logDebug("TopicItemView", "poi.getInterested(): " + topic.getInterested());
                // A status of 0 sends interest at once. Any other status asks for confirmation
                // before sending 0. In both cases the button stays unclickable until the listener
                // runs.
                final int status = topic.getInterested();
                if (status == 0) {
                    interestedButton.setClickable(false);
                    setSpTopicInterested(1);
                } else {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                    builder.setTitleRes(R.string.cancel_interest_title)
                            .setMessageRes(R.string.cancel_interest_msg)
                            .setPositiveButtonRes(R.string.confirm,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            interestedButton.setClickable(false);
                                            setSpTopicInterested(0);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButtonRes(R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.getDialog().show();
                }
            }
        });

        // The special layout shows the title-and-description block and hides the plain title. The
        // divider colour differs between the two modes.
        if (useSpecialLayout) {
            specialInfoLayout.setVisibility(View.VISIBLE);
            specialTitleView.setText(topic.getTitle());
            specialDescView.setText(topic.getDescription());
            titleView.setVisibility(GONE);
            divider.setBackgroundColor(getResources().getColor(R.color.divider_m));
        } else {
            specialInfoLayout.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
        }
    }

    /**
     * A null topic is logged and ignored, leaving the previous binding in place.
     */
    public final void setData(SpecialTopic itemPoi, boolean useSpecialLayout) {
        if (itemPoi == null) {
            Log.e("TopicItemView", "setItemPoi itemPoi is null!");
            return;
        }
        this.useSpecialLayout = useSpecialLayout;
        this.topic = itemPoi;
        bindData();
    }

    public TopicItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The topic object itself is the request tag. The listener casts its first argument back to
     * SpecialTopic and updates that object, even if this view has since been rebound.
     */
    private void setSpTopicInterested(int status) {
        TopicInterestedRequest request = new TopicInterestedRequest();
        request.setStid(topic.getStid());
        request.setStatus(status);
        NewApiManager.getInstance().requestWithTag(topic, request, interestedListener);
    }

    private NewApiManager.ApiListener<TopicInterestedRequest, TopicInterestedResponse> interestedListener = new NewApiManager.ApiListener() {
        // The button is re-enabled on every callback. A non-zero error code changes nothing else.
        @Override
        public final boolean onResponse(Object o, NewApiManager.ErrorStatus errorStatus, Object o2, Object result) {
            TopicInterestedResponse response = (TopicInterestedResponse) result;
            interestedButton.setClickable(true);
            if (errorStatus.getCode() == 0) {
                LogTool.logDebug("TopicItemView", "onComplete");
                if (response != null && response instanceof TopicInterestedResponse) {
                    Resources resources = context.getResources();
                    int status;
                    // A response status of 0 means success. The UI flips from the requested topic's
                    // current state, not from the requested status; with interested 1 and count 5 it
                    // becomes 0 and 4.
                    if (response.getStatus() == 0) {
                        SpecialTopic requested = (SpecialTopic) o;
                        // The views are touched only if this view still shows the tapped topic.
                        // The topic object's own state is updated either way.
                        boolean bound = requested == topic;
                        int count = requested.getInterestedCount();

                        if (requested.getInterested() == 1) {
                            status = 0;
                            count--;
                            if (bound) {
                                interestedCountView.setTextColor(resources.getColor(R.color.interest_inactive_text));
                                interestedIcon.setImageResource(R.drawable.btn_zan_default);
                                interestedButton.setBackgroundDrawable(resources.getDrawable(R.drawable.btn_round_rect_bg_interest_cancel_selector));
                            }

                        } else {
                            count++;
                            status = 1;
                            if (bound) {
                                interestedCountView.setTextColor(resources.getColor(R.color.interest_active_text));
                                interestedIcon.setImageResource(R.drawable.btn_card_zan_hover);
                                interestedButton.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_round_concave_14px));
                            }
                        }
                        requested.setInterested(status);
                        // The count is clamped at zero. A stale count of 0 with interested 1 would
                        // otherwise become -1.
                        if (count < 0) {
                            count = 0;
                        }
                        requested.setInterestedCount(count);
                        if (bound) {
                            interestedCount = count;
                            interestedCountView.setText(String.valueOf(interestedCount));
                        }
                        // Publishes the topic id, new status and count through PoiDataManager
                        // after the local update.
                        PoiDataManager.getInstance().notifyVisitedCountChangedAlt(requested.getStid(), status, count);
                    } else {
                        Log.e("TopicItemView", "setInterested fail ！");
                        ToastTip.showToast(context, resources.getString(R.string.no_network_msg));
                    }
                } else {
                    Log.d("TopicItemView", "response exception !");
                }
            }
            return false;
        }
    };
}
