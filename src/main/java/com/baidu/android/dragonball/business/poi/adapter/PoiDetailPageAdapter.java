/*
 * Builds the rows of a POI detail page in a fixed order: the POI itself, a want-to-go title with
 * its users, a visited title with its users, a comments title, an add-comment row, the comments,
 * and a seller title with the POI summary. Each setter replaces one piece of state, rebuilds the
 * flat items list from scratch and notifies the list. Rows are told apart by the class of their
 * item, which maps to the Type enum for view recycling. Delete, reply and new-comment actions are
 * sent to the PoiDetailPageController. Visited and interested toggles on the POI row update the
 * user lists held here.
 */
package com.baidu.android.dragonball.business.poi.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.BaseInputBoxActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.UserInfo;
import com.baidu.android.dragonball.business.inputbox.view.InputboxController;
import com.baidu.android.dragonball.business.poi.PoiDetailPageController;
import com.baidu.android.dragonball.business.poi.PoiListItemView;
import com.baidu.android.dragonball.business.poi.bean.Comment;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.views.AddCommentView;
import com.baidu.android.dragonball.business.poi.views.CommentView;
import com.baidu.android.dragonball.business.poi.views.PoiSummaryView;
import com.baidu.android.dragonball.business.poi.views.TitleView;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.view.widgets.UserHeadList;

import java.util.ArrayList;
import java.util.List;

public class PoiDetailPageAdapter extends BaseAdapter {

    /**
     * Header row. iconType picks the icon in getView: 0 visited, 1 want-to-go, 2 comments, 3
     * seller.
     */
    static class TitleInfo {
        int iconType;
        String title;

        TitleInfo(int iconType, String title) {
            this.iconType = iconType;
            this.title = title;
        }
    }

    enum UserType {
        INTERESTED,
        VISTED
    }

    /**
     * A row of user heads. listType 1 holds interested users and 0 holds visited users, as set by
     * setInterestedUsers and setVisitedUsers.
     */
    static class UserList {
        int listType;
        List<UserInfo> users;

        UserList(int listType, List<UserInfo> users) {
            this.listType = listType;
            this.users = users;
        }
    }

    /**
     * Holds no data; its class alone marks the add-comment row.
     */
    static class AddCommentInfo {
    }

    /**
     * Wraps the POI so the seller section has its own item class, separate from the POI row, which
     * holds the bare PoiResponseBo.
     */
    static class PoiSummary {
        PoiResponseBo poi;

        PoiSummary(PoiResponseBo poi) {
            this.poi = poi;
        }
    }

    private TitleInfo wantTitle;
    private TitleInfo visitedTitle;
    private TitleInfo commentTitle;
    private TitleInfo sellerTitle;

    private UserList interestedUsers;
    private UserList visitedUsers;
    private List<Comment> comments;
    private List<Object> items;

    private PoiSummary poiSummary;
    Context context;
    PoiDetailPageController controller;

    /**
     * True while the POI row still needs binding. The constructor, setPoi and creating a new POI
     * row view set it, and the next bind in getView clears it.
     */
    private boolean rebindPoi = false;


    /**
     * Keeps the two user sections in step when the current user toggles visited or interested on
     * the POI row.
     */
    private PoiListItemView.IPoiItemViewDataListener poiItemViewDataListener = new PoiListItemView.IPoiItemViewDataListener() {
        @Override
        public final void onVisitedChanged(int currentVisitState) {
            List<UserInfo> users = null;
            // State 1 adds the current user and creates a list if none exists yet, so the section
            // can appear from nothing. Other states act only on a list that already exists.
            if (currentVisitState == 1) {
                users = visitedUsers != null ? visitedUsers.users : null;
                List<UserInfo> updatedUsers = updateCurrentUser(currentVisitState, users);
                users = updatedUsers;
            } else if (visitedUsers != null) {
                List<UserInfo> updatedUsers = updateCurrentUser(currentVisitState, visitedUsers.users);
                users = updatedUsers;
            }

            // An emptied list is still passed on, and setVisitedUsers then drops the section. For
            // example, a list holding only the current user becomes empty when toggled off, and
            // the visited title and row disappear.
            if (users != null) {
                setVisitedUsers(users);
            }
        }

        @Override
        public final void onInterestedChanged(int currentInterestState) {
            List<UserInfo> users = null;
            if (currentInterestState == 1) {
                users = interestedUsers != null ? interestedUsers.users : null;
                List<UserInfo> updatedUsers = updateCurrentUser(currentInterestState, users);
                users = updatedUsers;
            } else if (interestedUsers != null) {
                List<UserInfo> updatedUsers = updateCurrentUser(currentInterestState, interestedUsers.users);
                users = updatedUsers;
            }

            // Same handling as the visited case, applied to the want-to-go section.
            if (users != null) {
                setInterestedUsers(users);
            }
        }
    };

