package com.baidu.android.dragonball.business.friends;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.adapter.BaseAlphaSectionedAdapter;
import com.baidu.android.dragonball.business.friends.adapter.BaseSingleSelectSectionAdapter;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.sdk.tools.ViewHolderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Binds one picker row: the shown name, a circular avatar and the checkbox state.
 */
class SelectSingleFriendsActivity$2 extends BaseSingleSelectSectionAdapter<Contact>
{
    final SelectSingleFriendsActivity activity;

    SelectSingleFriendsActivity$2(final SelectSingleFriendsActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void bindItemView(final View view, final BaseAlphaSectionedAdapter.ViewBeanWrapper viewBeanWrapper) {
        // The cast holds because the activity only ever passes a Contact list to setData.
        final String showName = ((Contact)viewBeanWrapper.bean).getShowName();
        ((TextView) ViewHolderUtil.get(view, R.id.name)).setText(showName);
        ImageLoader.getInstance().displayImage(((Contact)viewBeanWrapper.bean).avatarURL, (ImageView)ViewHolderUtil.get(view, R.id.head_image), ImageLoaderOptions.circleOptions);
        // getItemView sets the checkbox again right after this call, so both must read
        // wrapper.selected or the row would flicker between states.
        ViewHolderUtil.get(view, R.id.checkbox).setSelected(viewBeanWrapper.selected);
    }
}
