/*
 * Hosts the app's main screen: a sliding menu whose MenuFragment sits behind the content, plus the
 * content fragment in menu_fragment_frame. Callers launch it through the static helpers, which put
 * a fragment tag both in the intent extra and in the static pendingFragment. onCreate also copies
 * the extra into pendingFragment. onResume hands any pending tag to MenuMonitor and then clears
 * it. The push service starts in onCreate, and unread push info is requested at creation and again
 * each time the menu starts opening.
 */
package com.baidu.android.dragonball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.agile.framework.adapter.AdapterProvider;
import com.baidu.agile.framework.log.LogTool;
import com.baidu.agile.framework.view.widgets.slidingmenu.lib.SlidingMenu;
import com.baidu.agile.framework.view.widgets.slidingmenu.lib.app.SlidingFragmentActivity;
import com.baidu.android.dragonball.business.user.center.PersonalCenterFragment;
import com.baidu.android.dragonball.menu.MenuFragment;
import com.baidu.android.dragonball.menu.MenuMonitor;
import com.baidu.android.dragonball.pushmsg.PushMessageCenter;
import com.baidu.android.dragonball.utils.ListScrollTask;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.sdk.tools.SystemUtil;
import com.baidu.android.sdk.tools.Utils;

public class MainActivity extends SlidingFragmentActivity implements SlidingMenu.OnClosedListener,
        SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener, ListScrollTask.IScrollListActivity {

    private MenuFragment menuFragment;
    private SlidingMenu slidingMenu;

    /**
     * Static so it survives into whichever instance resumes next; a running instance reached
     * through onNewIntent never reads the extra, so this field carries the tag.
     */
    private static String pendingFragment = null;

    public static void startWithFragment(Context context, String tag) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-Activity context, such as an application or service context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment", tag);
        pendingFragment = tag;
        context.startActivity(intent);
    }

    public static void startWithFragmentClearTop(Context context, String tag) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP also removes any activities stacked above an existing MainActivity, so that
        // instance comes back to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fragment", tag);
        pendingFragment = tag;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the push service using the API key read from the app's meta-data entry
        // baidu_push_api_key.
        PushManager.startWork(getApplicationContext(), 0,
                Utils.getMetaValue(this, "baidu_push_api_key"));
        setContentView(R.layout.activity_main);

        // The menu layout becomes the view behind the content, and it must exist before
        // MenuFragment is placed into its menu_frame.
        setBehindContentView(getLayoutInflater().inflate(R.layout.activity_main_menu, null));
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        menuFragment = new MenuFragment();
        t.replace(R.id.menu_frame, menuFragment);
        // commit is asynchronous, so the menu fragment's views may not exist until later; that is
        // why tag selection waits for onResume.
        t.commit();
        // 设置滑动菜单
        slidingMenu = helper.getSlidingMenu();
        slidingMenu.setOnOpenedListener(this);
        slidingMenu.setOnClosedListener(this);
        slidingMenu.setOnOpenListener(this);
        // The behind offset comes from a dimension resource, and the int cast truncates any
        // fractional pixels.
        slidingMenu.setBehindOffset((int) getResources().getDimension(R.dimen.slidingmenu_behind_offset));
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(1);
        PushMessageCenter.getInstance().requestUnreadInfo();

        String tag = getIntent().getStringExtra("fragment");
        // A fresh launch leaves the fragment to onResume, once the menu's views exist.
        if (tag != null) {
            pendingFragment = tag;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent. The tag itself reaches onResume through
        // pendingFragment, which the static helper set before starting.
        setIntent(intent);
    }

    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // toggle opens the menu when it is closed and closes it when it is open.
        helper.getSlidingMenu().toggle();
    }

    @Override
    public void onTitleBarRightButtonClick(View v) {
        super.onTitleBarRightButtonClick(v);
        // Right title-bar clicks go to the current content fragment only when it is a
        // BaseFragment; any other fragment ignores them.
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.menu_fragment_frame);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTitleBarRightButtonClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdapterProvider.getAppUpdateAdapter().checkUpdate(true, false);
        if (pendingFragment != null) {
            // Clearing after selection stops the same tag from being selected again on later
            // resumes, for example after returning from another activity.
            MenuMonitor.getInstance().select(pendingFragment);
            pendingFragment = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTool.logDebug("main", "onDestroy");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only with the menu closed does it fall through to normal
        // back handling.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onOpened() {
    }

    @Override
    public final void i() {
    }

    @Override
    public final void onClosed() {
    }

    @Override
    public final void onOpen() {
        // Refreshes unread push info each time the menu begins to open, so its counts are current
        // when it shows.
        PushMessageCenter.getInstance().requestUnreadInfo();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 0 toggles the menu; any other code is ignored.
            if (msg.what == 0) {
                toggle();
            }
        }
    };

    /*
     * 滚动list
     */
    @Override
    public final int getTopOffset() {
        // Gives the scroll offset for the current content fragment. With 44 dp at a density of
        // 2.0, PersonalCenterFragment would get -88 px.
        Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.menu_fragment_frame);
        // Only PersonalCenterFragment gets a negative offset, 44 dp passed through
        // SystemUtil.dip2px. All other fragments return 0.
        if (fragment instanceof PersonalCenterFragment) {
            return -SystemUtil.dip2px(this, 44);
        }
        return 0;
    }
}
