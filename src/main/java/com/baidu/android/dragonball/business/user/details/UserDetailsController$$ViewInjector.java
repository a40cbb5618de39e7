/*
 * Wires a UserDetailsController to views found under source: six InformationTextView fields, the
 * InformationLayout, the delete button, and the head icon with its edit overlay. The delete button
 * and the head icon also get click listeners that both forward to handleClick, which branches on
 * the view id. reset nulls all ten fields that inject sets, but leaves both click listeners
 * attached to their views.
 */
package com.baidu.android.dragonball.business.user.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.view.widgets.InformationLayout;
import com.baidu.android.dragonball.view.widgets.InformationTextView;

/**
 * Controller ButterKnife injector
 * 
 */
public class UserDetailsController$$ViewInjector 
{
    /**
     * target is final so the anonymous listeners below can capture it; the controller's
     * constructor reaches this through ButterKnife.inject(this, view), with its root view as
     * source.
     */
    public static void inject(ButterKnife.Finder finder, final UserDetailsController target, Object source)
    {
        target.nameView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_name, "field 'mNameView'");
        target.noteView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_note, "field 'mNoteView'");
        target.constellationView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_constellation, "field 'mConsView'");
        target.sexView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_sex, "field 'mSexView'");
        target.phoneView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_phone, "field 'mPhoneView'");
        target.signatureView = (InformationTextView) finder.findRequiredView(source, R.id.user_details_item_signature, "field 'mSignatureView'");
        target.informationLayout = (InformationLayout) finder.findRequiredView(source, R.id.user_details_information_layout, "field 'mInformationLayout'");
        // The quoted description only appears in the error if the id is missing. For the user's
        // own profile handleClick treats this button as logout; for a contact it shows a delete
        // confirmation.
        View view = finder.findRequiredView(source, R.id.user_details_delete_btn, "field 'mDeleteBtn' and method 'onClick'");
        target.deleteButton = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public final void onClick(View view) 
                {
                    target.handleClick(view);
                }
        });
        // The local view is reused for the head icon. In edit mode on the own profile a click
        // opens the image picker; otherwise it shows the avatar in a dialog.
        view = finder.findRequiredView(source, R.id.user_details_usericon, "field 'mUserHeadIcon' and method 'onClick'");
        target.userHeadIcon = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public final void onClick(View view) 
                {
                    target.handleClick(view);
                }
        });
        // The edit overlay gets no listener; toggleEditMode only fades its alpha between 0 and 1.
        target.userHeadEditIcon = (ImageView) finder.findRequiredView(source, R.id.user_details_usericonedit, "field 'mUserHeadEidtIcon'");
    }

    public static void reset(UserDetailsController target)
    {
        target.nameView = null;
        target.noteView = null;
        target.constellationView = null;
        target.sexView = null;
        target.phoneView = null;
        target.signatureView = null;
        target.informationLayout = null;
        target.deleteButton = null;
        target.userHeadIcon = null;
        target.userHeadEditIcon = null;
    }
}
