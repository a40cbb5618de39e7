/*
 * Binds `Event` entries to plan rows, each showing times, subject, the inviter's rounded avatar
 * and name, response counts, a date label, and a location button that opens `PoiMapHelper`'s
 * external map. The `events` list is kept as the same object the caller passed in, so the owning
 * fragment can change it and then call notifyDataSetChanged. Regular or compact row layouts are
 * chosen only when a row is first inflated, so `setCompactMode` has to run before any rows exist.
 * A divider row marks the start of each new start day, judged only against the previous entry, so
 * grouping relies on the list's order.
 */
package com.baidu.android.dragonball.business.movement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.ContactCache;
import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.utils.EventUtils;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.android.dragonball.login.LoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class EventPlanAdapter extends BaseAdapter {

    private List<Event> events;
    DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private ViewHolder holder;

    private Context context;
    /**
     * Read only when a row is inflated. A recycled row keeps whichever layout it was created with.
     */
    private boolean compactMode;

    public EventPlanAdapter(Context context, List<Event> list) {
        inflater = LayoutInflater.from(context);
        events = list;
        this.context = context;
        this.compactMode = false;

        // Corners are rounded with a radius of 40 in RoundedBitmapDisplayer's units, and one
        // placeholder covers loading, empty-URI and failure.
        displayOptions = new DisplayImageOptions.Builder()
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.confirm_customer_img_bg_list)
                .showImageForEmptyUri(R.drawable.confirm_customer_img_bg_list)
                .showImageOnFail(R.drawable.confirm_customer_img_bg_list)
                .displayer(new RoundedBitmapDisplayer(40))
                .build();
    }

    @Override
    public int getCount() {
        // Unlike the participant adapter, there is no null check, so the list must be non-null.
        return events.size();
    }

    @Override
    public Object getItem(int i) {
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Event event = events.get(position);
        if (view == null) {
            holder = new ViewHolder();
            if (!compactMode) {
                view = inflater.inflate(R.layout.event_fragment_plan_item, null);
            } else {
                view = inflater.inflate(R.layout.event_fragment_plan_item_compact, null);
            }

            holder.dateRow = (LinearLayout) view.findViewById(R.id.date_row);
            holder.startDate = (TextView) view.findViewById(R.id.plan_startDate);
            holder.endDate = (TextView) view.findViewById(R.id.plan_endDate);
            holder.locationButton = (Button) view.findViewById(R.id.plan_location);
            holder.startTime = (TextView) view.findViewById(R.id.plan_startTime);
            holder.endTime = (TextView) view.findViewById(R.id.plan_endTime);
            holder.subject = (TextView) view.findViewById(R.id.plan_subject);
            holder.avatarView = (ImageView) view.findViewById(R.id.plan_avatarView);
            holder.inviterText = (TextView) view.findViewById(R.id.plan_detail_inviter);
            holder.agreedCount = (TextView) view.findViewById(R.id.plan_confirm_number);
            holder.consideringLabel = (TextView) view.findViewById(R.id.plan_wait_confirm_label);
            holder.rejectedLabel = (TextView) view.findViewById(R.id.plan_rejecte_confirm_label);
            holder.rejectedCount = (TextView) view.findViewById(R.id.plan_rejecte_confirm_number);
            holder.consideringCount = (TextView) view.findViewById(R.id.plan_wait_confirm_number);
            holder.title = (TextView) view.findViewById(R.id.plan_title);
            holder.divider = (LinearLayout) view.findViewById(R.id.divider);
            holder.dateLabel = (TextView) view.findViewById(R.id.plan_date_label);
            holder.layoutContainer = (ViewGroup) view.findViewById(R.id.layout_container);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Holds the row position. The click handler below uses the captured event instead.
        holder.locationButton.setTag(position);

        holder.startTime.setText(EventUtils.formatDateWithPattern(event.getStartTime(), "HH:mm"));
        holder.endTime.setText(EventUtils.formatDateWithPattern(event.getEndTime(), "HH:mm"));

        holder.subject.setText(event.getSubject());
        ImageLoader.getInstance().displayImage(event.getInviter().avatarURL, holder.avatarView, displayOptions);

        // Same fallback order as the participant rows: friendNoteName, noteName, nickName, then
        // phone, with a contact-cache name taking the place of a bare phone number.
        String name = null;
        if (event.getInviter().friendNoteName != null && event.getInviter().friendNoteName.length() > 0) {
            name = event.getInviter().friendNoteName;
        } else if (event.getInviter().noteName != null && event.getInviter().noteName.length() > 0) {
            name = event.getInviter().noteName;
        } else if (event.getInviter().nickName != null && event.getInviter().nickName.length() > 0) {
            name = event.getInviter().nickName;
        } else if (event.getInviter().phone != null && event.getInviter().phone.length() > 0) {
            name = event.getInviter().phone;
            String cache_name = ContactCache.getInstance().getNameByPhone(event.getInviter().phone);
            if (cache_name != null) {
                name = cache_name;
            }
        }

        // Only when the logged-in user is the inviter are the rejected and considering counts
        // shown. Otherwise they are hidden with INVISIBLE, which keeps their space.
        if (LoginManager.INSTANCE.getUserInfo().userid == event.getInviter().userId) {
            String formatStr = context.getResources().getString(R.string.me);
            holder.inviterText.setText(formatStr);

            holder.rejectedCount.setVisibility(View.VISIBLE);
            holder.consideringCount.setVisibility(View.VISIBLE);
            holder.consideringLabel.setVisibility(View.VISIBLE);
            holder.rejectedLabel.setVisibility(View.VISIBLE);
            holder.rejectedCount.setText("" + event.getRejectedCount());
            holder.consideringCount.setText(""+(event.getConsideringCount()));

        } else {
            String formatStr = context.getResources().getString(R.string.inviter_is);
            String formattedInviter = String.format(formatStr, name);

            holder.inviterText.setText(formattedInviter);
            holder.rejectedCount.setVisibility(View.INVISIBLE);
            holder.consideringCount.setVisibility(View.INVISIBLE);
            holder.consideringLabel.setVisibility(View.INVISIBLE);
            holder.rejectedLabel.setVisibility(View.INVISIBLE);
        }
        // Shows the agreed count plus one, so 3 agreed displays as 4.
        holder.agreedCount.setText(""+(event.getAgreedCount()+1));
        // Compares day strings: if the start day equals the current day, the row shows the "today"
        // string, otherwise the yyyy-MM-dd date.
        if (EventUtils.formatDateWithPattern(event.getStartTime(), "yyyy-MM-dd").equals(EventUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            holder.dateLabel.setText(context.getResources().getString(R.string.today));
        } else {
            holder.dateLabel.setText(EventUtils.formatDateWithPattern(event.getStartTime(), "yyyy-MM-dd"));
        }
        holder.title.setText(event.getTitle());

        // The container's layout params are changed and set back, so the new height takes effect
        // even on a recycled row.
        ViewGroup.LayoutParams params = holder.layoutContainer.getLayoutParams();

        // A same-day event hides the date row and uses the shorter height. A cross-day event shows
        // both MM-dd dates with the taller height.
        if (!EventUtils.isDifferentDay(event.getStartTime(), event.getEndTime())) {
            holder.dateRow.setVisibility(View.GONE);
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.event_plan_container_height);
        } else {
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.event_plan_container_height_crossday);
            holder.dateRow.setVisibility(View.VISIBLE);
            holder.startDate.setText(EventUtils.formatDateWithPattern(event.getStartTime(),
                    "MM-dd"));
            holder.endDate.setText(EventUtils.formatDateWithPattern(event.getEndTime(),
                    "MM-dd"));
        }
        holder.layoutContainer.setLayoutParams(params);

        // Re-bound on every call so a recycled row opens the map for the event now shown.
        holder.locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiMapHelper.openExternalMap(context, event.getLocation(), event.getAddress());
            }
        });

        // the date header is shown only on the first event of each day
        String currentDateStr = EventUtils
                .formatDateWithPattern(event.getStartTime(), "yyyy-MM-dd");
        // Example: if rows 3 and 4 share a start day, row 4 hides its divider and row 3 keeps its
        // own, while row 0 always shows one.
        if (position != 0) {
            String prevDateStr = EventUtils.formatDateWithPattern(
                    events.get(position - 1).getStartTime(), "yyyy-MM-dd");

            if (currentDateStr.equalsIgnoreCase(prevDateStr) && position != 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * There is no way to switch back. Call it before the list first asks for rows.
     */
    public final void setCompactMode() {
        compactMode = true;
    }

    public final class ViewHolder {
        public LinearLayout dateRow;
        public TextView startDate;
        public TextView endDate;
        public Button locationButton;
        public TextView startTime;
        public TextView endTime;
        public TextView subject;
        public ImageView avatarView;
        public TextView inviterText;
        public TextView agreedCount;
        public TextView consideringLabel;
        public TextView rejectedLabel;
        public TextView rejectedCount;
        public TextView consideringCount;
        public TextView title;
        public TextView dateLabel;
        public ViewGroup layoutContainer;
        public LinearLayout divider;
    }
}
