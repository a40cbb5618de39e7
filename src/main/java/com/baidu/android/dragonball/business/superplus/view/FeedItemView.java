/*
 * A list row that shows one Feed and lets the user act on it: open the author's profile or the
 * picture, join or cancel joining, delete, comment, or tag a place. Construction inflates the
 * layout, injects the views and hides header views according to Type. setData fills every view
 * from the feed and picks the action buttons by comparing the logged-in user with the author and
 * the participants. Actions send requests through NewApiManager, all sharing apiListener. On
 * success it refetches the feed detail and redraws, or hands a deleted feed to OnDelListener. The
 * comment input bar and a ListScrollTask start together, and the task is stopped when the bar
 * hides.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.agile.framework.view.widgets.AutoWrapLayout;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.GalleryActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.inputbox.view.InputboxController;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.superplus.BusinessLocationActivity;
import com.baidu.android.dragonball.business.superplus.BusinessMapController;
import com.baidu.android.dragonball.business.superplus.FeedDataManager;
import com.baidu.android.dragonball.business.superplus.bean.Feed;
import com.baidu.android.dragonball.business.superplus.bean.FeedPicture;
import com.baidu.android.dragonball.business.superplus.bean.FeedRefObject;
import com.baidu.android.dragonball.business.superplus.bean.FeedTag;
import com.baidu.android.dragonball.business.superplus.bean.FeedTagOption;
import com.baidu.android.dragonball.business.superplus.utils.SuperPlusUtil;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.CancelParticipateFeedRequest;
import com.baidu.android.dragonball.net.bean.DeleteFeedRequest;
import com.baidu.android.dragonball.net.bean.GetFeedDetailRequest;
import com.baidu.android.dragonball.net.bean.GetFeedDetailResponse;
import com.baidu.android.dragonball.net.bean.ParticipateFeedRequest;
import com.baidu.android.dragonball.utils.ListScrollTask;
import com.baidu.android.dragonball.view.widgets.InputBar;
import com.baidu.android.sdk.build.UnProguardable;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.android.sdk.tools.TimeTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPoiSelectedListener so it can hand itself to BusinessLocationActivity as the
 * selection callback, and IListScrollItem so a ListScrollTask can query getType and getItemData.
 */
