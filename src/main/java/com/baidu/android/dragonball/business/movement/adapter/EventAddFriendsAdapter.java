/*
 * Binds `Participant` entries to avatar-and-name rows, loading each avatar as a circle through
 * Universal Image Loader. The list is kept as the same object the caller passed in, so a delete
 * tap removes the entry from the caller's list. When editable, each participant other than the
 * logged-in user shows a delete button. Tapping it removes that position, calls the optional
 * `EventDeleteCallback`, and refreshes the rows.
 */
package com.baidu.android.dragonball.business.movement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.ContactCache;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.callback.EventDeleteCallback;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.baidu.android.dragonball.login.LoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventAddFriendsAdapter extends BaseAdapter {
    List<Participant> participants;
    private Context context;
    DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private ViewHolder holder;
    private EventDeleteCallback deleteCallback;
    /**
     * Boxed and unboxed inside getView, so setEditable must not be given null.
     */
    private Boolean editable;

    public EventAddFriendsAdapter(Context context, List<Participant> participants) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.participants = participants;
        editable = false;
        // One placeholder drawable covers the loading, empty-URI and failed states.
        displayOptions = new DisplayImageOptions.Builder()
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageOnLoading(R.drawable.confirm_customer_img_bg_list)
                .showImageForEmptyUri(R.drawable.confirm_customer_img_bg_list)
                .showImageOnFail(R.drawable.confirm_customer_img_bg_list)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The other methods assume it is non-null.
        return participants != null ? participants.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return participants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Participant participant = participants.get(position);

        // A new row stores its widgets in a holder tag, and a recycled row reads that tag back.
        // The `holder` field only ever points at the row being bound.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.event_detail_layout_avatar, null);
            holder.nameText = (TextView) view.findViewById(R.id.event_names);
            holder.avatarView = (ImageView) view.findViewById(R.id.event_invite_friends_icon);
            holder.deleteButton = (ImageButton) view.findViewById(R.id.detail_event_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Picks the first non-empty value of friendNoteName, noteName, nickname, then phone. A
        // phone number is replaced by the contact-cache name when one exists. If every field is
        // empty, name stays null.
        String name = null;
        if (participant.friendNoteName != null && participant.friendNoteName.length() > 0) {
            name = participant.friendNoteName;
        } else if (participant.noteName != null && participant.noteName.length() > 0) {
            name = participant.noteName;
        } else if (participant.nickname != null && participant.nickname.length() > 0) {
            name = participant.nickname;
        } else if (participant.phone != null && participant.phone.length() > 0) {
            name = participant.phone;
            String cache_name = ContactCache.getInstance().getNameByPhone(participant.phone);
            if (cache_name != null) {
                name = cache_name;
            }
        }
        // The logged-in user gets a fixed label instead of a looked-up name.
        if (LoginManager.INSTANCE.getUserInfo().userid == participant.userId) {
            holder.nameText.setText("\u6211");
        } else {
            holder.nameText.setText(name);
        }
        ImageLoader.getInstance().displayImage(participant.avatarURL, holder.avatarView, displayOptions);

        // INVISIBLE rather than GONE, so rows keep the same layout whether or not the button
        // shows.
        if (editable && LoginManager.INSTANCE.getUserInfo().userid != participant.userId) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // Re-bound on every getView call so the click removes the current `position`, not the one
        // the recycled row held before. The callback runs before the rows refresh.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                participants.remove(position);
                if (deleteCallback != null) {
                    deleteCallback.onEventDelete();
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    public final void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public final void setDeleteCallback(EventDeleteCallback callback) {
        this.deleteCallback = callback;
    }

    public final class ViewHolder {
        public ImageView avatarView;
        public TextView nameText;
        public ImageButton deleteButton;
    }
}
