/*
 * Keeps a single shared draft of a feed post while several screens fill it in. The draft holds
 * text, text and multiple-choice tags, pictures with positioned tags, the original bitmap, a
 * permission with its contacts, and a reference id. Picture tags are edited as a separate list of
 * view data, and syncPictureTags copies that list into the first picture. createFeed packs the
 * draft into a CreateFeedRequest and sends it only when text has been set. clearAll empties the
 * draft. Publish listeners sit in a static list of weak references that notifyPublishListeners
 * walks.
 */
package com.baidu.android.dragonball.business.superplus;

import android.graphics.Bitmap;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.superplus.bean.FeedPermission;
import com.baidu.android.dragonball.business.superplus.bean.FeedPicture;
import com.baidu.android.dragonball.business.superplus.bean.FeedPictureTag;
import com.baidu.android.dragonball.business.superplus.bean.FeedTag;
import com.baidu.android.dragonball.business.superplus.bean.FeedTagOption;
import com.baidu.android.dragonball.business.superplus.view.TagView;
import com.baidu.android.dragonball.net.DBHttpResponse;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.CreateFeedRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理类
 */
public class FeedDataManager {

    /**
     * Private, so getInstance is the only way to get an object, and every screen shares one draft.
     */
    private FeedDataManager() {
    }

    private static FeedDataManager instance;

    /**
     * @return Singleton instance
     */
    public static synchronized FeedDataManager getInstance() {
        // The method is synchronized, so concurrent first calls still create just one object; the
        // object then lives as long as the class.
        if (instance == null) {
            instance = new FeedDataManager();
        }
        return instance;
    }

    /**
     * Static and held through weak references, so the manager does not keep a listener alive.
     * Adding the same listener twice gets it notified twice.
     */
    private static List<WeakReference<OnFeedPublishListener>> listeners = new ArrayList<>();