    /**
     * Adds the logged-in user to the front of the list when the state is 1,
     * otherwise removes the logged-in user from it.
     */
    static List updateCurrentUser(int activityState, List list) {
        // Users are matched by userid, not by object identity. The given list is changed in place
        // and returned, so a UserList already holding it sees the change.
        UserInfo self = LoginManager.INSTANCE.getUserInfo();
        if (activityState == 1) {
            if (list == null) {
                list = new ArrayList();
            }
            for (int i = 0; i < list.size(); i++) {
                if (((UserInfo) list.get(i)).userid == self.userid) {
                    // If the user is already present, the list comes back unchanged and the user
                    // is not moved to the front.
                    return list;
                }
            }
            list.add(0, self);
        } else if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (((UserInfo) list.get(i)).userid == self.userid) {
                    list.remove(i);
                    // Only the first entry with the user's id is removed.
                    break;
                }
            }
        }
        return list;
    }

    public PoiDetailPageAdapter(Context context, PoiDetailPageController controller) {
        this.context = context;
        this.controller = controller;
        rebindPoi = true;

        // These icon types must match the switch in getView.
        wantTitle = new PoiDetailPageAdapter.TitleInfo(1, "想去");
        visitedTitle = new PoiDetailPageAdapter.TitleInfo(0, "已去过");
        commentTitle = new PoiDetailPageAdapter.TitleInfo(2, "评论");
        sellerTitle = new PoiDetailPageAdapter.TitleInfo(3, "商家信息");

        interestedUsers = null;
        visitedUsers = null;
        comments = null;

        if (poi != null) poiSummary = new PoiSummary(poi);

        // With no data yet, the list starts as just the comment title and the add-comment row.
        rebuildItems();
    }

    private PoiResponseBo poi;

    /**
     * A new list is built on every call. Sections with no data are left out, but the comment title
     * and the add-comment row are always present.
     */
    private void rebuildItems() {
        items = new ArrayList<Object>();
        if (poi != null) items.add(poi);

        if (interestedUsers != null) {
            items.add(wantTitle);
            items.add(interestedUsers);
        }

        if (visitedUsers != null) {
            items.add(visitedTitle);
            items.add(visitedUsers);
        }

        items.add(commentTitle);
        items.add(new AddCommentInfo());

        // Comments follow the add-comment row, in the order of the list given.
        if (comments != null &&  comments.size() > 0) {
            items.addAll(comments);
        }

        if (poiSummary != null) {
            items.add(sellerTitle);
            items.add(poiSummary);
        }
    }

    /**
     * Scans rows in order and returns the first comment row with the id. When none matches it
     * returns 0, the first row, rather than a not-found value.
     */
    public final int findCommentPosition(long commentId) {
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            Object item = getItem(i);
            if (item instanceof Comment && ((Comment) item).getId() == commentId) {
                return i;
            }
        }
        return 0;
    }

    public final void setInterestedUsers(List<UserInfo> users) {
        // A null or empty list removes both the title and the user row of this section.
        if (users != null && users.size() > 0) {
            interestedUsers = new UserList(1, users);
        }else{
            interestedUsers = null;
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    public final void setVisitedUsers(List<UserInfo> users) {
        if (users != null && users.size() > 0) {
            visitedUsers = new UserList(0, users);
        }else{
            visitedUsers = null;
        }
        rebuildItems();
        notifyDataSetChanged();
    }

    public final void setComments(List<Comment> comments) {
        // Only a different list object triggers a rebuild; changes made inside the list already
        // held are not picked up here.
        if (this.comments != comments) {
            this.comments = comments;
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    public final void removeComment(Comment comment) {
        if (comment != null) {
            if (comments != null) {
                // Removes from the held comments list in place, matched by equals. The rebuild and
                // notify run even when the comment is null or absent.
                comments.remove(comment);
            }
        }

        rebuildItems();
        notifyDataSetChanged();
    }

    public final void setPoi(PoiResponseBo poi) {
        // A null POI is ignored. Setting a POI also creates the seller summary, so the POI row and
        // the seller section appear together, and it marks the POI row for rebinding.
        if (poi != null) {
            this.poi = poi;
            rebindPoi = true;
            poiSummary = new PoiSummary(this.poi);
            rebuildItems();

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private Type typeOf(int index) {
        Object item = getItem(index);
        // Each item class maps to one Type. An unknown class gives null, which getItemViewType
        // turns into -1.
        Type type = item instanceof PoiResponseBo ? Type.POI:
                item instanceof TitleInfo ? Type.TITLE:
                 item instanceof PoiSummary ? Type.POI_INFO:
                  item instanceof UserList ? Type.USER_LSIT:
                   item instanceof Comment ? Type.COMMENT :
                    item instanceof AddCommentInfo ? Type.ADD_COMMENT : null;
        return type;
    }

    @Override
    public int getItemViewType(int i) {
        Type type = typeOf(i);
        return type != null ? type.id : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Six types with ids 0 to 5. Android requires each view type to lie between 0 and this
        // count minus one.
        return Type.values().length;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // New views are built only when nothing is recycled. A recycled view is used as given,
        // relying on the list to pass back one of the same view type.
        if (convertView == null) {
            Type type = typeOf(i);
            if (type == Type.POI) {
                convertView = new PoiListItemView(context);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.common_color_working_area));
                
                ((PoiListItemView) convertView).setPoiItemViewDataListener(poiItemViewDataListener);
                // A newly built POI view is empty, so it must be bound even if the POI was already
                // bound into another view.
                rebindPoi = true;
            } else if (type == Type.COMMENT) {
                convertView = new CommentView(context);
                ((CommentView) convertView).setCallback(new CommentView.CommentActionCallback() {
                    @Override
                    public void onCommentAction(final Comment comment, CommentView.CommentActionType type) {
                        if (type == CommentView.CommentActionType.DELETE) {
                            // Deleting asks for confirmation first, and only the positive button
                            // calls the controller.
                            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                            builder.setPositiveButtonRes(R.string.ensure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    controller.deleteComment(comment);
                                }
                            });
                            builder.setNegativeButtonRes(R.string.cancel, null);
                            builder.setTitleRes(R.string.delete_comment);
                            builder.setMessageRes(R.string.delete_comment_info);
                            builder.getDialog().show();
                        }

                        if (type == CommentView.CommentActionType.RELAY) {
                            // The context must be a BaseInputBoxActivity, because its shared input
                            // box is used for replies.
                            final InputboxController controllerView = ((BaseInputBoxActivity) context).getInputboxController();
                            controllerView.show(new InputboxController.InputCallback() {

                                @Override
                                public final void onShow() {
                                    // The hint names the comment's author and the content is
                                    // cleared, so text from an earlier input does not carry over.
                                    controllerView.setHint2(context.getResources().getString(R.string.reply_to, comment.getNickname()));
                                    controllerView.setContent("");
                                }

                                @Override
                                public final void onHide() {
                                    controllerView.setContent("");
                                }

                                @Override
                                public final void onSend(String text) {
                                    // The text is handed to the controller together with the
                                    // comment being answered.
                                    controller.replyToComment(comment, text);
                                }
                            });
                        }
                    }
                });
            } else if (type == Type.POI_INFO) {
                convertView = new PoiSummaryView(context);
            } else if (type == Type.TITLE) {
                convertView = new TitleView(context);
            } else if (type == Type.USER_LSIT) {
                convertView = new UserHeadList(context);
            } else if (type == Type.ADD_COMMENT){
                convertView = new AddCommentView(context);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same shared input box as replies, but onShow here only sets the
                        // hint and leaves any existing content in place.
                        final InputboxController controllerView = ((BaseInputBoxActivity) context).getInputboxController();
                        controllerView.show(new InputboxController.InputCallback(){

                            @Override
                            public final void onShow() {
                                controllerView.setHint2(context.getResources().getString(R.string.write_comment_hint));
                            }

                            @Override
                            public final void onHide() {
                            }

                            @Override
                            public final void onSend(String text) {
                               // New comment text goes to the controller, not into this adapter's
                               // comments.
                               controller.addComment(text);
                            }
                        });
                    }
                });
            }
        }

        // Binding runs for both new and recycled views, after the creation block above.
        Type type = typeOf(i);
        if (type == Type.POI) {
            // The POI row is bound only on the first getView after construction, setPoi or creating
            // a new POI row view. Later calls leave the view as it is.
            if (rebindPoi) {
                ((PoiListItemView) convertView).setItemPoi((PoiResponseBo) getItem(i));
                rebindPoi = false;
            }
        } else if (type == Type.COMMENT) {
            ((CommentView) convertView).setData((Comment) getItem(i));
        } else if (type == Type.POI_INFO) {
            PoiSummaryView v = (PoiSummaryView) convertView;
            v.setData(((PoiSummary) getItem(i)).poi);
        } else if (type == Type.TITLE) {
            TitleInfo info = (TitleInfo) getItem(i);
            TitleView v = (TitleView) convertView;
            v.setTitle(info.title);

            // Icon ids follow the iconType values set in the constructor; any other value leaves
            // the icon unchanged.
            switch (info.iconType) {
                case 0:
                    v.setIcon(R.drawable.place_checkin_icon);
                    break;
                case 1:
                    v.setIcon(R.drawable.place_favorite_icon);
                    break;
                case 2:
                    v.setIcon(R.drawable.common_comment_icon);
                    break;
                case 3:
                    v.setIcon(R.drawable.place_poi_seller_icon);
                    break;
            }
        }  else if (type == Type.USER_LSIT) {
            UserList userList = (UserList) getItem(i);
            // Both list types are bound the same way; listType only records which section the row
            // belongs to.
            if(userList.listType == 1) {
                ((UserHeadList) convertView).setUsers(userList.users);
            }

            if(userList.listType == 0) {
                ((UserHeadList) convertView).setUsers(userList.users);
            }
        }

        return convertView;
    }



    /**
     * Ids are what getItemViewType returns. They must stay unique and run from 0 to the number of
     * constants minus one.
     */
    enum Type {
        POI(0),
        TITLE(1),
        USER_LSIT(2),
        ADD_COMMENT(3),
        COMMENT(4),
        POI_INFO(5);

        int id = -1;

        Type(int id) {
            this.id = id;
        }
    }
}
