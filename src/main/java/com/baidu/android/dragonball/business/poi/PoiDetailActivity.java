/*
 * Detail screen for one place, built from extras packed by IntentBuilder: a PoiResponseBo or just
 * its id, plus uid, contacts, a comment id and a start button type. initFromIntent reads these and
 * inflates the layout. onResume creates a PoiDetailPageController that fills the list and drives a
 * title-bar toolbar through VisitedViewTracker. Loading happens once per intent, guarded by
 * pendingLoad. The bottom operation bar, whose button asks the controller to open event creation,
 * shows only for a place with a positive id under the default start type.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.BaseInputBoxActivity;
import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.views.PoiOperationView;

import java.util.ArrayList;

public class PoiDetailActivity extends BaseInputBoxActivity implements
        PoiDetailPageController.OnPoiAvailbaleListener {
    /**
     * Null when only an id was passed; the controller then reports the place through
     * onPoiAvailable.
     */
    private PoiResponseBo poi;
    private long poiId;
    private String uid;
    private ArrayList<Contact> users;
    private long commentId;
    private int startButtonType;

    private PoiDetailPageController pageController;

    private ListView poiListView;
    private View operationLayout;
    private Button actionButton;

    /**
     * Starts true so the first onResume loads. Each new intent sets it again, so a resume without
     * a new intent does not reload.
     */
    private boolean pendingLoad = true;

    public static void start(final Context from, final IntentBuilder builder) {
        Intent intent = new Intent(from, PoiDetailActivity.class);
        intent.putExtra("poiId", builder.poiId);
        intent.putExtra("uid", builder.uid);
        intent.putExtra("comment_id", builder.commentId);
        intent.putExtra("uesrs", builder.users);
        intent.putExtra("poi", builder.poi);
        intent.putExtra("startBtn", builder.startButtonType);
        // Lets the screen be opened from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromIntent();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initFromIntent();
    }

    private void initFromIntent() {
        // Dropping the controller makes onResume build a new one for this intent, because the
        // layout and list view are recreated below.
        pendingLoad = true;
        pageController = null;
        poi = getIntent().getParcelableExtra("poi");
        poiId = getIntent().getLongExtra("poiId", 0);
        uid = getIntent().getStringExtra("uid");
        users = getIntent().getParcelableArrayListExtra("uesrs");
        commentId = getIntent().getLongExtra("comment_id", 0);
        // Defaults to the start-movement type when the extra is absent.
        startButtonType = getIntent().getIntExtra("startBtn",
                TYPE_ACTION_START_MOVEMENT);
        setContentView(R.layout.activity_poi_detail);

        poiListView = (ListView) findViewById(R.id.list_view);
        operationLayout = findViewById(R.id.poi_operation_bar);
        actionButton = (Button) findViewById(R.id.action_btn);
        actionButton.setOnClickListener(actionClickListener);
        // The bar stays hidden when no place object came with the intent, its id is not positive,
        // or the type is TYPE_ACTION_ONLY_BACK. onPoiAvailable can still reveal it, but only when
        // no place object came.
        if (poi == null || poi.getId() <= 0
                || startButtonType == TYPE_ACTION_ONLY_BACK) {
            operationLayout.setVisibility(View.GONE);
        } else {
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageController == null) {
            // A passed place takes precedence over the poiId extra, so the id used for loading
            // always matches it.
            poiId = poi != null ? poi.getId() : poiId;
            pageController = new PoiDetailPageController(this, poiListView);
            pageController.setViewStateListener(new VisitedViewTracker());
            // The adapter is attached 200 ms later on the main handler, so the list stays empty
            // until then.
            DragonBallApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    poiListView.setAdapter(pageController.getAdapter());
                }
            }, 200);

            // The activity is told when the controller has the place only when none was passed, to
            // decide on the operation bar.
            if (poi == null) {
                pageController.setOnPoiAvailableListener(this);
            }
        }
        if (pendingLoad) {
            // Binding comes before loadDetails so the load uses this intent's id, place, uid and
            // users; commentId is passed as the locate timestamp.
            pageController.bindPoi(poiId, poi, uid, users);
            pageController.setLocateTimestamp(commentId);
            pageController.loadDetails();
            pendingLoad = false;
        }
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.titlebar_back);
    }

    /**
     * Keeps a copy of the page's visited and interested buttons in the title bar. The controller's
     * state changes decide whether that copy is shown, and each copy button is linked to its
     * original on the page.
     */
    private class VisitedViewTracker implements PoiDetailPageController.ViewStateListener {
        private static final int ANIMATION_DURATION = 250;
        private RelativeLayout container;
        private TextView interestedTextView;
        private TextView visitedTextView;
        private TranslateAnimation slideAnimation;

        /**
         * Built on first use and then reused. It assumes the title bar view is a RelativeLayout,
         * and adds the inflated actions at its right edge, vertically centered.
         */
        private View getContainer() {
            if (container == null) {
                container = new RelativeLayout(PoiDetailActivity.this);
                RelativeLayout rootView = (RelativeLayout) getTitleBar();
                View.inflate(PoiDetailActivity.this, R.layout.poi_detail_titlebar_actions,
                        container);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                        RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_VERTICAL,
                        RelativeLayout.TRUE);
                rootView.addView(container, params);
                visitedTextView = (TextView) container
                        .findViewById(R.id.visited);
                interestedTextView = (TextView) container
                        .findViewById(R.id.go_there);
            }
            return container;
        }

        // Mirrors the source view's state and clicks onto the target view
        private void bindOperationView(final PoiOperationView source,
                final PoiOperationView target) {
            // Returns early once the source has a change-state listener, so repeated state-4
            // events bind each pair only the first time.
            if (target == null || source == null
                    || source.hasChangeStateListener()) {
                return;
            }

            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Replays the tap on the original, passing the original as the clicked view,
                    // so its own handler runs as if it had been tapped directly.
                    source.getOnClickListener().onClick(source);
                }
            });

            source.setChangeStateListener(new PoiOperationView.OnChangeStateListener() {
                @Override
                public void onTextChanged(final CharSequence text) {
                    target.setText(text);
                }

                @Override
                public void onTextColorChanged(final int color) {
                    target.setTextColor(color);
                }

                @Override
                public void onBackgroundChanged(final Drawable background) {
                    target.setBackgroundDrawable(background);
                }
            });
        }

        // State 0 hides the toolbar, state 4 shows it with a bounce
        @Override
        public final void onStateChanged(final int state,
                final TextView _visitedTextView,
                final TextView _interestedTextView) {
            // Any other state value leaves the toolbar as it is.
            if (state == 0) {
                getContainer().clearAnimation();
                getContainer().setVisibility(View.GONE);
            } else if (state == 4) {
                PoiDetailActivity.VisitedViewTracker.this.getContainer()
                        .setVisibility(View.VISIBLE);
                // The passed views must be PoiOperationView instances; the casts fail otherwise.
                bindOperationView((PoiOperationView) _visitedTextView,
                        (PoiOperationView) visitedTextView);
                bindOperationView((PoiOperationView) _interestedTextView,
                        (PoiOperationView) interestedTextView);

                // The animation is created on first show and reused after that.
                PoiDetailActivity.VisitedViewTracker.this.getContainer()
                        .startAnimation(
                                slideAnimation != null ? slideAnimation
                                        : (slideAnimation = createSlideAnimation()));
            }
        }

    }

    /**
     * Starts the view three of its own heights below its place and slides it up over 250 ms,
     * bouncing at the end.
     */
    private TranslateAnimation createSlideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 3.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(VisitedViewTracker.ANIMATION_DURATION);
        animation.setInterpolator(new BounceInterpolator());
        return animation;
    }

    @Override
    public void onTitlebarLeftButtonClick(final View view) {
        super.onTitlebarLeftButtonClick(view);
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(final View view) {
        super.onTitleBarRightButtonClick(view);
    }

    /**
     * Collects the values that start packs into the intent. startButtonType stays
     * TYPE_ACTION_START_MOVEMENT until useAlternateStartButton switches it to
     * TYPE_ACTION_ONLY_BACK.
     */
    public static class IntentBuilder {

        private long poiId;
        private PoiResponseBo poi;
        private String uid;
        private ArrayList<Contact> users;
        private long commentId;
        private int startButtonType = TYPE_ACTION_START_MOVEMENT;

        public final IntentBuilder setPoiId(final long poiId) {
            this.poiId = poiId;
            return this;
        }

        public final IntentBuilder setPoi(final PoiResponseBo poi) {
            this.poi = poi;
            return this;
        }

        public final IntentBuilder setUsers(final ArrayList<Contact> users) {
            this.users = users;
            return this;
        }

        public final IntentBuilder useAlternateStartButton() {
            this.startButtonType = TYPE_ACTION_ONLY_BACK;
            return this;
        }

        public final IntentBuilder setCommentId(final long commentId) {
            this.commentId = commentId;
            return this;
        }
    }

    @Override
    public final void onPoiAvailable(final PoiResponseBo poi) {
        // Called only when the intent had no place object; shows the bar once the loaded place has
        // a positive id under the default start type.
        if (this.startButtonType == TYPE_ACTION_START_MOVEMENT && poi != null
                && poi.getId() > 0) {
            operationLayout.setVisibility(View.VISIBLE);
        }
    }

    private static final int TYPE_ACTION_START_MOVEMENT = 0x01;
    private static final int TYPE_ACTION_ONLY_BACK = 0x02;

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // pageController is created in onResume, before the screen can take taps.
            pageController.openEventCreate();
        }
    };
}
