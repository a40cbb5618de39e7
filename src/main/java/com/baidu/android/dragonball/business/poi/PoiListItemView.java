/*
 * Renders one point-of-interest card and lets the user toggle its visited and interested flags.
 * The card shows an image pager at a fixed aspect ratio, the title, the cost, the distance from
 * the user's last known location, and the visited and interested counters. setItemPoi stores the
 * item and calls bindData, which fills the views and installs the click handlers. Toggling a flag
 * disables its button, records which POI and value were sent, and sends an async JSON request; the
 * shared httpListener reads that record when the reply arrives. On success it updates the POI
 * object, the counter, the views (if the card still shows that POI), the optional item listener
 * and PoiDataManager; on filter or error it only re-enables the button.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.GalleryActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Picture;
import com.baidu.android.dragonball.business.poi.bean.PoiInterestedStatus;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.bean.PoiVisitedStatus;
import com.baidu.android.dragonball.business.poi.bean.SetPoiInterestedRequest;
import com.baidu.android.dragonball.business.poi.bean.SetPoiInterestedResponse;
import com.baidu.android.dragonball.business.poi.bean.SetPoiVisitedRequest;
import com.baidu.android.dragonball.business.poi.bean.SetPoiVisitedResponse;
import com.baidu.android.dragonball.business.stats.StatWrapper;
import com.baidu.agile.framework.view.tip.ToastTip;
import com.baidu.android.dragonball.view.widgets.ImageViewPager;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.baidu.android.sdk.httpproxy.tpadapter.HttpJsonProtocolAdapter;
import com.baidu.android.sdk.lbs.BaiduLocation;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiListItemView extends RelativeLayout {
    /**
     * Request ids passed to sendAsyncRequest; httpListener switches on them to pick which button
     * to re-enable and which response type to apply.
     */
    private static final int SET_INTERESTED_ID = 0;
    private static final int SET_VISITED_ID = 1;
    /**
     * Response status value that counts as a successful server update; any other value leaves the
     * local flag and count unchanged.
     */
    private static final int STATUS_SUCCESS = 0;
    /**
     * Width and height only set the pager's aspect ratio, not pixel sizes; see the height
     * calculation in initViews.
     */
    private static final int IMAGE_WIDTH = 1280;
    private static final int IMAGE_HEIGHT = 860;
    /**
     * Minimum gap in milliseconds between overlay taps that open the detail screen.
     */
    private static final long CLICK_INTERVAL = 1000L;
    private static final String URL_SET_INTERESTED = "https://service.example/json/userpoi/setPoiInterested";
    private static final String URL_SET_VISITED = "https://service.example/json/userpoi/setPoiVisited";

    /**
     * Time of the last accepted overlay tap. bindData resets it to 0, so the first tap after
     * binding is far outside the interval and passes.
     */
    private long lastClickTime;
    private PoiResponseBo poi;
    private ImageViewPager viewPager;
    private ImageView lockOverlay;
    private TextView titleView;
    TextView distanceView;
    private TextView costView;
    private TextView interestedView;
    private TextView visitedView;
    private TextView pageCounter;
    private ImageView noImageView;
    /**
     * Statistics page and event names; the overlay tap logs an event only when both are non-empty.
     */
    private String statPage;
    private String statEvent;
    /**
     * Set by setLocked and read by bindData to cut the picture list to one entry and hide the page
     * counter; nothing in this class sets it back to false.
     */
    private boolean locked;
    /**
     * Last user position used for the distance label; written only when bindData gets a location
     * fix.
     */
    private LatLng userLatLng;
    private IPoiItemViewDataListener itemDataListener;
    private Context context;
    /**
     * Cached counts copied from the POI in bindData; the reply handler falls back to them when the
     * target POI's own count is null.
     */
    private int visitedCount = 0;
    private int interestedCount = 0;
    /**
     * Snapshot of the POI and the 0/1 value sent by the latest interested request, so the reply is
     * applied to that POI even if setItemPoi has since put a different POI on this card. A later
     * send overwrites both fields.
     */
    private PoiResponseBo interestedRequestPoi;
    private int interestedRequestValue;
    /**
     * Same snapshot for the latest visited request.
     */
    private PoiResponseBo visitedRequestPoi;
    private int visitedRequestValue;

    /**
     * Both constructors keep the context, which is later used for resources, dialogs, location
     * lookup and starting activities, then inflate the views.
     */
    public PoiListItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PoiListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Stores the statistics names logged when the overlay is tapped; either may be empty, which
     * turns logging off.
     */
    public final void setStatInfo(String pageInfo, String eventInfo) {
        statPage = pageInfo;
        statEvent = eventInfo;
    }

    /**
     * Inflates the layout into this view, looks up the child views, sizes the pager area, and
     * wires the page counter and the overlay's debounced tap.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.poi_list_item, this);
        lockOverlay = (ImageView) findViewById(R.id.overlay);
        viewPager = (ImageViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.title);
        costView = (TextView) findViewById(R.id.cost);
        distanceView = (TextView) findViewById(R.id.distance);
        visitedView = (TextView) findViewById(R.id.visitedCount);
        interestedView = (TextView) findViewById(R.id.interestedCount);
        pageCounter = (TextView) findViewById(R.id.pageCounter);
        noImageView = (ImageView) findViewById(R.id.noImage);
        viewPager.setOnPageChangeListener(pageSelectListener);

        int widthPixel = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // Height keeps the 1280:860 ratio at full screen width, truncated to int; for a 1080 px
        // screen, 1080 / 1280 × 860 = 725.625, so the height is 725.
        int height = (int) (widthPixel / (double) IMAGE_WIDTH * IMAGE_HEIGHT);
        lp.height = height;
        lp.width = widthPixel;
        viewPager.setLayoutParams(lp);
        // The same LayoutParams object is given to the overlay and the no-image view, so all three
        // cover the same area.
        lockOverlay.setLayoutParams(lp);
        noImageView.setLayoutParams(lp);

        lockOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 1秒内的重复点击不处理
                long now = System.currentTimeMillis();
                boolean flag = false;
                // Dropped taps do not move lastClickTime, so the window is measured from the last
                // accepted tap. For example, taps at 5000, 5600 and 6100 ms: the 5600 tap is
                // dropped and the 6100 tap passes. The absolute value also drops a tap if the
                // clock moved back by less than a second.
                if (Math.abs(now - lastClickTime) < CLICK_INTERVAL) {
                    flag = true;
                } else {
                    lastClickTime = now;
                }
                if (!flag) {
                    if (!TextUtils.isEmpty(statPage) && !TextUtils.isEmpty(statEvent)) {
                        StatWrapper.logEvent(context, statPage, statEvent);
                    }
                    // The detail screen receives whatever POI the card holds at tap time, which
                    // may be null if setItemPoi has never been given one.
                    PoiDetailActivity.IntentBuilder builder = new PoiDetailActivity.IntentBuilder();
                    builder.setPoi(poi);
                    PoiDetailActivity.start(context, builder);
                }
            }
        });

        // Inside the constructors poi has not been assigned yet, so this branch does not run
        // there; binding happens when setItemPoi is called.
        if (poi != null) {
            bindData();
        }
    }

    /**
     * Turns lock mode on: pager sliding stops, the page counter is hidden and the overlay is
     * shown. Call it before setItemPoi, because bindData reads the flag to limit the pictures.
     */
    public final void setLocked() {
        locked = true;
        if (locked) {
            viewPager.setAllowSlide(false);
            pageCounter.setVisibility(GONE);
            lockOverlay.setVisibility(VISIBLE);
        } else {
            viewPager.setAllowSlide(true);
            pageCounter.setVisibility(VISIBLE);
            lockOverlay.setVisibility(GONE);
        }
    }

    /**
     * Fills every view from poi, which must be non-null (setItemPoi checks this). If the title, a
     * count or the cost is null, or the POI has no location, that view keeps the text it had
     * before. New click listeners replace the old ones on each call.
     */
    private void bindData() {
        lastClickTime = 0;
        Resources res = context.getResources();

        if (poi.getLocation() != null) {
            // 计算与用户当前位置的距离
            BDLocation locData = BaiduLocation.getInstance(context).getLastBDLocation();
            Resources resources = context.getResources();
            if (locData != null && poi != null && poi.getLocation() != null) {
                userLatLng = new LatLng(locData.getLatitude(), locData.getLongitude());

                LatLng p1 = new LatLng(poi.getLocation().getLatitude(), poi
                        .getLocation().getLongitude());
                // 用户当前经纬度与poi的直线距离（公里）
                double distance = DistanceUtil.getDistance(p1, userLatLng) / 1000.0;
                Log.d("PoiListItemView", "DistanceUtil.getDistance(p1, userLatLng): " + distance);
                // Distance bands: more than 500 km, or negative, shows the unknown text. Below 100
                // km shows one decimal, for example 12.34 gives "12.3". From 100 to 500 km shows
                // none, for example 123.6 gives "124". Formatting uses the default locale, so the
                // decimal separator may vary.
                if (distance > 500 || distance < 0) {
                    // 距离超出500km
                    distanceView.setText(resources.getString(R.string.unknown_distance));
                } else if (distance < 100) {
                    // 小于100km，保留一位小数点
                    distanceView.setText(String.format("%.1f", distance) + resources.getString(R.string.kilometer));
                } else {
                    // 不小于100km，不保留小数
                    distanceView.setText(String.format("%.0f", distance) + resources.getString(R.string.kilometer));
                }
            } else {
                // 无法获取位置信息
                distanceView.setText(resources.getString(R.string.unknown_distance));
            }

            // Each tap switches between single-line ellipsized text and full wrapped text. The
            // state lives in this listener instance, and a fresh one starting single-line is
            // installed on every bind.
            distanceView.setOnClickListener(new View.OnClickListener() {
                Boolean singleLine = true;

                @Override
                public void onClick(View view) {
                    if (singleLine) {
                        singleLine = false;
                        distanceView.setEllipsize(null);
                        distanceView.setSingleLine(singleLine);
                    } else {
                        singleLine = true;
                        distanceView.setEllipsize(TextUtils.TruncateAt.END);
                        distanceView.setSingleLine(singleLine);
                    }
                }
            });
        }

        if (poi.getPicture() != null && poi.getPicture().size() > 0) {
            List<String> images = new ArrayList<String>();
            for (Picture pic : poi.getPicture()) {
                // Null pictures and empty URLs are skipped. In lock mode the loop breaks after the
                // first entry even when that entry was skipped, so the list can end up empty.
                if (pic != null && !TextUtils.isEmpty(pic.getOriginURL())) {
                    images.add(pic.getOriginURL());
                }
                if (locked) {
                    // 锁定状态只取第一条预览图片
                    break;
                }
            }
            noImageView.setVisibility(View.GONE);
            viewPager.setVisibility(VISIBLE);
            // The pager is shown whenever the POI has a picture list, even if every URL was
            // filtered out.
            viewPager.setImages(images);
        } else {
            // INVISIBLE rather than GONE keeps the pager's space, so the no-image view sits over
            // the same area.
            viewPager.setVisibility(View.INVISIBLE);
            noImageView.setVisibility(View.VISIBLE);
        }

        if (locked) {
            pageCounter.setVisibility(GONE);
        } else {
            pageCounter.setVisibility(VISIBLE);
        }

        if (poi.getTitle() != null) {
            titleView.setText(poi.getTitle());
        }

        // Counts are boxed; the cached fields are updated along with the labels only when the POI
        // supplies a value.
        if (poi.getVisitedCount() != null) {
            visitedCount = poi.getVisitedCount();
            visitedView.setText(poi.getVisitedCount().toString());
        }

        if (poi.getInterestedCount() != null) {
            interestedCount = poi.getInterestedCount();
            interestedView.setText(poi.getInterestedCount().toString());
        }

        if (poi.getCostNum() != null) {
            Log.d("PoiListItemView", "poi.getCostNum() : " + poi.getCostNum());
            // Cost display: a negative value means no data, zero means free, and any other value
            // is shown with the currency unit string appended.
            if (poi.getCostNum().intValue() < 0) {
                costView.setText(res.getString(R.string.nodatacost));
            } else if (poi.getCostNum().equals(0)) {
                costView.setText(res.getString(R.string.freecost));
            } else {
                costView.setText(poi.getCostNum().toString() + res.getString(R.string.yuan));
            }
        }
        // Same tap-to-expand toggle as the distance label, with its own state.
        costView.setOnClickListener(new View.OnClickListener() {
            Boolean singleLine = true;

            @Override
            public void onClick(View view) {
                if (singleLine) {
                    singleLine = false;
                    costView.setEllipsize(null);
                    costView.setSingleLine(singleLine);
                } else {
                    singleLine = true;
                    costView.setEllipsize(TextUtils.TruncateAt.END);
                    costView.setSingleLine(singleLine);
                }
            }
        });

        // Only a flag of exactly 1 gets the visited style; 0, null or any other value gets the
        // unset style. The interested flag below follows the same rule.
        if (poi.getVisited() != null && poi.getVisited().intValue() == 1) {
            visitedView.setTextColor(res.getColor(R.color.white));
            visitedView.setBackgroundDrawable(res.getDrawable(R.drawable.visited));
        } else {
            visitedView.setTextColor(res.getColor(R.color.red));
            visitedView.setBackgroundDrawable(res.getDrawable(R.drawable
                    .visited_unstate));

        }
        if (poi.getInterested() != null && poi.getInterested().intValue() == 1) {
            interestedView.setTextColor(res.getColor(R.color.popular_green_bg));
            interestedView.setBackgroundDrawable(res.getDrawable(R.drawable.interested));
        } else {
            interestedView.setTextColor(res.getColor(R.color.red));
            interestedView.setBackgroundDrawable(res.getDrawable(R.drawable
                    .interested_unstate));
        }
        // The gallery is built from all valid picture URLs at tap time, not just the single one
        // shown in lock mode, and receives them with the tapped page index under the keys "images"
        // and "page".
        viewPager.setOnPageClickListener(new ImageViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int page) {
                ArrayList<String> urls = new ArrayList<String>();
                for (Picture p : poi.getPicture()) {
                    if (p != null && !TextUtils.isEmpty(p.getOriginURL())) {
                        urls.add(p.getOriginURL());
                    }
                }

                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putStringArrayListExtra("images", urls);
                intent.putExtra("page", page);
                context.startActivity(intent);
            }
        });

        visitedView.setClickable(true);
        // A null visited flag ignores the tap. A flag of 0 sends 1 immediately. Otherwise a
        // confirmation dialog appears; its positive button (the R.string.no label) sends 0 and the
        // negative one just closes it.
        visitedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (poi.getVisited() != null) {
                    Log.d("PoiListItemView", "poi.getVisited(): " + poi.getVisited());
                    if (poi.getVisited() == 0) {
                        // The button is disabled before sending so repeated taps cannot send
                        // duplicates; httpListener re-enables it on success, filter or error.
                        visitedView.setClickable(false);
                        setPoiVisited(1);
                    } else {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                        builder.setTitleRes(R.string.prompt_dialog_title).setMessageRes(R.string.no_visit_prompt).setPositiveButtonRes(
                                R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        visitedView.setClickable(false);
                                        setPoiVisited(0);
                                        arg0.dismiss();
                                    }
                                }
                        ).setNegativeButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }
                        );
                        builder.getDialog().show();
                    }
                }
            }
        });
        interestedView.setClickable(true);
        // Same rules as the visited button: 0 sends 1, and any other non-null value asks for
        // confirmation before sending 0.
        interestedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (poi.getInterested() != null) {
                    Log.d("PoiListItemView", "poi.getInterested(): " + poi.getInterested());
                    if (poi.getInterested() == 0) {
                        interestedView.setClickable(false);
                        setPoiInterested(1);
                    } else {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                        builder.setTitleRes(R.string.prompt_dialog_title).setMessageRes(R.string.no_interest_prompt).setPositiveButtonRes(
                                R.string.i_am_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        interestedView.setClickable(false);
                                        setPoiInterested(0);
                                        arg0.dismiss();
                                    }
                                }
                        ).setNegativeButtonRes(R.string.think_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }
                        );
                        builder.getDialog().show();
                    }
                }
            }
        });
    }

    /**
     * A null argument is only logged; the previous POI and views stay as they were.
     */
    public void setItemPoi(PoiResponseBo poi) {
        if (poi == null) {
            Log.e("PoiListItemView", "setItemPoi itemPoi is null!");
        } else {
            this.poi = poi;
            bindData();
        }
    }

    /**
     * Shows the page position starting from 1; position 0 of 5 pages displays "1/5".
     */
    private ImageViewPager.OnPageSelectListener pageSelectListener =
            new ImageViewPager.OnPageSelectListener() {
                @Override
                public void onPageSelect(int position, int length) {
                    pageCounter.setText(position + 1 + "/" + length);
                }
            };

    /**
     * Sends a one-element status array holding the POI id, the 0/1 value and the POI uid. The
     * adapter is typed with the response class, so onSuccess receives that class for this request
     * id.
     */
    private void setPoiInterested(int bool) {
        SetPoiInterestedRequest spiReQ = new SetPoiInterestedRequest();
        spiReQ.setPoiInterestedStatus(
                new PoiInterestedStatus[]{ new PoiInterestedStatus(poi.getId(),
                        bool, poi.getUid())}
        );
        HttpJsonProtocolAdapter<SetPoiInterestedResponse>
                httpJp = new HttpJsonProtocolAdapter<
                SetPoiInterestedResponse>(spiReQ, SetPoiInterestedResponse.class);
        // The snapshot is stored before sending so the reply handler can find it whenever the
        // callback arrives.
        interestedRequestPoi = poi;
        interestedRequestValue = bool;
        HttpProxy.getInstance().sendAsyncRequest(SET_INTERESTED_ID, null, URL_SET_INTERESTED
                , httpJp, httpListener);


    }

    /**
     * Mirror of setPoiInterested for the visited flag, with its own request id, URL and snapshot
     * fields.
     */
    private void setPoiVisited(int bool) {
        SetPoiVisitedRequest spvReQ = new SetPoiVisitedRequest();
        spvReQ.setPoiVisitedStatus(
                new PoiVisitedStatus[]{ new PoiVisitedStatus(poi.getId(),
                        bool, poi.getUid())}
        );
        HttpJsonProtocolAdapter<SetPoiVisitedResponse>
                httpJp = new HttpJsonProtocolAdapter<
                SetPoiVisitedResponse>(spvReQ, SetPoiVisitedResponse.class);
        visitedRequestPoi = poi;
        visitedRequestValue = bool;
        HttpProxy.getInstance().sendAsyncRequest(SET_VISITED_ID, null,
                URL_SET_VISITED, httpJp, httpListener);
    }

    /**
     * One listener serves both request kinds and tells them apart only by requestId. Each callback
     * re-enables the matching button first, whatever the outcome.
     */
    private HttpAsyncListener httpListener = new HttpAsyncListener() {
        @Override
        public void onSuccess(int requestId, Object data) {
            Log.d("PoiListItemView", "onSuccess requestCode = " + requestId);
            // 请求结束，恢复按钮可点击
            switch (requestId) {
                case SET_INTERESTED_ID:
                    interestedView.setClickable(true);
                    break;
                case SET_VISITED_ID:
                    visitedView.setClickable(true);
                    break;
                default:
                    break;
            }
            Resources res = context.getResources();
            switch (requestId) {
                case SET_INTERESTED_ID: {
                    // The instanceof check also rejects null; a reply of another type is only
                    // logged and changes nothing.
                    if (data != null && data instanceof SetPoiInterestedResponse) {
                        SetPoiInterestedResponse resp = (SetPoiInterestedResponse) data;
                        if (resp.getStatus() == STATUS_SUCCESS) {
                            // The new state is the value that was sent, applied to the POI it was
                            // sent for. The count moves by exactly one in the matching direction.
                            PoiResponseBo target = interestedRequestPoi;
                            int interested = interestedRequestValue;
                            // The new count starts from the target POI's own count, or the card's
                            // cached count if that is null, and moves by one. For example, 7 with
                            // a sent 1 gives 8, and with a sent 0 gives 6. There is no lower
                            // bound, so 0 with a sent 0 gives -1.
                            int count = target.getInterestedCount() != null ? target.getInterestedCount() : interestedCount;
                            if (interested == 0) {
                                count--;
                            } else {
                                count++;
                            }
                            target.setInterested(interested);
                            target.setInterestedCount(count);
                            // This compares references: the views change only if the card still
                            // holds the same object that was sent. Otherwise just the data object
                            // and the notifications below are updated.
                            if (target == poi) {
                                interestedCount = count;
                                if (interested == 0) {
                                    interestedView.setTextColor(res.getColor(R.color.red));
                                    interestedView.setBackgroundDrawable(res.getDrawable(R.drawable
                                            .interested_unstate));
                                } else {
                                    interestedView.setTextColor(res.getColor(R.color.popular_green_bg));
                                    interestedView.setBackgroundDrawable(res.getDrawable(R.drawable
                                            .interested));
                                }
                                interestedView.setText(String.valueOf(interestedCount));
                            }
                            if (itemDataListener != null) {
                                itemDataListener.onInterestedChanged(interested);
                            }
                            // PoiDataManager is told the id, the new flag and the new count even
                            // when this card now shows another POI.
                            PoiDataManager.getInstance().notifyInterestedCountChanged(target.getId(), interested, count);
                        } else {
                            // A non-success status keeps the old flag and count and tells the user
                            // with a toast.
                            Log.e("PoiListItemView", "setInterested fail \uff01");
                            ToastTip.showToast(context, res.getString(R.string.set_poi_status_fail));
                        }
                    } else {
                        // 不应该到达这里
                        Log.d("PoiListItemView", "response exception !");
                    }
                    break;
                }
                case SET_VISITED_ID: {
                    if (data != null && data instanceof SetPoiVisitedResponse) {
                        SetPoiVisitedResponse resp = (SetPoiVisitedResponse) data;
                        if (resp.getStatus() == STATUS_SUCCESS) {
                            // Visited follows the same sent-value and count rule as interested.
                            PoiResponseBo target = visitedRequestPoi;
                            int visited = visitedRequestValue;
                            // Same count rule as interested: start from the target's visited count
                            // or the cached one, then add or subtract one according to the sent
                            // value.
                            int count = target.getVisitedCount() != null ? target.getVisitedCount() : visitedCount;
                            if (visited == 0) {
                                count--;
                            } else {
                                count++;
                            }
                            target.setVisited(visited);
                            target.setVisitedCount(count);
                            if (target == poi) {
                                visitedCount = count;
                                if (visited == 0) {
                                    visitedView.setTextColor(res.getColor(R.color.red));
                                    visitedView.setBackgroundDrawable(res.getDrawable(R.drawable.visited_unstate));
                                } else {
                                    visitedView.setTextColor(res.getColor(R.color.white));
                                    visitedView.setBackgroundDrawable(res.getDrawable(R.drawable.visited));
                                }
                                visitedView.setText(String.valueOf(visitedCount));
                            }
                            if (itemDataListener != null) {
                                itemDataListener.onVisitedChanged(visited);
                            }
                            // Shared data is notified with the visited result just as for
                            // interested.
                            PoiDataManager.getInstance().notifyVisitedCountChanged(target.getId(), visited, count);
                        } else {
                            Log.e("PoiListItemView", "setVisited fail \uff01");
                            ToastTip.showToast(context, res.getString(R.string.set_poi_status_fail));
                        }
                    } else {
                        // 不应该到达这里
                        Log.d("PoiListItemView", "response exception !");
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onFiltered(int requestId, Object data) {
            Log.e("PoiListItemView", "onError \uff01requestCode : " + requestId);
            switch (requestId) {
                case SET_INTERESTED_ID:
                    interestedView.setClickable(true);
                    break;
                case SET_VISITED_ID:
                    visitedView.setClickable(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int requestId) {
            Log.e("PoiListItemView", "onException \uff01requestCode : " + requestId);
            switch (requestId) {
                case SET_INTERESTED_ID:
                    interestedView.setClickable(true);
                    break;
                case SET_VISITED_ID:
                    visitedView.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds a single listener that replaces any earlier one; null is allowed because the reply
     * handler checks before calling it.
     */
    public void setPoiItemViewDataListener(IPoiItemViewDataListener listener) {
        itemDataListener = listener;
    }

    /**
     * Receives the 0/1 value that was sent, and only after the server reports success.
     */
    public interface IPoiItemViewDataListener {
        void onInterestedChanged(int interested);

        void onVisitedChanged(int visited);
    }
}
