/*
 * Drives the event screens as logged-in users against the server that TestSupport runs, with a
 * calendar provider registered before each test. Events are set up either through the app's own
 * EventRequestManager, as the logged-in user, or as CREATOR through a raw server call. The screens
 * are reached by menu clicks and started intents that started captures. Results that Robolectric
 * does not deliver on its own, from the friend picker and from the detail screen back to the plan
 * list, are handed over with receiveResult. Each test then checks both the screens and the server
 * copy fetched by id.
 */
package com.baidu.android.dragonball.business.movement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.TestSupport;
import com.baidu.android.dragonball.bean.PhoneContactBean;
import com.baidu.android.dragonball.business.friends.HanFriendsActivity;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.network.CreateEventResponse;
import com.baidu.android.dragonball.business.movement.network.EventRequestManager;
import com.baidu.android.dragonball.business.movement.network.GetEventByIdResponse;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The event jobs: plans and past plans from the side menu, creating an event from a
 * place, the detail screen as invitee and as creator, opening an event by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * CREATOR is the phone that creates events in most tests, and FRIEND and OTHER are the phones
     * that get invited.
     */
    private static final String CREATOR = "13800000001";
    private static final String FRIEND = "13800000002";
    private static final String OTHER = "13800000003";

    @Rule
    public final TestRule freshApp = TestSupport.app();

    /**
     * The provider lists are static, so they are cleared first. The provider is then registered
     * under the calendar authority, where the app's calendar writes are sent.
     */
    @Before
    public void setUp() {
        CalendarProviderStandIn.reset();
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
    }

    /**
     * Four events: two on the same day tomorrow, one from 23:00 on 31 December next year running
     * two hours into 1 January, and one yesterday. The current plans are the first three, and the
     * past list holds only yesterday's.
     */
    @Test
    public void planListGroupsByDayAndSwitchesToPastPlans() {
        MainActivity main = mainAs(CREATOR, "阿甲");
        createEvent("早午餐", at(1, 10), at(1, 11));
        createEvent("下午茶", at(1, 14), at(1, 15));
        Calendar newYearsEve = Calendar.getInstance();
        // The year is set to next year so this event is always in the future and sorts last.
        // Ending at 23:00 plus 2 hours gives 01:00 on 1 January, hence dates 12-31 and 01-01.
        newYearsEve.set(newYearsEve.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31, 23, 0, 0);
        createEvent("跨年", newYearsEve.getTimeInMillis(), newYearsEve.getTimeInMillis() + 2 * 3600000L);
        createEvent("昨天的聚会", at(-1, 10), at(-1, 11));

        openMenuItem(main, R.id.menu_item_plan);
        ListView list = (ListView) main.findViewById(R.id.event_plan_listView);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        View first = rows.getView(0, null, list), second = rows.getView(1, null, list), third = rows.getView(2, null, list);
        // the day header only on the first plan of each day
        assertEquals(View.VISIBLE, first.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.divider).getVisibility());
        // a plan that runs into the next month (and year) shows its date range
        assertEquals(View.GONE, first.findViewById(R.id.date_row).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.date_row).getVisibility());
        assertEquals("12-31", text(third, R.id.plan_startDate));
        assertEquals("01-01", text(third, R.id.plan_endDate));
        assertEquals("我", text(first, R.id.plan_detail_inviter));

        // This button leads to the past plans, where only yesterday's event is listed.
        main.findViewById(R.id.add_new_plan_button).performClick();
        TestSupport.settle();
        ListView past = (ListView) main.findViewById(R.id.event_past_plan_list);
        TestSupport.waitUntil(() -> past.getAdapter() != null);
        assertEquals(1, past.getAdapter().getCount());
        assertEquals("昨天的聚会", text(past.getAdapter().getView(0, null, past), R.id.plan_subject));

        main.findViewById(R.id.switch_past_plan).performClick();
        TestSupport.settle();
        ListView back = (ListView) main.findViewById(R.id.event_plan_listView);
        TestSupport.waitUntil(() -> back.getAdapter() != null && back.getAdapter().getCount() == 3);

        // the user leaves the list while it loads, then the connection drops with the network
        TestSupport.server().hold("events/getEventList");
        openMenuItem(main, R.id.menu_item_invitation);
        main.findViewById(R.id.menu_item_plan).performClick();
        // The wait for the list to appear and then disappear makes sure the plans screen was
        // really built and then removed.
        TestSupport.waitUntil(() -> main.findViewById(R.id.event_plan_listView) != null);
        main.findViewById(R.id.menu_item_invitation).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.event_plan_listView) == null);
        // With no active network info, the app sees no connection. Stopping the server as well
        // means no held reply can still come back.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.stopServer();
        TestSupport.settle();

        // with no network the list says so
        reopenPlans(main);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates an event from place 1 with one invited friend. The create screen must then return to
     * the main screen and write one calendar event with one reminder. The plans list and the
     * friend's received invitations must both show the new event.
     */
    @Test
    public void createEventFromPlaceInvitesFriendsAndWritesCalendar() {
        MainActivity main = mainAs(CREATOR, "阿甲");
        EventCreateActivity create = openCreateFromPlace();

        // pick two people in the friend picker, then drop one of them in edit mode
        pickPhones(create, create.findViewById(R.id.add_friend_text), FRIEND, OTHER);
        GridView grid = (GridView) create.findViewById(R.id.event_friends_invitation);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("已邀请2人", text(create, R.id.participants_count));
        // This click puts the invitee grid into delete mode, which shows the delete mark on each
        // cell.
        create.findViewById(R.id.select_all_container).performClick();
        cellNamed(grid, OTHER).findViewById(R.id.detail_event_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("已邀请1人", text(create, R.id.participants_count));

        create.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写活动主题", ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.event_subject_input)).setText("周末小聚");
        // The wait for finishing runs inside started, so the start of the main screen is captured
        // before started returns.
        Intent next = started(() -> {
            create.findViewById(R.id.submit_btn).performClick();
            TestSupport.waitUntil(create::isFinishing);
        });
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("已将行程添加进您的日历", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CalendarProviderStandIn.events.size());
        assertEquals("周末小聚", CalendarProviderStandIn.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // The location is the address of place 1 as the place screen loaded it, not the title
        // given to the event.
        assertEquals("北京市西城区后海南沿", CalendarProviderStandIn.events.get(0).getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1, CalendarProviderStandIn.reminders.size());

        // in the creator's plans, and among the invited friend's invitations
        openMenuItem(main, R.id.menu_item_plan);
        ListView list = (ListView) main.findViewById(R.id.event_plan_listView);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals("周末小聚", text(list.getAdapter().getView(0, null, list), R.id.plan_subject));
        JsonObject invitations = TestSupport.call(TestSupport.otherUser(FRIEND, "阿乙"), "events/getReceivedInvitations", "{}");
        assertEquals("周末小聚", invitations.getAsJsonArray("invitationList").get(0).getAsJsonObject().get("eventSubject").getAsString());
    }

    /**
     * The time pickers refuse a start in the past and an end before start or now, keeping the old
     * text. Send refuses a start that lies after the end.
     */
    @Test
    public void createEventChecksTheTimes() {
        mainAs(CREATOR, "阿甲");
        EventCreateActivity create = openCreateFromPlace();
        String start = text(create, R.id.event_start_time), end = text(create, R.id.event_end_time);

        // a start in the past is refused
        create.findViewById(R.id.event_start_time_container).performClick();
        Dialog startPicker = ShadowDialog.getLatestDialog();
        moveDays(startPicker, -3);
        setTime(startPicker);
        assertEquals("开始时间须晚于现在", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(create, R.id.event_start_time));

        // an end before the start (and now) is refused
        create.findViewById(R.id.event_end_time_container).performClick();
        Dialog endPicker = ShadowDialog.getLatestDialog();
        moveDays(endPicker, -3);
        setTime(endPicker);
        assertEquals("结束时间须晚于开始时间和现在", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(create, R.id.event_end_time));

        // a start one day later is taken, but it now lies after the end: sending is refused
        create.findViewById(R.id.event_start_time_container).performClick();
        moveDays(startPicker, 4);
        setTime(startPicker);
        assertTrue(!start.equals(text(create, R.id.event_start_time)));
        ((TextView) create.findViewById(R.id.event_subject_input)).setText("周末小聚");
        create.findViewById(R.id.submit_btn).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertTrue(!create.isFinishing());
    }

    /**
     * Takes the invitee's side: accepting sets the server status to 2 and turns the action button
     * into 拒绝, and rejecting sets 3 and closes the screen. The plans list then shows nothing, even
     * after it is built again.
     */
    @Test
    public void inviteeAcceptsThenRejectsFromThePlanList() {
        long id = createdByOther("看展", at(2, 10), at(2, 12), FRIEND);
        MainActivity main = mainAs(FRIEND, "阿乙");
        openMenuItem(main, R.id.menu_item_plan);
        EventDetailActivity detail = openFromPlanList(main);

        Button accept = (Button) detail.findViewById(R.id.save_button);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        Button status = (Button) detail.findViewById(R.id.action_button);
        TestSupport.waitUntil(() -> status.isShown() && "拒绝".equals(status.getText().toString()));
        assertEquals(2, myStatus(id, FRIEND));

        status.performClick();
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals(3, myStatus(id, FRIEND));
        returnResult(main, detail);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_content_page).getVisibility());
        // opened again, the plans list still leaves it out
        reopenPlans(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_content_page).getVisibility());
    }

    /**
     * Takes the creator's side. Adding OTHER through the picker and removing FRIEND leaves one
     * invitee. Moving the end from day 3 12:00 to day 4 12:00 makes the plan span two days, so its
     * date row shows. Cancelling must set the cancel status on the server, empty the list and show
     * 已取消 when the event is opened by id.
     */
    @Test
    public void creatorEditsSavesAndCancelsFromThePlanList() {
        MainActivity main = mainAs(CREATOR, "阿甲");
        long id = createEvent("爬山", at(3, 9), at(3, 12), FRIEND);
        openMenuItem(main, R.id.menu_item_plan);
        EventDetailActivity detail = openFromPlanList(main);
        // The total of two counts the creator and FRIEND.
        assertEquals("共2人", text(detail, R.id.total_count_text));

        // add one more by the picker, remove the friend, end a day later, save
        pickPhones(detail, detail.findViewById(R.id.add_attendee_button), FRIEND, OTHER);
        // The picker returns FRIEND and OTHER, but FRIEND is already invited, so the count is 2,
        // not 3.
        assertEquals("待确认(2)", text(detail, R.id.pending_count));
        detail.findViewById(R.id.toggle_delete_button).performClick();
        GridView pending = (GridView) detail.findViewById(R.id.pending_grid);
        cellNamed(pending, FRIEND).findViewById(R.id.detail_event_delete).performClick();
        assertEquals("待确认(1)", text(detail, R.id.pending_count));
        detail.findViewById(R.id.stop_icon).performClick();
        Dialog endPicker = ShadowDialog.getLatestDialog();
        moveDays(endPicker, 1);
        setTime(endPicker);
        detail.findViewById(R.id.save_button).performClick();
        TestSupport.waitUntil(detail::isFinishing);
        Event saved = fetch(id);
        assertEquals(at(4, 12), saved.getEndTime());
        assertEquals(1, saved.getInvitedList().length);
        assertEquals(OTHER, saved.getInvitedList()[0].phone);
        returnResult(main, detail);
        ListView list = (ListView) main.findViewById(R.id.event_plan_listView);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.date_row).getVisibility());

        // cancel it, with the confirm dialog
        detail = openFromPlanList(main);
        detail.findViewById(R.id.delete_button).performClick();
        // In this confirm dialog the negative button is the one that goes ahead with the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals(Event.EVENTSTATUS_CANCEL, fetch(id).getStatus());
        returnResult(main, detail);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_content_page).getVisibility());
        reopenPlans(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_content_page).getVisibility());
        Activity cancelled = TestSupport.start(new Intent(main, EventDetailActivity.class).putExtra("eventId", id));
        assertEquals("已取消", text(cancelled, R.id.action_button));
    }

    /**
     * Opens an invitation from the invitations list, which must start the detail screen by
     * eventId. The detail screen then loads the event's place and subject, and its title area
     * opens the place screen. An id the server does not know shows the not-found text.
     */
    @Test
    public void openEventByIdFromAnInvitationAndItsPlace() {
        createdByOther("夜游", at(1, 20), at(1, 22), FRIEND);
        MainActivity main = mainAs(FRIEND, "阿乙");
        openMenuItem(main, R.id.menu_item_invitation);
        ListView invitations = (ListView) main.findViewById(R.id.pull_list);
        // Header and footer views count in the adapter, so the wait is for at least one real row
        // beyond them.
        TestSupport.waitUntil(() -> invitations.getAdapter() != null && invitations.getAdapter().getCount()
                > invitations.getHeaderViewsCount() + invitations.getFooterViewsCount());
        View row = invitations.getAdapter().getView(invitations.getHeaderViewsCount(), null, invitations);
        Intent byId = started(row::performClick);
        assertTrue(byId.getLongExtra("eventId", 0) > 0);

        EventDetailActivity detail = (EventDetailActivity) TestSupport.start(byId);
        TestSupport.waitUntil(() -> "后海酒吧街".equals(text(detail, R.id.address_text)));
        assertEquals("夜游", text(detail, R.id.title_edit));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_bar).getVisibility());
        Intent place = started(() -> detail.findViewById(R.id.title_layout).performClick());
        assertEquals(PoiDetailActivity.class.getName(), place.getComponent().getClassName());

        // an unknown id says so
        Intent missing = new Intent(main, EventDetailActivity.class).putExtra("eventId", 999999L);
        EventDetailActivity none = (EventDetailActivity) TestSupport.start(missing);
        TestSupport.waitUntil(() -> "没有找到这个活动".equals(text(none, R.id.loadingText)));
    }

    // ---------------------------------------------------------------- helpers

    /** Today plus days, at the hour. */
    private static long at(int days, int hour) {
        // Local time is used, and adding to DAY_OF_YEAR carries over month and year ends. For
        // example, at(1, 10) is tomorrow at 10:00:00.000.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Creates an event at place 1 for the user logged in, through the app's own request. */
    private static long createEvent(String subject, long start, long end, String... phones) {
        // Sent as the user currently logged in, so it must run after mainAs. Invitees carry only a
        // phone, and place 1 and status 1 are fixed.
        Event event = new Event();
        event.setSubject(subject);
        event.setTitle("后海酒吧街");
        event.setStartTime(start);
        event.setEndTime(end);
        event.setStatus(1);
        event.setPoiId(1);
        Participant[] invited = new Participant[phones.length];
        for (int i = 0; i < phones.length; i++) {
            invited[i] = new Participant();
            invited[i].phone = phones[i];
        }
        event.setInvitedList(invited);
        // A one-element array gives the lambda and the listener a shared slot. It stays null until
        // onSuccess stores the reply.
        final Object[] reply = new Object[1];
        EventRequestManager.createEvent(event, listener(reply));
        TestSupport.waitUntil(() -> reply[0] != null);
        return ((CreateEventResponse) reply[0]).eventId;
    }

    private static Event fetch(long id) {
        final Object[] reply = new Object[1];
        EventRequestManager.getEventById(id, listener(reply));
        TestSupport.waitUntil(() -> reply[0] != null);
        return ((GetEventByIdResponse) reply[0]).event;
    }

    /**
     * Returns -1 when the phone is not among the invitees, which no real status is expected to
     * equal.
     */
    private static int myStatus(long id, String phone) {
        for (Participant p : fetch(id).getInvitedList()) {
            if (phone.equals(p.phone)) {
                return p.invitedStatus;
            }
        }
        return -1;
    }

    private static HttpAsyncListener listener(final Object[] reply) {
        return new HttpAsyncListener() {
            @Override
            public void onSuccess(int what, Object obj) {
                reply[0] = obj;
            }

            @Override
            public void onFiltered(int what, Object obj) {
                // Filtered and error replies fail the test instead of leaving waitUntil spinning
                // on a slot that stays empty.
                throw new AssertionError("filtered " + what);
            }

            @Override
            public void onError(int what) {
                throw new AssertionError("error " + what);
            }
        };
    }

    /** Logs the user in through the login screen; the main screen it opens. */
    private static MainActivity mainAs(String phone, String nickname) {
        return (MainActivity) TestSupport.follow(TestSupport.login(phone, nickname));
    }

    /** Clicks the side-menu item. */
    private static void openMenuItem(MainActivity main, int item) {
        main.findViewById(item).performClick();
        TestSupport.settle();
    }

    /** An event at place 1 that another user created, inviting these phones. */
    private static long createdByOther(String subject, long start, long end, String phone) {
        // The subject is placed into the JSON as it stands, so it must contain no quote or
        // backslash. The empty invitedIds array means invitees are named only by phone.
        String session = TestSupport.otherUser(CREATOR, "阿甲");
        JsonObject reply = TestSupport.call(session, "events/createEvent", "{\"title\":\"后海酒吧街\",\"subject\":\""
                + subject + "\",\"startTime\":" + start + ",\"endTime\":" + end
                + ",\"poiId\":1,\"status\":1,\"invitedIds\":[],\"invitedPhones\":[\"" + phone + "\"]}");
        return reply.get("eventId").getAsLong();
    }

    /** The grid cell showing this name. */
    private static View cellNamed(GridView grid, String name) {
        // Cells are built fresh from the adapter, and their names equal phones because pickPhones
        // sets each name to the phone.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(cell, R.id.event_names))) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** Place 1's detail screen, and its start-an-event action. */
    private static EventCreateActivity openCreateFromPlace() {
        // The wait for the operation bar shows that place 1 has loaded, since the action button in
        // it only works after that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiDetailActivity.class).putExtra("poiId", 1L);
        PoiDetailActivity place = (PoiDetailActivity) TestSupport.start(intent);
        TestSupport.waitUntil(() -> place.findViewById(R.id.poi_operation_bar).getVisibility() == View.VISIBLE);
        Intent create = started(() -> place.findViewById(R.id.action_btn).performClick());
        return (EventCreateActivity) TestSupport.start(create);
    }

    /** The activity that the action starts. */
    private static Intent started(Runnable action) {
        // Earlier starts are cleared so the intent returned is the first one the action started,
        // or null if it started none.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        action.run();
        return app.getNextStartedActivity();
    }

    /** The friend picker returns these phones (as HanFriendsActivity leaves them in its holder). */
    private static void pickPhones(Activity host, View button, String... phones) {
        // The picker is never actually run. Its chosen contacts are written into the
        // HanFriendsDataHolder singleton, and an empty RESULT_OK is delivered, so the host reads
        // the selection from the holder.
        Intent picker = started(button::performClick);
        assertEquals(HanFriendsActivity.class.getName(), picker.getComponent().getClassName());
        HanFriendsDataHolder holder = HanFriendsDataHolder.getInstance();
        // Clearing first keeps selections from an earlier pick out of this one.
        holder.clear();
        for (String phone : phones) {
            PhoneContactBean bean = new PhoneContactBean();
            bean.phone = phone;
            bean.name = phone;
            holder.setPhoneContactSelected(bean, true);
        }
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /** Moves the picker's date wheel by days (the wheel keeps the chosen day in its middle). */
    /** The picker's button that sets the time (its other one only closes it). */
    private static void setTime(Dialog picker) {
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
    }

    /**
     * Calls the wheel's listener directly as a move from value 3 to 3 + days. For example, -3 is
     * reported as 3 to 0 and 4 as 3 to 7. The wheel's own value is not changed.
     */
    private static void moveDays(Dialog picker, int days) {
        NumberPicker wheel = (NumberPicker) picker.findViewById(R.id.np_date);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 3, 3 + days);
    }

    private static EventDetailActivity openFromPlanList(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.event_plan_listView);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 is clicked with a freshly built view, and the detail intent it starts is then
        // started by hand.
        Intent intent = started(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
        EventDetailActivity detail = (EventDetailActivity) TestSupport.start(intent);
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_bar).getVisibility());
        return detail;
    }

    /** Leaves the plans list for another menu item and comes back to it. */
    private static void reopenPlans(MainActivity main) {
        openMenuItem(main, R.id.menu_item_invitation);
        openMenuItem(main, R.id.menu_item_plan);
    }

    /** Hands the detail screen's result back to the plan list that opened it. */
    private static void returnResult(MainActivity main, EventDetailActivity detail) {
        // Robolectric does not pass the result back by itself. The detail screen's result code and
        // data are delivered to the main screen against the intent that started the detail screen.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        TestSupport.settle();
    }
}