    /**
     * Add listener
     */
    public static void addPublishListener(OnFeedPublishListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 通知
     */
    public static void notifyPublishListeners() {
        for (WeakReference<OnFeedPublishListener> reference : listeners) {
            // A collected listener yields null here and is skipped, so only listeners that are
            // still reachable hear about a publish.
            OnFeedPublishListener listener = reference.get();
            if (listener != null) {
                listener.onFeedPublished();
            }
        }
    }

    /**
     * Feed 发布监听接口
     */
    public interface OnFeedPublishListener {

        void onFeedPublished();
    }

    /**
     * Stays null until setFeedText gets a non-null value; while it is null, createFeed builds no
     * request.
     */
    private String feedText = null;

    private long refId = 0;

    /**
     * Default type; resetFeedType and clearAll restore this same value.
     */
    private int feedType = 4;

    private FeedPermission permission;

    private List<Contact> contacts;

    private List<FeedTag> tags;

    private List<FeedPicture> pictures;

    /**
     * 用户的显示数据结构
     */
    private List<TagView.TagViewData> tagViews = new ArrayList<>();

    /**
     * Sent with the request as the at-list; clearAll empties it.
     */
    private List<Long> atWhoIds;

    /**
     * 原图
     */
    private Bitmap bitmap;

    {
        // The instance initializer runs before the constructor body, so these three lists are
        // non-null from the start. Permission and contacts start null.
        pictures = new ArrayList<>();
        atWhoIds = new ArrayList<>();
        tags = new ArrayList<>();
    }

    public final void resetFeedType() {
        this.feedType = 4;
    }

    public final void setFeedText(String feedText) {
        // A null argument is ignored and keeps the earlier text; only clearAll puts it back to
        // null.
        if (feedText != null) {
            this.feedText = feedText;
        }
    }

    /**
     * Builds a type-2 tag with one option that carries the caller's id and input. A null input
     * adds nothing.
     */
    public final void addTextTag(int id, String userInput) {
        if (userInput != null) {
            FeedTag feedTag = new FeedTag();
            feedTag.setType(2);
            FeedTagOption tagOption = new FeedTagOption();
            tagOption.setId(id);
            tagOption.setValue(userInput);
            List<FeedTagOption> options = new ArrayList<>();
            options.add(tagOption);
            feedTag.setOptions(options);
            if (tags != null) {
                tags.add(feedTag);
            }
        }
    }

    public final void clearTags() {
        if (tags != null) {
            tags.clear();
        }
    }

    /**
     * The parameter hides the field, so the draft's list is reached through this.tags. Each
     * non-null entry becomes an option whose id is its index plus one, so gaps stay visible: {"a",
     * null, "c"} gives ids 1 and 3.
     */
    public final void addMultiChoiceTag(String[] tags) {
        if (tags != null) {
            FeedTag feedTag = new FeedTag();
            feedTag.setType(1);
            List<FeedTagOption> options = new ArrayList<>();
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    FeedTagOption tagOption = new FeedTagOption();
                    tagOption.setId(i + 1);
                    tagOption.setValue(tags[i]);
                    options.add(tagOption);
                }
            }
            // A tag is added only when at least one option survived, so an array of nothing but
            // nulls adds no tag.
            if (options.size() > 0) {
                if (this.tags != null) {
                    feedTag.setOptions(options);
                    this.tags.add(feedTag);
                }
            }
        }
    }

    /**
     * addPicture
     */
    public final void addPicture(Bitmap bitmap) {
        // Each call appends a new picture with an empty tag list. The other picture methods only
        // ever use the first picture. The empty list lets syncPictureTags clear it without a null
        // check.
        if (pictures != null) {
            FeedPicture mainPicture = new FeedPicture();
            mainPicture.setPicTags(new ArrayList<FeedPictureTag>());
            pictures.add(mainPicture);
        }
        // A null bitmap keeps the bitmap stored earlier.
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
    }

    /**
     * 设置图片的原始 url
     */
    public final void setPictureOriginUrl(String url) {
        // Only the first picture gets the URL; with no pictures the call does nothing.
        if (pictures != null && pictures.size() > 0) {
            pictures.get(0).setOriginURL(url);
        }
    }

    /**
     * Drops the picture data only: pictures, tag views and the bitmap. Text, tags, permission,
     * type and refId stay.
     */
    public final void reset() {
        if (pictures != null) {
            pictures.clear();
        }
        if (tagViews != null) {
            tagViews.clear();
        }
        bitmap = null;
    }

    /**
     * @return 第一张图片
     */
    public final FeedPicture getFirstPicture() {
        return pictures != null && pictures.size() > 0 ? pictures.get(0) : null;
    }

    /**
     * 同步标签 user data -> feed data
     */
    public final void syncPictureTags() {
        // Replaces the first picture's tags with a copy of every tag view, so two tag views leave
        // exactly two picture tags. With no picture it does nothing. It relies on picTags being
        // non-null, which addPicture ensures.
        if (tagViews != null && pictures != null && pictures.size() > 0) {
            FeedPicture picture = pictures.get(0);
            picture.getPicTags().clear();
            for (TagView.TagViewData tagViewData : tagViews) {
                FeedPictureTag picTag = new FeedPictureTag();
                picTag.setPositionX(tagViewData.getX());
                picTag.setPositionY(tagViewData.getY());
                picTag.setText(tagViewData.getText());
                picTag.setType(tagViewData.getTagType());
                picTag.setValue(tagViewData.getTagValue());
                picture.getPicTags().add(picTag);
            }
        }
    }

    public final List<TagView.TagViewData> getTagViewData() {
        // Returns the draft's own list rather than a copy, so changes made through it are what
        // syncPictureTags later copies.
        return tagViews;
    }

    /**
     * 图片数据 -> 显示数据
     *
     * @param picture picture data
     * @return List<TagViewData>
     */
    public static List<TagView.TagViewData> toTagViewData(FeedPicture picture) {
        // The reverse of syncPictureTags. A null picture or a null tag list gives an empty list,
        // never null.
        List<TagView.TagViewData> array = new ArrayList<>();
        if (picture != null && picture.getPicTags() != null) {
            for (FeedPictureTag t : picture.getPicTags()) {
                float x = t.getPositionX();
                float y = t.getPositionY();
                String text = t.getText();
                int type = t.getType();
                long value = t.getValue();
                array.add(new TagView.TagViewData(type, value, text, x, y));
            }
        }
        return array;
    }

    /**
     * 原图
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setRefId(long refId) {
        this.refId = refId;
    }

    /**
     * The permission object is created once and reused. The contact list is kept as the same
     * object the caller passed. User ids are taken from its non-null entries.
     */
    public final void setPermission(int permissionType, List<Contact> list) {
        if (permission == null) {
            permission = new FeedPermission();
        }
        List<Long> ids = null;
        this.contacts = list;
        if (list != null) {
            ids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    ids.add(list.get(i).getUserId());
                }
            }
        }
        permission.setType(permissionType);
        permission.setTargetType(1);
        // With a null list, contacts becomes null but the permission keeps whatever id list it had
        // before.
        if (ids != null) {
            permission.setPermissionList(ids);
        }
    }

    public final int getPermissionType() {
        // Falls back to type 1 when no permission has been set yet.
        return permission != null ? permission.getType() : 1;
    }

    public final List<Contact> getContacts() {
        return contacts;
    }

    public final String getContactNames() {
        // Joins the show names of non-null contacts, with "、" only between names: [A, null, B]
        // gives "A、B". A null or empty list gives "".
        StringBuilder temp = new StringBuilder();
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i) != null) {
                    if (0 != temp.length()) {
                        temp.append("、");
                    }
                    temp.append(contacts.get(i).getShowName());
                }
            }
        }
        LogTool.logDebug("FeedDataManager", "sb.toString() " + temp.toString());
        return temp.toString();
    }

    /**
     * 清除所有数据
     */
    public final void clearAll() {
        if (pictures != null) {
            pictures.clear();
        }
        if (atWhoIds != null) {
            atWhoIds.clear();
        }
        if (tags != null) {
            tags.clear();
        }
        if (tagViews != null) {
            tagViews.clear();
        }
        // contacts is the list object handed to setPermission, so clearing it also empties it for
        // anyone else holding that list.
        if (contacts != null) {
            contacts.clear();
        }
        feedText = null;
        bitmap = null;
        permission = null;
        feedType = 4;
        refId = 0;
    }

    /**
     * 发布feed
     */
    public final void createFeed(NewApiManager.ApiListener<Object, DBHttpResponse> listener) {
        LogTool.logDebug("FeedDataManager", "createFeedAsync");
        CreateFeedRequest request = CreateFeedRequest.create();
        // Without text the request is built but not sent, and the listener is not called.
        if (feedText == null) {
            LogTool.logDebug("FeedDataManager", "feedText is null!");
        } else {
            request.setText(feedText);
            request.setType(feedType);
            request.setAtWho(atWhoIds);
            request.setFeedPermission(permission);
            request.setFeedPictures(pictures);
            request.setFeedTags(tags);
            request.setRefId(refId);
            // The result of the request reaches the caller through the listener.
            NewApiManager.getInstance().request(request, listener);
        }
    }
}
