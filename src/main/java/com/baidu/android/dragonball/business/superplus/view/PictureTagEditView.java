/*
 * Lets a user view or edit tags placed on a picture. In preview mode (mode 0) the picture loads
 * from a URL, and tapping a tag opens the tagged friend's page or place. In edit mode (mode 1)
 * three buttons add text, friend or location tags, tags can be dragged, and tapping a tag asks to
 * delete it. setPictureData is the entry point: it sets the mode and the caller's list of
 * TagViewData, and this view then edits that list in place. Positions are kept as fractions of the
 * container size, so showTags can rebuild the tags at any width, and the first layout pass fixes
 * the container's height before showTags runs.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.GalleryActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.SelectSingleFriendsActivity;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.superplus.AddTagLabelActivity;
import com.baidu.android.dragonball.business.superplus.BusinessLocationActivity;
import com.baidu.android.dragonball.business.superplus.BusinessMapController;
import com.baidu.android.dragonball.business.user.center.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PictureTagEditView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "PictureTagEditView";
    private Context context;
    private RelativeLayout containerView;
    private RelativeLayout tagEditPanel;
    private ImageView pictureView;
    private ImageView addTextTagButton;
    private ImageView addFriendTagButton;
    private ImageView addLocationTagButton;
    /**
     * Tag views built by showTags, which removes and rebuilds them on each call; tags added
     * through the buttons go into the container directly and are not listed here.
     */
    private List<TagView> tagViews;
    /**
     * The caller's list from setPictureData, changed in place as tags are added or deleted; it is
     * null until then, and every add path checks for null.
     */
    private List<TagView.TagViewData> tagViewDataList;
    /**
     * Tag chosen for deletion; set just before showTagDialog(0) and read by that dialog's confirm
     * button.
     */
    private TagView currentTagView;
    /**
     * Last chosen friend, passed back into the friend picker on the next add.
     */
    private Contact selectedContact;
    private DisplayImageOptions displayOptions;
    /**
     * Set by a drag in onTouch so that handleTagEditClicked swallows the click after the release
     * instead of opening the delete dialog; being static, it is shared by every instance.
     */
    private static boolean isTagMoved = false;
    // 0: preview mode, 1: edit mode
    private int mode = 0;
    /**
     * Raw screen coordinates of the previous touch event; each ACTION_MOVE moves the tag by the
     * difference and then updates them.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Raw coordinates at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Container size used to turn fractions into margins; set on the first layout and refreshed on
     * each touch, and showTags adds nothing while the width is below 10.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Makes onLayout fix the height and run the first showTags only once.
     */
    private boolean isTagAdded = false;
    /**
     * Image URL from setPictureData; it keeps its previous value (null at first) when a Bitmap is
     * passed instead.
     */
    private String bitmapUrl = null;

    public PictureTagEditView(Context context) {
        super(context);
        this.context = context;
        initData();
        initViews();
    }

    public PictureTagEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
        initViews();
    }

    private void initData() {
        tagViews = new ArrayList<TagView>();
        // Images load from memory or disk cache as RGB_565 without scaling and fade in over 300
        // ms; the loading drawable is shown while loading, for a null URL and on failure.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.picture_loading).showImageForEmptyUri(R.drawable.picture_loading)
                .showImageOnFail(R.drawable.picture_loading).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    private void initViews() {
        LogTool.logDebug(TAG, "init");
        // Inflating with this as the root returns this view itself, so containerView is this
        // layout and tags are added as its own children.
        containerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.picture_tag_view, this);
        tagEditPanel = (RelativeLayout) findViewById(R.id.picture_tags_panel);
        pictureView = (ImageView) findViewById(R.id.picture_image);
        // Taps on the picture go to onClick: in preview mode they open the gallery, and in edit
        // mode they toggle the add-tag panel.
        pictureView.setOnClickListener(this);

        addTextTagButton = (ImageView) findViewById(R.id.textTagButton);
        addFriendTagButton = (ImageView) findViewById(R.id.friendTagButton);
        addLocationTagButton = (ImageView) findViewById(R.id.locationTagButton);

        addTextTagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTool.logDebug(TAG, "onClick");
                // At most six tags: with six or more in the list, the limit dialog (type 1,
                // confirm only) is shown instead of adding a tag.
                if (tagViewDataList != null && tagViewDataList.size() >= 6) {
                    showTagDialog(1);
                    return;
                }
                // Called back by the text entry screen; builds a text tag (type 1, value 0) and
                // drops it at a random spot.
                AddTagLabelActivity.TagLableDataListener listener = new AddTagLabelActivity.TagLableDataListener() {

                    @Override
                    public void onTagEntered(String text) {
                        LogTool.logDebug(TAG, "onAddTagLable text=" + text);
                        TagView tagView = TagViewFactory.createTagView(context, text, 1, 0);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        Random random = new Random();
                        // The tag's size is estimated from the text alone: the measured width of
                        // the string, and the font's ascent-to-descent height plus 2 px.
                        int tagWidth = (int) tagView.getTagContentView().getPaint().measureText(text);
                        Paint.FontMetrics fontMetrics = tagView.getTagContentView().getPaint().getFontMetrics();
                        int tagHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
                        // The 170 px and 25 px reserves keep the random spot away from the right
                        // and bottom edges. Example: a 720 px container and a 100 px text give
                        // 450, so leftMargin falls in 0..449. A range of zero or less pins the tag
                        // to 0, since nextInt needs a positive bound.
                        int widthRange = containerView.getWidth() - tagWidth - 170;
                        int heightRange = containerView.getHeight() - tagHeight - 25;
                        if (widthRange <= 0) {
                            layoutParams.leftMargin = 0;
                        } else {
                            layoutParams.leftMargin = random.nextInt(widthRange);
                        }

                        if (heightRange <= 0) {
                            layoutParams.topMargin = 0;
                        } else {
                            layoutParams.topMargin = random.nextInt(heightRange);
                        }
                        containerView.addView(tagView, layoutParams);
                        tagView.setOnTouchListener(PictureTagEditView.this);
                        tagView.setOnClickListener(PictureTagEditView.this);
                        // Stores the spot as fractions, e.g. leftMargin 360 in a 720 px container
                        // gives x = 0.5, so showTags can rebuild the tag at another size.
                        float x = (float) layoutParams.leftMargin / containerView.getWidth();
                        float y = (float) layoutParams.topMargin / containerView.getHeight();
                        tagView.setTagPosition(x, y);
                        // The tag's own TagViewData object goes into the list, so later drags that
                        // call setTagPosition update that same list entry.
                        if (tagView.getTagViewData() != null && tagViewDataList != null) {
                            tagViewDataList.add(tagView.getTagViewData());
                        }
                    }
                };
                AddTagLabelActivity.start(context, listener);
            }
        });

        addFriendTagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTool.logDebug(TAG, "onClick");
                if (tagViewDataList != null && tagViewDataList.size() >= 6) {
                    showTagDialog(1);
                    return;
                }
                // Uses the same placement as the text tag, but the tag is type 2 with the friend's
                // user id as its value, which preview mode uses to open that user's page.
                SelectSingleFriendsActivity.ContactDataListener listener = new SelectSingleFriendsActivity.ContactDataListener() {

                    @Override
                    public void onContactSelected(Contact contact) {
                        if (contact != null) {
                            LogTool.logDebug(TAG, "onSelected : " + contact.getShowName());
                            selectedContact = contact;
                            String name = contact.getShowName();
                            long userId = contact.getUserId();
                            TagView tagView = TagViewFactory.createTagView(context, name, 2, userId);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            Random random = new Random();
                            int tagWidth = (int) tagView.getTagContentView().getPaint().measureText(name);
                            Paint.FontMetrics fontMetrics = tagView.getTagContentView().getPaint().getFontMetrics();
                            int tagHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
                            int widthRange = containerView.getWidth() - tagWidth - 170;
                            int heightRange = containerView.getHeight() - tagHeight - 25;
                            if (widthRange <= 0) {
                                layoutParams.leftMargin = 0;
                            } else {
                                layoutParams.leftMargin = random.nextInt(widthRange);
                            }

                            if (heightRange <= 0) {
                                layoutParams.topMargin = 0;
                            } else {
                                layoutParams.topMargin = random.nextInt(heightRange);
                            }
                            containerView.addView(tagView, layoutParams);
                            tagView.setOnTouchListener(PictureTagEditView.this);
                            tagView.setOnClickListener(PictureTagEditView.this);
                            float x = (float) layoutParams.leftMargin / containerView.getWidth();
                            float y = (float) layoutParams.topMargin / containerView.getHeight();
                            tagView.setTagPosition(x, y);
                            if (tagView.getTagViewData() != null && tagViewDataList != null) {
                                tagViewDataList.add(tagView.getTagViewData());
                            }
                        } else {
                            LogTool.logDebug(TAG, "contact is null");
                        }
                    }
                };
                // The context is cast to Activity here; the previous friend is passed in as the
                // current pick.
                SelectSingleFriendsActivity.startWithListener((Activity) context, selectedContact, listener);
            }
        });

        addLocationTagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTool.logDebug(TAG, "onClick");
                if (tagViewDataList != null && tagViewDataList.size() >= 6) {
                    showTagDialog(1);
                    return;
                }
                // Place picker: onPoiSelected adds a type 3 tag with the place id as its value,
                // placed like the others, while onCustomSelected ignores the choice.
                BusinessLocationActivity.start(context, null, new BusinessMapController.OnPoiSelectedListener() {

                    @Override
                    public void onPoiSelected(PoiResponseBo poi) {
                        if (poi != null) {
                            LogTool.logDebug(TAG, "onSelected : " + poi.getTitle());
                            String name = poi.getTitle();
                            long id = poi.getId();
                            TagView tagView = TagViewFactory.createTagView(context, name, 3, id);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            Random random = new Random();
                            int tagWidth = (int) tagView.getTagContentView().getPaint().measureText(name);
                            Paint.FontMetrics fontMetrics = tagView.getTagContentView().getPaint().getFontMetrics();
                            int tagHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2);
                            int widthRange = containerView.getWidth() - tagWidth - 170;
                            int heightRange = containerView.getHeight() - tagHeight - 25;
                            if (widthRange <= 0) {
                                layoutParams.leftMargin = 0;
                            } else {
                                layoutParams.leftMargin = random.nextInt(widthRange);
                            }

                            if (heightRange <= 0) {
                                layoutParams.topMargin = 0;
                            } else {
                                layoutParams.topMargin = random.nextInt(heightRange);
                            }
                            containerView.addView(tagView, layoutParams);
                            tagView.setOnTouchListener(PictureTagEditView.this);
                            tagView.setOnClickListener(PictureTagEditView.this);
                            float x = (float) layoutParams.leftMargin / containerView.getWidth();
                            float y = (float) layoutParams.topMargin / containerView.getHeight();
                            tagView.setTagPosition(x, y);
                            if (tagView.getTagViewData() != null && tagViewDataList != null) {
                                tagViewDataList.add(tagView.getTagViewData());
                            }
                        } else {
                            LogTool.logDebug(TAG, "poi is null");
                        }
                    }

                    @Override
                    public void onCustomSelected(String cityId, String cityName, Location location) {
                    }

                    @Override
                    public int getType() {
                        return 1;
                    }
                });

            }
        });
    }

    /**
     * Drags a tag within the container. Each ACTION_MOVE adds the finger's movement since the last
     * event to the margins, clamps the tag inside the container and stores the new fractions,
     * while ACTION_UP tells a tap from a drag. It returns false so the event still reaches the
     * view's own handling and a tap can fire onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogTool.logDebug(TAG, "onTouch");
        // A drag hides the add-tag panel, so it is out of the way while the tag moves. A tap
        // leaves it open for the click handler to close.
        if (!(v instanceof TagView) || (tagEditPanel.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_MOVE)) {
            tagEditPanel.setVisibility(View.GONE);
        }
        TagView tagView = (TagView) v;
        // Refreshed on every event so the clamp and the fractions use the current size.
        containerWidth = containerView.getWidth();
        containerHeight = containerView.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveRawX = (int) event.getRawX();
                int moveRawY = (int) event.getRawY();

                int dx = moveRawX - lastRawX;
                int dy = moveRawY - lastRawY;

                // Example: container 720 px wide, tag 200 px wide at leftMargin 500, finger moves
                // +50. Then left is 550 and right 750 > 720, so right becomes 720 and left 520,
                // giving x = 520 / 720 ≈ 0.72.
                int top = layoutParams.topMargin + dy;
                int left = layoutParams.leftMargin + dx;
                int bottom = top + tagView.getHeight();
                int right = left + tagView.getWidth();
                // Left and top are clamped first, then right and bottom; a tag wider or taller
                // than the container ends with a negative margin from the second clamp.
                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                if (right > containerWidth) {
                    right = containerWidth;
                    left = right - tagView.getWidth();
                }
                if (bottom > containerHeight) {
                    bottom = containerHeight;
                    top = bottom - tagView.getHeight();
                }
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;

                float x = (float) layoutParams.leftMargin / containerWidth;
                float y = (float) layoutParams.topMargin / containerHeight;
                tagView.setTagPosition(x, y);

                // Setting the params again triggers the relayout that moves the tag on screen.
                tagView.setLayoutParams(layoutParams);
                // Updating the last point makes the next move relative to this event, not to the
                // press.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                isTagMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                int deltaX = rawX - downRawX;
                int deltaY = rawY - downRawY;
                // Only a release at the press point clears the flag. Any other
                // release leaves it set for handleTagEditClicked to consume.
                if (deltaX == 0 && deltaY == 0) {
                    isTagMoved = false;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Routes every click, on the picture or on a tag, by mode: 0 goes to preview handling, any
     * other mode to edit handling.
     */
    @Override
    public void onClick(View v) {
        if (mode == 0) {
            handleTagShowClicked(v);
        } else {
            handleTagEditClicked(v);
        }

    }

    /**
     * In edit mode a click off a tag toggles the add-tag panel. A click on a tag first closes an
     * open panel; otherwise it is swallowed if it ends a drag, and if not it asks to delete that
     * tag. Every path ends with isTagMoved false.
     */
    private void handleTagEditClicked(View v) {
        LogTool.logDebug(TAG, "handleTagEditClicked isTagMoved = " + isTagMoved);
        if (!(v instanceof TagView)) {
            if (tagEditPanel.getVisibility() == View.GONE) {
                tagEditPanel.setVisibility(View.VISIBLE);
            } else {
                tagEditPanel.setVisibility(View.GONE);
            }
            isTagMoved = false;
        } else {
            if (tagEditPanel.getVisibility() == View.VISIBLE) {
                tagEditPanel.setVisibility(View.GONE);
                isTagMoved = false;
            } else {
                if (isTagMoved) {
                    isTagMoved = false;
                } else {
                    currentTagView = (TagView) v;
                    showTagDialog(0);
                }
            }
        }
    }

    /**
     * In preview mode a click on the picture opens the gallery with the one image URL under the
     * "images" extra. A friend tag (type 2) opens that user's page by its value, and a location
     * tag (type 3) opens the place page by its id; text tags do nothing.
     */
    private void handleTagShowClicked(View v) {
        LogTool.logDebug(TAG, "handleTagShowClicked");
        if (!(v instanceof TagView)) {
            ArrayList<String> items = new ArrayList<String>();
            items.add(bitmapUrl);
            LogTool.logDebug(TAG, "bitmapUrl = " + bitmapUrl);
            Intent intent = new Intent(context, GalleryActivity.class);
            intent.putStringArrayListExtra("images", items);
            context.startActivity(intent);
        }
        if (v instanceof TagView) {
            TagView tagView = (TagView) v;
            // friend tag
            if (tagView.getTagType() == 2) {
                PersonalCenterActivity.startByUserId(context, tagView.getTagValue());
            }
            // location tag
            if (tagView.getTagType() == 3) {
                PoiDetailActivity.IntentBuilder intentBuilder = new PoiDetailActivity.IntentBuilder();
                intentBuilder.setPoiId(tagView.getTagValue());
                PoiDetailActivity.start(getContext(), intentBuilder);
            }
        }
    }

    /**
     * On the first layout with a nonzero height, resizes the container to a 590:405
     * width-to-height ratio and then shows the tags.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isTagAdded && containerView.getHeight() != 0) {
            isTagAdded = true;
            LogTool.logDebug(TAG, "isTagAdded = true;containerView.getWidth()=" + containerView.getWidth());
            // The height is derived from the width: 720 px wide gives 720 / 590 * 405 = 494.2,
            // cast down to 494.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            // keep the container at a 590:405 aspect ratio
            layoutParams.height = (int) (containerView.getWidth() / 590.0 * 405.0);
            containerWidth = containerView.getWidth();
            // Taken from the new params rather than the current height, since those params take
            // effect only after the post below.
            containerHeight = layoutParams.height;
            // Posted rather than applied now, so the layout change is requested after this layout
            // pass instead of during it.
            containerView.post(new Runnable() {

                @Override
                public void run() {
                    containerView.setLayoutParams(layoutParams);
                }
            });
            // A Handler made here posts to this thread's looper, so showTags runs after the
            // current layout pass, with containerWidth and containerHeight already set.
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showTags();
                }
            });
        }
    }

    /**
     * Rebuilds the tags from tagViewDataList: removes the views from the previous call, then adds
     * one view per entry at width * x and height * y. Each view holds the list's own entry, so
     * drags change that entry. Tags are draggable only in edit mode, and every tag is clickable.
     * Does nothing while the list is null, and adds nothing while the width is below 10.
     */
    public final void showTags() {
        LogTool.logDebug(TAG, "showFeedPictureTag");
        if (tagViewDataList != null) {
            for (int i = 0; i < tagViews.size(); i++) {
                containerView.removeView(tagViews.get(i));
            }
            tagViews.clear();
            if (containerWidth < 10) {
                LogTool.logDebug(TAG, "showFeedPictureTag containerViewWidth < 10");
                return;
            }

            for (int i = 0; i < tagViewDataList.size(); i++) {
                TagView.TagViewData tagData = tagViewDataList.get(i);
                TagView tagView = TagViewFactory.createEmptyTagView(context);
                tagView.setTagViewData(tagData);
                if (mode == 1) {
                    tagView.setOnTouchListener(PictureTagEditView.this);
                }
                tagView.setOnClickListener(PictureTagEditView.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Example: x = 0.25 in a 720 px wide container gives leftMargin 180; the cast
                // truncates any fraction.
                layoutParams.leftMargin = (int) (containerWidth * tagData.getX());
                layoutParams.topMargin = (int) (containerHeight * tagData.getY());

                containerView.addView(tagView, layoutParams);
                tagViews.add(tagView);

            }

        }

    }

    /**
     * Sets the mode (0 preview, 1 edit), the tag list and the picture, which is either a URL
     * String or a Bitmap shown at once. Preview mode hides the panel and loads bitmapUrl, then
     * shows the tags once loading completes. Edit mode opens the add panel only when there are no
     * tags yet. Any other mode changes neither.
     */
    public final void setPictureData(List<TagView.TagViewData> tagViewDataList, int mode, Object bitmapObject) {
        LogTool.logDebug(TAG, "setTagViewData");
        this.mode = mode;
        this.tagViewDataList = tagViewDataList;
        if (bitmapObject != null && bitmapObject instanceof String) {
            bitmapUrl = (String) bitmapObject;
        }
        if (bitmapObject != null && bitmapObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bitmapObject;
            pictureView.setImageBitmap(bitmap);
        }
        switch (this.mode) {
            case 0:
                tagEditPanel.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(bitmapUrl, pictureView, displayOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        LogTool.logDebug(TAG, "onLoadingComplete");
                        showTags();
                    }
                });
                break;
            case 1:
                if (tagViewDataList == null || tagViewDataList.size() <= 0) {
                    tagEditPanel.setVisibility(View.VISIBLE);
                } else {
                    tagEditPanel.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Type 0 asks to confirm deleting currentTagView, with cancel and confirm buttons. Any other
     * type shows the tag limit message with a single confirm button that does nothing more.
     */
    private void showTagDialog(final int type) {
        int deleteConfirmTextRes = 0;
        if (type == 0) {
            deleteConfirmTextRes = R.string.tag_removing_confirm;
        } else {
            deleteConfirmTextRes = R.string.tag_count_limit_message;
        }

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitleRes(deleteConfirmTextRes);
        if (type == 0) {
            builder.setNegativeButtonRes(R.string.cs_dlg_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogTool.logDebug(TAG, "onClick cancel");
                }
            });
        }
        builder.setPositiveButtonRes(R.string.cs_dlg_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int order) {
                if (type == 0) {
                    containerView.removeView(currentTagView);
                    if (tagViewDataList != null) {
                        // Removal matches by identity, since TagViewData does not override equals;
                        // the entry is the same object the view holds.
                        tagViewDataList.remove(currentTagView.getTagViewData());
                    }
                }
            }
        });

        builder.getDialog().show();
    }

    /**
     * Every tag this view builds is a PictureTagView: either one filled from text, type and value,
     * or an empty one that showTags fills through setTagViewData.
     */
    private static class TagViewFactory {
        public static TagView createTagView(Context context, String text, int type, long value) {
            return new PictureTagView(context, text, type, value);
        }

        public static TagView createEmptyTagView(Context context) {
            return new PictureTagView(context);
        }
    }

}
