/*
 * Lets the user pick who can see a feed post: option views map to types 1 (anyone), 2 (all
 * friends), 3 (chosen friends) and 4 (chosen friends to exclude). It starts from the type and
 * contacts already saved in FeedDataManager. The friends and exclude lists are kept apart, so
 * switching between options 3 and 4 keeps each pick. Options 3 and 4 open SelectFriendsActivity,
 * and the picks come back through onActivityResult. Nothing reaches the manager until the right
 * title button calls setPermission.
 */
package com.baidu.android.dragonball.business.superplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.SelectFriendsActivity;
import com.baidu.android.sdk.log.LogUtil;

import java.util.ArrayList;

/**
 * Feed 权限设置
 */
public class FeedPermissionActivity extends BaseActivity {

    private ImageView firstCheck;
    private ImageView secondCheck;
    private ImageView thirdCheck;
    private ImageView fourthCheck;

    private TextView friendsNamesText;
    private TextView excludeNamesText;

    private View friendsRow;
    private View excludeRow;

    private View anyoneOption;
    private View allFriendsOption;
    private View selectFriendsOption;
    private View selectExcludeOption;

    private FeedDataManager feedManager;

    /**
     * Contacts picked for type 3; it survives switching to another option.
     */
    ArrayList<Contact> friendsList;  //该selectList用于请求单独朋友，更改权限类型始终保留位于对应的临时类型中

    /**
     * Contacts picked for type 4, kept the same way as friendsList.
     */
    ArrayList<Contact> excludeList;

    /**
     * The list that Save passes to the manager; it follows the option currently chosen.
     */
    ArrayList<Contact> selectedList;  //请求朋友后，将数据保留到临时类型中的selectList便于退出操作时取出相应的数据