public class FeedItemView extends RelativeLayout implements
        BusinessMapController.OnPoiSelectedListener, ListScrollTask.IListScrollItem {
    /**
     * FEED_LIST rows show the avatar and nickname and hide the time. Any other value, including
     * null, hides the avatar and nickname in initView instead.
     */
    public enum Type {
        FEED_LIST, PROFILE_LIST;
    }

    /**
     * Called only after a delete request succeeds, with the feed that was tagged onto that
     * request.
     */
    public static interface OnDelListener {
        public void onDelete(Feed feed);
    }

    @InjectView(R.id.views_item_feed_avatar)
    ImageView avatarImage;
    @InjectView(R.id.views_item_feed_time)
    TextView timeTextView;
    @InjectView(R.id.views_item_feed_nickname)
    TextView nickNameTextView;
    @InjectView(R.id.views_item_feed_title)
    TextView titleTextView;
    @InjectView(R.id.views_item_feed_sub_time)
    TextView subTimeTextView;

    @InjectView(R.id.views_item_feed_content)
    TextView contentTextView;
    @InjectView(R.id.views_item_feed_content_bitmap)
    ImageView contentImage;

    @InjectView(R.id.views_item_feed_join)
    TextView joinTextView;
    @InjectView(R.id.views_item_feed_joined)
    TextView joinedTextView;
    @InjectView(R.id.views_item_feed_del)
    TextView delTextView;
    @InjectView(R.id.views_item_feed_position)
    TextView positionTextView;
    @InjectView(R.id.views_item_feed_comment)
    TextView commentTextView;
    @InjectView(R.id.views_item_feed_comments_list)
    FeedCommentsListView commentsListView;
    @InjectView(R.id.views_feed_item_label_group)
    AutoWrapLayout labelGroup;
    @InjectView(R.id.views_item_feed_topic_label)
    TextView topicLabel;
    @InjectView(R.id.views_item_feed_tag_view)
    PictureTagEditView tagView;
    @InjectView(R.id.item_feed_line)
    View line;
    @InjectView(R.id.views_item_feed_top_group)
    View topGroup;

    /**
     * The feed this row shows. setData replaces it, and a detail refresh passes it to Feed.copy
     * together with the fetched feed before redrawing.
     */
    private Feed feed;
    private Type type;
    private OnDelListener delListener;

    private InputboxController inputboxController;
    /**
     * Starts at zero, so the first setData with a nonzero ratio always registers the layout
     * listener in setHeightRatio.
     */
    private float heightRatio = 0.0f;

    /**
     * Holds a task only from showCommentInput until the input bar hides; hideListener stops it and
     * clears it.
     */
    private ListScrollTask listScrollTask;

    private int contentMaxWidth = 0;

    private InputBar inputBar;
    /**
     * Stops and drops the scroll task when the bar hides, so the next showCommentInput starts from
     * a new task.
     */
    private InputBar.OnHideListener hideListener = new InputBar.OnHideListener() {

        @Override
        public final void onHide() {
            if (listScrollTask != null) {
                listScrollTask.stop();
                listScrollTask = null;
            }
        }
    };

    /**
     * One listener serves all five request kinds, so it branches on the request's class. Responses
     * with a failed errorStatus change nothing, and it returns false in every case.
     */
    private NewApiManager.ApiListener<UnProguardable,DBHttpResponse> apiListener = new NewApiManager.ApiListener<UnProguardable,DBHttpResponse>() {
        @Override
        public boolean onResponse(Object handle, NewApiManager.ErrorStatus errorStatus, UnProguardable request,
                DBHttpResponse response) {
            if (errorStatus.isSuccess()) {
                if (request instanceof ParticipateFeedRequest) {
                    // The join and joined buttons are swapped as soon as the server confirms,
                    // before the detail refetch arrives.
                    joinedTextView.setVisibility(View.VISIBLE);
                    joinTextView.setVisibility(View.GONE);
                    if (feed != null) {
                        NewApiManager.getInstance().request(
                                GetFeedDetailRequest.create(feed.getId()),
                                apiListener);
                    }
                } else if (request instanceof GetFeedDetailRequest) {
                    GetFeedDetailResponse getFeedDetailResponse = (GetFeedDetailResponse) response;
                    // The id check drops a detail response for a feed this row no longer shows.
                    // For example, if the row is rebound from feed 7 to feed 9 while 7's detail is
                    // in flight, the ids differ and nothing is redrawn.
                    if (getFeedDetailResponse != null
                            && getFeedDetailResponse.getFeed() != null
                            && feed != null && feed.getId() == getFeedDetailResponse.getFeed().getId()) {
                        Feed.copy(getFeedDetailResponse.getFeed(), feed);
                        // Redrawing through setData also posts another nickname-width update.
                        setData(feed);
                    }

                } else if (request instanceof CancelParticipateFeedRequest) {
                    joinedTextView.setVisibility(View.GONE);
                    joinTextView.setVisibility(View.VISIBLE);
                    if (feed != null) {
                        NewApiManager.getInstance().request(
                                GetFeedDetailRequest.create(feed.getId()),
                                apiListener);
                    }
                } else if (request instanceof Comment) {
                    if (feed != null) {
                        NewApiManager.getInstance().request(
                                GetFeedDetailRequest.create(feed.getId()),
                                apiListener);
                    }
                } else if (request instanceof DeleteFeedRequest) {
                    if (delListener != null) {
                        // handle is the feed passed to requestWithTag when delete was confirmed,
                        // which may differ from the row's current feed if the row was rebound
                        // since.
                        delListener.onDelete((Feed) handle);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Registered on commentsListView in initView; any change the list reports triggers a detail
     * refetch for the current feed.
     */
    private FeedCommentView.OnCommentChangedListener commentChangedListener = new FeedCommentView.OnCommentChangedListener() {
        @Override
        public final void onCommentChanged() {
            if (feed != null) {
                NewApiManager.getInstance().request(GetFeedDetailRequest.create(feed.getId()),
                        apiListener);
            }
        }
    };

    public FeedItemView(Context context, Type type,
            InputboxController inputboxController) {
        super(context);
        this.inputboxController = inputboxController;
        // type is assigned before initView runs, because initView reads it to decide which header
        // views to hide.
        this.type = type;
        initView(context);
    }

    /**
     * Inflation from XML leaves type and inputboxController null. initView then hides the avatar
     * and nickname, and setData fills neither the nickname nor the time view.
     */
    public FeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnDeleteListener(OnDelListener delListener) {
        this.delListener = delListener;
    }

    @OnClick(R.id.views_item_feed_comment)
    public final void showCommentInput() {
        String title = getContext().getResources().getString(R.string.type_reply_hint);
        String submit = getContext().getResources().getString(R.string.submit);
        InputBar.OnInputListener inputListener = new InputBar.OnInputListener() {
            @Override
            public final boolean onInput(CharSequence content) {
                if (!TextUtils.isEmpty(content)) {
                    NewApiManager.getInstance().request(
                            Comment.createRequest(2, feed.getId(),
                                    content.toString()), apiListener);
                    return true;
                }
                return false;
            }
        };
        // The scroll task is created and started around showing the shared bar; hideListener is
        // what stops it.
        listScrollTask = new ListScrollTask(this);
        inputBar = InputBar.getInstance(getContext());
        inputBar.setHint(title);
        inputBar.setButtonText(submit);
        // The bar comes from InputBar.getInstance and may keep text from an earlier use, so it is
        // cleared before showing.
        inputBar.setText("");
        inputBar.show(inputListener, hideListener);
        listScrollTask.start();
    }

    @OnClick(R.id.views_item_feed_join)
    final void joinFeed() {
        ParticipateFeedRequest participateFeedRequest = ParticipateFeedRequest
                .create(feed.getId());
        NewApiManager.getInstance().request(participateFeedRequest, apiListener);
    }

    @OnClick(R.id.views_item_feed_content_bitmap)
    final void showGallery() {
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (feed.getFeedPictures() != null
                && feed.getFeedPictures().size() > 0) {
            imageUrls.add(feed.getFeedPictures().get(0).getThumbURL());
        }
        GalleryActivity.start(getContext(), imageUrls);
    }

    @OnClick({ R.id.views_item_feed_avatar, R.id.views_item_feed_nickname })
    final void openAuthorProfile() {
        if (feed != null && feed.getAuthorUser() != null) {
            PersonalCenterActivity.startByUserId(getContext(), feed
                    .getAuthorUser().userid);
        }
    }

    @OnClick(R.id.views_item_feed_joined)
    final void confirmCancelParticipate() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                getContext());
        builder.setTitle(R.string.delete_menu_option)
                .setMessage(R.string.sure_to_cancel_participate)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        NewApiManager.getInstance().request(
                                CancelParticipateFeedRequest.create(feed
                                        .getId()), apiListener);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.views_item_feed_del)
    final void confirmDeleteFeed() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                getContext());
        builder.setTitle(R.string.delete_menu_option)
                .setMessage(R.string.sure_to_delete_feed)
                .setPositiveButton(R.string.delete_feed_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        NewApiManager.getInstance().requestWithTag(feed,
                                DeleteFeedRequest.create(feed.getId()),
                                apiListener);
                    }
                }).setNegativeButton(R.string.delete_feed_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.views_item_feed_position)
    final void openBusinessLocation() {
        // Passes this row as the selection callback, so the chosen place returns through
        // onPoiSelected or onCustomSelected.
        BusinessLocationActivity.start(getContext(), null, this);
    }

    @Override
    public final void onPoiSelected(PoiResponseBo poiResponseBo) {
        if (poiResponseBo != null) {
            Comment comment = SuperPlusUtil.createTagComment(getContext(),
                    feed.getId(), poiResponseBo.getId(),
                    poiResponseBo.getTitle());
            NewApiManager.getInstance().request(comment, apiListener);
        }
    }

    @Override
    public final void onCustomSelected(String name, String address,
            Location location) {

    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Sizes the picture's height as its width times the ratio, but only registers the layout
     * listener when the ratio actually changes. The listener keeps waiting until the image has a
     * nonzero width, then applies the height and removes itself.
     */
    private void setHeightRatio(float heightRatio) {
        if (this.heightRatio != heightRatio) {
            this.heightRatio = heightRatio;
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (contentImage.getWidth() > 0) {
                                // Reads the field rather than the parameter, so if the ratio
                                // changes again before layout, the newest value is used. For
                                // example, width 720 at 0.68 gives 489.6, truncated to 489.
                                int height = (int) (contentImage.getWidth() * FeedItemView.this.heightRatio);
                                ViewGroup.LayoutParams layoutParams = contentImage
                                        .getLayoutParams();
                                layoutParams.height = height;
                                contentImage.setLayoutParams(layoutParams);
                                getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
        }
    }

    @Override
    public Object getItemData() {
        return feed;
    }

    private void initView(Context context) {
        // Inflation must come first, because injection requires every bound child to exist in this
        // view.
        inflate(context, R.layout.views_feed_item, this);
        ButterKnife.inject(this);
        // LinkMovementMethod makes clickable spans in the built content text respond to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        if (type == Type.FEED_LIST) {
            timeTextView.setVisibility(View.GONE);
        } else {
            avatarImage.setVisibility(View.GONE);
            nickNameTextView.setVisibility(View.GONE);
        }
        commentsListView.setCommentChangeListener(commentChangedListener);
    }

    public void setData(Feed feedData) {
        // A null feedData is stored, but every view keeps what the previous feed put there.
        feed = feedData;
        if (feed != null) {
            // The nickname width is forced to 0 until updateContentWidthTask computes the real
            // limit about 50 ms later.
            nickNameTextView.setMaxWidth(0);
            contentMaxWidth = 0;
            Contact authorUser = feed.getAuthorUser();
            boolean isAuthor;
            if (authorUser != null) {
                if (type == Type.FEED_LIST) {
                    nickNameTextView.setText(authorUser.getShowName());
                    ImageLoader.getInstance().displayImage(authorUser.avatarURL,
                            avatarImage, ImageLoaderOptions.circleOptions);
                }
                // Compares the author's userid with the logged-in user's userid; a null author
                // counts as not the author.
                isAuthor = authorUser.userid == LoginManager.INSTANCE.getUserInfo().userid;
            } else {
                isAuthor = false;
            }
            // Type 3 feeds get a half-height picture and all others 0.68. For example, a 600 pixel
            // wide image becomes 300 or 408 pixels tall.
            if (feed.getType() == 3) {
                setHeightRatio(0.5f);
            } else {
                setHeightRatio(0.68f);
            }
            if (type == Type.PROFILE_LIST) {
                // Passes createTime divided by 1000L, the same value that subTimeTextView formats
                // below.
                timeTextView.setText(SuperPlusUtil.formatDateLabel(getContext(),
                        feed.getCreateTime() / 1000L));
            }
            if (feed.getType() != 3) {
                topicLabel.setVisibility(View.GONE);
            } else {
                topicLabel.setVisibility(View.VISIBLE);
            }
            // The title is shown by default and only hidden for types other than 1 to 4.
            titleTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feed.getText())) {
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(feed.getText());
            } else {
                contentTextView.setVisibility(View.GONE);
            }
            // For types 1 to 3 a non-null refObject replaces the plain text with built text and
            // forces the content visible. Type 4 sets prefixed text but keeps the visibility
            // chosen above, so an empty getText leaves it hidden.
            if (feed.getType() == 1) {
                titleTextView.setText(R.string.feed_title_type_one);
                FeedRefObject refObject = feed.getRefObject();
                if (refObject != null) {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(SuperPlusUtil.buildMentionText(getContext(),
                            refObject.getId(), refObject.getName(),
                            feed.getParticipants(), feed.getAuthorUser()));
                }
            } else if (feed.getType() == 2) {
                titleTextView.setText(R.string.feed_title_type_two);
                FeedRefObject refObject = feed.getRefObject();
                if (refObject != null) {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(SuperPlusUtil.buildMentionSpanText(getContext(),
                            refObject.getId(), refObject.getName(),
                            feed.getParticipants(), feed.getAuthorUser()));
                }
            } else if (feed.getType() == 3) {
                titleTextView.setText(R.string.feed_title_topic);
                FeedRefObject refObject = feed.getRefObject();
                if (refObject != null) {
                    contentTextView.setVisibility(View.VISIBLE);
                    contentTextView.setText(SuperPlusUtil.buildLinkText(getContext(),
                            refObject.getId(), refObject.getName(),
                            feed.getParticipants(), feed.getAuthorUser()));
                }
            } else if (feed.getType() == 4) {
                titleTextView.setText(R.string.feed_title_tag);
                FeedRefObject refObject = feed.getRefObject();
                if (refObject != null) {
                    String text = feed.getText();
                    contentTextView.setText(SuperPlusUtil.buildPrefixedMentionText(getContext(), text,
                            refObject.getId(), refObject.getName(),
                            feed.getParticipants(), feed.getAuthorUser()));
                }
            } else {
                titleTextView.setVisibility(View.GONE);
            }

            // The author sees delete and neither join button. Everyone else sees exactly one of
            // join or joined.
            if (isAuthor) {
                line.setVisibility(View.VISIBLE);
                joinedTextView.setVisibility(View.GONE);
                joinTextView.setVisibility(View.GONE);
                delTextView.setVisibility(View.VISIBLE);
            } else {
                delTextView.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                // Whether the logged-in user is among the participants
                boolean joined = false;
                if (feed != null && feed.getParticipants() != null) {
                    // Stops at the first participant whose userid matches the logged-in user.
                    for (Contact participant : feed.getParticipants()) {
                        if (participant.userid == LoginManager.INSTANCE.getUserInfo().userid) {
                            joined = true;
                            break;
                        }
                    }
                }
                if (joined) {
                    joinedTextView.setVisibility(View.VISIBLE);
                    joinTextView.setVisibility(View.GONE);
                } else {
                    joinedTextView.setVisibility(View.GONE);
                    joinTextView.setVisibility(View.VISIBLE);
                }
            }

            subTimeTextView.setText(TimeTool.formatTime(feed.getCreateTime() / 1000L));

            // Only types 1 to 3 can show the picture, and only when the first picture has a
            // thumbnail URL. Otherwise the picture and the topic label are both hidden, even for
            // type 3.
            if (feed.getType() != 1 && feed.getType() != 2 && feed.getType() != 3) {
                topicLabel.setVisibility(View.GONE);
                contentImage.setVisibility(View.GONE);
            } else {
                List<FeedPicture> feedPictures = feed.getFeedPictures();
                if (feedPictures != null && feedPictures.size() > 0
                        && feedPictures.get(0) != null
                        && feedPictures.get(0).getThumbURL() != null) {
                    contentImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            feedPictures.get(0).getThumbURL(), contentImage,
                            ImageLoaderOptions.stretchedOptions);
                } else {
                    topicLabel.setVisibility(View.GONE);
                    contentImage.setVisibility(View.GONE);
                }
            }

            // Type 4 shows the first picture in tagView, with its tag data and original URL,
            // instead of in contentImage.
            if (feed.getType() == 4) {
                List<FeedPicture> feedPictures = feed.getFeedPictures();
                if (feedPictures != null && feedPictures.size() > 0) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setPictureData(FeedDataManager.toTagViewData(feedPictures.get(0)), 0,
                            feedPictures.get(0).getOriginURL());
                } else {
                    tagView.setVisibility(View.GONE);
                }
            } else {
                tagView.setVisibility(View.GONE);
            }

            commentsListView.setData(feed);

            // Rows are rebound to other feeds, so old labels are removed first; otherwise each
            // call would add labels on top of the previous feed's.
            labelGroup.removeAllViews();
            if (feed.getFeedTags() != null) {
                for (FeedTag feedTag : feed.getFeedTags()) {
                    // Type 1 tags become TypeTag labels and type 2 tags become FeeTag labels, one
                    // per option. Tags of other types or with no options add nothing.
                    if (feedTag.getType() == 1) {
                        if (feedTag.getOptions() != null && feedTag.getOptions().size() > 0) {
                            for (FeedTagOption option : feedTag.getOptions()) {
                                TypeTag typeTag = new TypeTag(getContext());
                                typeTag.setText(option.getValue());
                                labelGroup.addView(typeTag);
                            }
                        }
                    } else if (feedTag.getType() == 2 && feedTag.getOptions() != null
                            && feedTag.getOptions().size() > 0) {
                        for (FeedTagOption option : feedTag.getOptions()) {
                            FeeTag feeTag = new FeeTag(getContext());
                            feeTag.setText(option.getValue());
                            labelGroup.addView(feeTag);
                        }
                    }
                }
            }

            // Runs 50 ms later on the main handler and reads whatever widths layout has produced
            // by then. Each setData call posts another run.
            SystemUtil.getMainHandler().postDelayed(updateContentWidthTask, 50L);
        }
    }

    // Limits the nickname to the width left beside the title and time views.
    private Runnable updateContentWidthTask = new Runnable() {

        @Override
        public void run() {
            LayoutParams titleMarginPair = (LayoutParams) titleTextView
                    .getLayoutParams();
            LayoutParams subTimeMarginPair = (LayoutParams) subTimeTextView
                    .getLayoutParams();
            LayoutParams nickNameMarginPair = (LayoutParams) nickNameTextView
                    .getLayoutParams();

            // A local variable with the same name as the field; the field is not written here.
            int contentMaxWidth = topGroup.getWidth()
                    - titleTextView.getWidth() - subTimeTextView.getWidth()
                    - titleMarginPair.leftMargin - titleMarginPair.rightMargin
                    - subTimeMarginPair.leftMargin
                    - subTimeMarginPair.rightMargin
                    - nickNameMarginPair.leftMargin
                    - nickNameMarginPair.rightMargin;
            nickNameTextView.setMaxWidth(contentMaxWidth);
            // Requests layout so the new maximum width takes effect.
            nickNameTextView.requestLayout();
        }
    };
}
