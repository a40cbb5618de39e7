/*
 * Binds a list of PushMessage objects to notification rows, reusing row views through a ViewHolder
 * stored in each row's tag. Each row shows the poster's avatar and name, or the creator's phone
 * when there is no poster, plus the message content and a time header. The header appears only
 * when the row's minute-level timestamp differs from the previous row's. Row taps are reported to
 * OnNotificationClickListener by position, which the fragment maps back through getMessage.
 */
package com.baidu.android.dragonball.business.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通知列表的Adapter
 */
public class NotificationListAdapter extends BaseAdapter {

	public interface OnNotificationClickListener {
		public void onItemClick(int position);
	}

	private List<PushMessage> messages = new ArrayList<PushMessage>();

	/**
	 * Minute precision decides grouping in getView: two neighbouring rows that format to the same
	 * minute share the header of the first.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	private LayoutInflater inflater;

	OnNotificationClickListener clickListener;

	public NotificationListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public final PushMessage getMessage(int index) {
		return messages.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notification_list_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PushMessage message = messages.get(position);
		// An updateTime of 0 is treated as unset and falls back to createTime; the same rule is
		// applied to the previous row below, so both compare alike.
		long time = message.updateTime == 0 ? message.createTime
				: message.updateTime;
		String dateStr = dateFormat.format(new Date(time));
		boolean hasDateGroup = false;
		if (position != 0) {
			PushMessage pre = messages.get(position - 1);
			long preTime = pre.updateTime == 0 ? pre.createTime
					: pre.updateTime;
			String preStr = dateFormat.format(new Date(preTime));
			if (!dateStr.equals(preStr))
				hasDateGroup = true;
		} else {
			// The first row always gets a header, since there is no previous row to compare with.
			hasDateGroup = true;
		}
		if (hasDateGroup) {
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(dateStr);
		} else {
			holder.timeTv.setVisibility(View.GONE);
		}

		if (message.poster != null) {
			if (!TextUtils.isEmpty(message.poster.avatarURL)) {
				ImageLoader.getInstance().displayImage(
						message.poster.avatarURL, holder.userIconIv);
			} else {
				holder.userIconIv
						.setImageResource(R.drawable.default_img_contact_img_height);
			}

			// Name priority is friendNoteName, then nickname, then empty text; the explicit empty
			// string clears a name left over from a recycled row.
			if (!TextUtils.isEmpty(message.poster.friendNoteName)) {
				holder.userNameTv.setText(message.poster.friendNoteName);
			} else {
				if (!TextUtils.isEmpty(message.poster.nickname)) {
					holder.userNameTv.setText(message.poster.nickname);
				} else {
					holder.userNameTv.setText("");
				}
			}
		} else {
			holder.userIconIv
					.setImageResource(R.drawable.default_img_contact_img_height);
			if (!TextUtils.isEmpty(message.creatorPhone)) {
				holder.userNameTv.setText(message.creatorPhone);
			} else {
				holder.userNameTv.setText("");
			}
		}
		holder.contentTv.setText(message.content);

		if (clickListener != null) {
			// The listener captures this row's position and is replaced each time the row is
			// rebound, so a recycled view reports its current position.
			holder.actionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onItemClick(position);
				}
			});
		}

		return convertView;
	}

	public final void setClickListener(OnNotificationClickListener l) {
		clickListener = l;
	}

	public final void setMessages(List<PushMessage> msgs) {
		// A null list becomes an empty one, so getCount never dereferences null; a non-null list
		// is kept by reference, and notifyDataSetChanged drives the fragment's empty-state
		// observer.
		if (msgs == null) {
			messages = new ArrayList<PushMessage>();
		} else {
			messages = msgs;
		}

		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView timeTv;// 时间
		private ImageView userIconIv;
		private View actionView;
		private TextView userNameTv;
		private TextView contentTv;

		public ViewHolder(View v) {
			timeTv = (TextView) v.findViewById(R.id.notification_time_tv);
			userIconIv = (ImageView) v
					.findViewById(R.id.notification_user_icon_iv);
			actionView = v.findViewById(R.id.notification_list_item_layout);
			userNameTv = (TextView) v.findViewById(R.id.notification_user_name);
			contentTv = (TextView) v.findViewById(R.id.notification_content_tv);
		}
	}
}