    /**
     * Starts at 1 but is replaced right away by the manager's saved type.
     */
    int permissionType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        feedManager = FeedDataManager.getInstance();
        permissionType = feedManager.getPermissionType();
        // The cast needs the manager to hold an ArrayList or null. Lists saved from this screen
        // are ArrayLists.
        selectedList = (ArrayList<Contact>) feedManager.getContacts();
        // The saved contacts seed only the list that matches the saved type; the other list stays
        // null until the user picks.
        if (permissionType == 3) {
            friendsList = selectedList;
        }
        if (permissionType == 4) {
            excludeList = selectedList;
        }
        firstCheck = (ImageView) findViewById(R.id.first_check);
        secondCheck = (ImageView) findViewById(R.id.second_check);
        thirdCheck = (ImageView) findViewById(R.id.third_check);
        fourthCheck = (ImageView) findViewById(R.id.fourth_check);
        friendsNamesText = (TextView) findViewById(R.id.friends_names);
        excludeNamesText = (TextView) findViewById(R.id.exclude_names);
        friendsRow = findViewById(R.id.friends_names_row);
        excludeRow = findViewById(R.id.exclude_names_row);
        anyoneOption = findViewById(R.id.option_anyone);
        allFriendsOption = findViewById(R.id.option_all_friends);
        selectFriendsOption = findViewById(R.id.option_select_friends);
        selectExcludeOption = findViewById(R.id.option_select_exclude);
        anyoneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options 1 and 2 clear the selection, so Save then passes no contacts.
                permissionType = 1;
                selectedList = null;
                refreshPermissionViews();
            }
        });
        allFriendsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionType = 2;
                selectedList = null;
                refreshPermissionViews();
            }
        });
        selectFriendsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type changes before the picker opens, so if the picker is cancelled, option
                // 3 stays chosen with the earlier friendsList.
                permissionType = 3;
                selectedList = friendsList;
                refreshPermissionViews();
                // Request code 1 sends the picker's result to case 1 in onActivityResult.
                SelectFriendsActivity.start(FeedPermissionActivity.this, 1, friendsList);
            }
        });
        selectExcludeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionType = 4;
                selectedList = excludeList;
                refreshPermissionViews();
                // Request code 2 sends the result to case 2.
                SelectFriendsActivity.start(FeedPermissionActivity.this, 2, excludeList);
            }
        });
        refreshPermissionViews();
    }

    /**
     * 刷新选择联系人操作后view
     */
    public final void refreshPermissionViews() {
        // Everything is hidden first, then one check is shown. A name row appears only for types 3
        // and 4, and only when the names are non-empty.
        firstCheck.setVisibility(View.INVISIBLE);
        secondCheck.setVisibility(View.INVISIBLE);
        thirdCheck.setVisibility(View.INVISIBLE);
        fourthCheck.setVisibility(View.INVISIBLE);
        friendsRow.setVisibility(View.GONE);
        excludeRow.setVisibility(View.GONE);
        switch (permissionType) {
            case 1:
                firstCheck.setVisibility(View.VISIBLE);
                break;
            case 2:
                secondCheck.setVisibility(View.VISIBLE);
                break;
            case 3:
                thirdCheck.setVisibility(View.VISIBLE);
                String friendsNames = joinContactNames(friendsList);
                if (!TextUtils.isEmpty(friendsNames)) {
                    friendsRow.setVisibility(View.VISIBLE);
                    friendsNamesText.setText(friendsNames);
                }
                break;
            case 4:
                fourthCheck.setVisibility(View.VISIBLE);
                String excludeNames = joinContactNames(excludeList);
                if (!TextUtils.isEmpty(excludeNames)) {
                    excludeRow.setVisibility(View.VISIBLE);
                    excludeNamesText.setText(excludeNames);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins like FeedDataManager.getContactNames: non-null show names with "、" between them, or ""
     * for a null or empty list.
     */
    private static String joinContactNames(ArrayList<Contact> list) {
        StringBuilder temp = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (0 != temp.length()) {
                        temp.append("、");
                    }
                    temp.append(list.get(i).getShowName());
                }
            }
        }
        String log = "sb.toString() " + temp.toString();
        LogUtil.logStart();
        return temp.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String log = "onActivityResult resultCode= "
                + resultCode + "; requestCode = " + requestCode;
        LogUtil.logStart();
        // Only RESULT_OK results are handled, so a cancelled picker leaves both lists as they
        // were. data must then carry the "selected" list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    friendsList = data.getParcelableArrayListExtra("selected");
                    this.selectedList = friendsList;
                    String friendsNames = joinContactNames(friendsList);
                    // Unlike refreshPermissionViews, the row is shown even for an empty pick, with
                    // placeholder text in place of names.
                    friendsRow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(friendsNames)) {
                        friendsNamesText.setText(friendsNames);
                    } else {
                        friendsNamesText.setText(getResources().getString(R.string.feed_no_select));
                    }
                    break;
                case 2:
                    excludeList = data.getParcelableArrayListExtra("selected");
                    this.selectedList = excludeList;
                    String excludeNames = joinContactNames(excludeList);
                    this.excludeRow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(excludeNames)) {
                        excludeNamesText.setText(excludeNames);
                    } else {
                        excludeNamesText.setText(getResources().getString(R.string.feed_no_select));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void initTitleBar() {
        setTitleText(getResources().getString(R.string.feed_permi_title));
        setRightButtonText(getResources().getString(R.string.feed_save));
        setLeftButtonText(getResources().getString(R.string.feed_cancel));
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        super.onTitlebarLeftButtonClick(view);
        // Cancel leaves the manager as it was, so a choice saved on an earlier visit stays.
        finish();
    }

    @Override
    public void onTitleBarRightButtonClick(View view) {
        super.onTitleBarRightButtonClick(view);
        LogTool.logDebug("FeedPermissionActivity", "onTitleBarRightButtonClick");
        // Saves the current type with the list of that option: choosing option 4 and picking two
        // contacts saves type 4 with those two.
        feedManager.setPermission(permissionType, selectedList);
        finish();
    }
}
