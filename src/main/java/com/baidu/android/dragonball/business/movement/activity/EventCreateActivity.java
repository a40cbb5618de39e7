/*
 * Builds the form for creating an event at a place handed over by launch, with contacts pre-filled
 * as invitees. onCreate reads the place and contacts from the Intent extras, wires the time
 * pickers, friend picker, select-all row and submit button, then fills the views. The participants
 * list is shared by the grid adapter, the count label, the friend-picker result and buildEvent.
 * Submit checks the subject and the time order, then passes buildEvent to
 * EventRequestManager.createEvent with this activity as listener. onSuccess rebuilds the event for
 * the calendar and returns to MainActivity.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.HanFriendsActivity;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.movement.adapter.EventAddFriendsAdapter;
import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.callback.EventDeleteCallback;
import com.baidu.android.dragonball.business.movement.network.EventRequestManager;
import com.baidu.android.dragonball.business.movement.utils.EventUtils;
import com.baidu.android.dragonball.business.movement.view.DateTimePickerDialog;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新事件编辑页面
 */
public class EventCreateActivity extends BaseActivity implements EventDeleteCallback, HttpAsyncListener {

    /**
     * Dialog ids passed to showDialog by the two time rows and matched in onCreateDialog.
     */
    private static final int DIALOG_START_TIME = 0;
    private static final int DIALOG_END_TIME = 1;
    TextView startTimeView;
    TextView endTimeView;
    /**
     * Edit mode of the friend grid, pushed into the adapter by refreshFriendsGrid each time it
     * runs and flipped by the select-all row.
     */
    Boolean selectAll;

    EditText subjectInput;
    private TextView titleView;
    private TextView addressView;
    private EditText descriptionInput;
    private LinearLayout participantsLayout;
    private TextView participantCountView;
    private ImageView avatarView;
    private GridView friendsGrid;
    private EventAddFriendsAdapter friendsAdapter;
    ImageView selectAllIcon;

    /**
     * Place read from the "poi" extra; its title, address, location and id fill the header, the
     * map button and buildEvent.
     */
    PoiResponseBo poi;
    /**
     * The same list instance is handed to the adapter, so in-place changes such as clear and
     * addAll reach the grid after notifyDataSetChanged.
     */
    List<Participant> participants;
    private Button submitButton;

    /**
     * 根据地点及好友信息打开新事件编辑页面
     */
    public static void launch(Context activity, PoiResponseBo poi, ArrayList<Contact> friends) {
        // The extra keys "poi" and "list_users" must match the keys read back in onCreate.
        Intent intent = new Intent(activity, EventCreateActivity.class);
        intent.putExtra("poi", poi);
        intent.putExtra("list_users", friends);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_create);
        selectAll = false;
        participants = new ArrayList<Participant>();
        // Extras come from launch; if no contact list is passed, participants stays empty.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            poi = (PoiResponseBo) data.get("poi");
            ArrayList<Contact> friends = data
                    .getParcelableArrayList("list_users");
            if (friends != null) {
                participants = new ArrayList<Participant>();
                for (Contact lastInvited : friends) {
                    Participant tmp = new Participant(lastInvited);
                    // Leaves the logged-in user out of the invitees, e.g. contacts A, self, B give
                    // participants A, B.
                    if (tmp.getUserId() != LoginManager.INSTANCE.getUserInfo().userid) {
                        participants.add(tmp);
                    }
                }
            }
        }
        startTimeView = ((TextView) findViewById(R.id.event_start_time));
        endTimeView = ((TextView) findViewById(R.id.event_end_time));
        findViewById(R.id.event_start_time_row).setVisibility(View.VISIBLE);
        findViewById(R.id.event_end_time_row).setVisibility(View.VISIBLE);
        findViewById(R.id.event_start_time_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog builds the dialog through onCreateDialog on first use of an id and
                // reuses it afterwards, so the picker is seeded from the shown time only when
                // first created.
                showDialog(DIALOG_START_TIME);
            }
        });
        findViewById(R.id.event_end_time_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_END_TIME);
            }
        });

        findViewById(R.id.location_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地图详情搜索
                PoiMapHelper.launchPoiMap(v.getContext(), poi.getLocation());
            }
        });

        // The text views hold the chosen times; validation and buildEvent parse them back with
        // EventUtils.parseDateTime.
        startTimeView.setText(EventUtils.getDefaultStartTime());
        endTimeView.setText(EventUtils.getDefaultEndTime());
        subjectInput = (EditText) findViewById(R.id.event_subject_input);

        subjectInput.setSelection(subjectInput.getText().length());
        // Limits the subject to 12 characters; setFilters replaces any filters set on the view
        // before.
        subjectInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        friendsGrid = (GridView) findViewById(R.id.event_friends_invitation);
        friendsAdapter = new EventAddFriendsAdapter(getApplicationContext(),
                participants);
        // selectAll is false here, so the grid starts out of edit mode.
        friendsAdapter.setEditable(selectAll);
        friendsAdapter.setDeleteCallback(this);
        friendsGrid.setAdapter(friendsAdapter);
        avatarView = (ImageView) findViewById(R.id.add_friend);
        (findViewById(R.id.add_friend_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFriendsGrid();
                // Opens the friend picker with request code 1 and the current list;
                // onActivityResult reads the chosen people from HanFriendsDataHolder, not from the
                // returned Intent.
                HanFriendsActivity.launchForResult(EventCreateActivity.this, 1, (ArrayList<Participant>) participants);
            }
        });

        selectAllIcon = (ImageView) findViewById(R.id.select_all);
        (findViewById(R.id.select_all_container)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag only flips when there are participants; with an empty list the icon is
                // forced to deselect and the flag keeps its value.
                if(participants.size() > 0){
                    selectAll = !selectAll;
                    if(selectAll){
                        selectAllIcon.setImageResource(R.drawable.icon_selected);
                    }else{
                        selectAllIcon.setImageResource(R.drawable.icon_deselect);
                    }
                    refreshFriendsGrid();
                }else{
                    selectAllIcon.setImageResource(R.drawable.icon_deselect);
                    refreshFriendsGrid();
                }
            }
        });
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time check runs only if the subject is filled in, so at most one toast shows
                // per tap.
                boolean passValidation = true;
                if (subjectInput.getText().length() == 0) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.event_create_need_subject),
                            Toast.LENGTH_LONG).show();
                    passValidation = false;
                }
                if (passValidation) {
                    // A start strictly later than the end is rejected, e.g. start 10:00 and end
                    // 09:30 shows a toast and sends nothing; equal times pass.
                    if (EventUtils.parseDateTime(startTimeView.getText().toString()) > EventUtils.parseDateTime(endTimeView.getText().toString())) {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.event_create_time_check),
                                Toast.LENGTH_LONG).show();
                        passValidation = false;
                    }
                }

                if (passValidation) {
                    // Sends the form built at this moment; the reply arrives in onSuccess,
                    // onFiltered or onError.
                    EventRequestManager.createEvent(buildEvent(),
                            EventCreateActivity.this);
                }
            }
        });
        descriptionInput = ((EditText) findViewById(R.id.desc_input));
        titleView = ((TextView) findViewById(R.id.event_poi_title));
        titleView.setText(poi.getTitle());
        addressView = ((TextView) findViewById(R.id.event_address));
        addressView.setText(poi.getAddress());
        ((TextView) findViewById(R.id.location_tips)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.info_bottom_container)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.callcab_btn)).setVisibility(View.GONE);
        participantCountView = (TextView) findViewById(R.id.participants_count);
        // Same text as updateParticipantCount builds, e.g. two invitees format the resource string
        // with 2.
        String text = String.format(getResources().getString(
                R.string.event_create_participants),
                participants.size());
        participantCountView.setText(text);
        participantsLayout = (LinearLayout) findViewById(R.id.participants_info);
        // Hidden first; refreshParticipantViews shows it again only when the list is not empty.
        participantsLayout.setVisibility(View.GONE);
        refreshParticipantViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Ids other than the two time dialogs get null.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_START_TIME: {
                // The picker opens at the start time currently shown.
                DateTimePickerDialog dtpDialog = new DateTimePickerDialog(this,
                        EventUtils.parseDateTime(startTimeView.getText().toString()));
                dtpDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public final void onDateTimeSet(long dateTime) {
                        Long currentTime = System.currentTimeMillis();
                        // Only a start time after the current clock is taken; otherwise the shown
                        // time stays and a toast explains why.
                        if (dateTime > currentTime) {
                            startTimeView.setText(EventUtils
                                    .formatDateTime(dateTime));
                            startTimeView.setTextColor(getResources()
                                    .getColor(R.color.title_text));
                        } else {
                            Toast.makeText(EventCreateActivity.this,
                                    getResources().getString(R.string.event_create_wrong_start_time),
                                    Toast.LENGTH_LONG).show();
                        }
                        startTimeView.setTextColor(getResources()
                                .getColor(R.color.title_text));
                    }
                });
                dtpDialog.setButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                dialog = dtpDialog;
            }
            break;
            case DIALOG_END_TIME: {
                DateTimePickerDialog dtpDialog = new DateTimePickerDialog(this,
                        EventUtils.parseDateTime(endTimeView.getText().toString()));
                dtpDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
                    @Override
                    public final void onDateTimeSet(long dateTime) {
                        // The end must be after both the shown start and now, e.g. start 14:00,
                        // now 12:00, pick 13:00 is refused because it is not after the start.
                        Long startTime = EventUtils.parseDateTime(startTimeView.getText().toString());
                        Long currentTime = System.currentTimeMillis();
                        if (dateTime > startTime && dateTime > currentTime) {
                            endTimeView.setText(EventUtils
                                    .formatDateTime(dateTime));
                        } else {
                            Toast.makeText(EventCreateActivity.this,
                                    getResources().getString(R.string.event_create_wrong_end_time),
                                    Toast.LENGTH_LONG).show();
                        }
                        endTimeView.setTextColor(getResources().getColor(
                                R.color.title_text));
                    }
                });
                dtpDialog.setButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                dialog = dtpDialog;
            }
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data is handled; requestCode is not checked.
        if (data != null) {
            switch (resultCode) {
                case RESULT_OK:
                    List<Participant> tempParticipants = HanFriendsDataHolder.getInstance().getParticipants();
                    // An empty selection leaves the current invitees as they were.
                    if (tempParticipants.size() > 0) {
                        participants.clear();
                        participants.addAll(tempParticipants);
                        refreshParticipantViews();
                    }
                    break;
            }
        }
    }

    private void refreshParticipantViews() {
        // Shows the invitee block with a fresh grid and count only when someone is invited, and
        // hides it otherwise.
        if (participants != null && participants.size() > 0) {
            refreshFriendsGrid();
            updateParticipantCount();
            participantsLayout.setVisibility(View.VISIBLE);
        } else {
            participantsLayout.setVisibility(View.GONE);
        }
    }

    private void updateParticipantCount() {
        String text = String.format(getResources().getString(R.string.event_create_participants), participants.size());
        participantCountView.setText(text);
    }

    /**
     * 根据页面信息生成一个服务端所需对象
     */
    final Event buildEvent() {
        Event event = new Event();
        event.setSubject(subjectInput.getText().toString());
        event.setTitle(poi.getTitle());
        event.setStartTime(EventUtils.parseDateTime(startTimeView.getText().toString()));
        event.setEndTime(EventUtils
                .parseDateTime(endTimeView.getText().toString()));
        event.setStatus(1);
        event.setDescription(descriptionInput.getText().toString());
        event.setPoiId(poi.getId());
        event.setAddress(poi.getAddress());
        if (participants != null && participants.size() > 0) {
            Participant[] part = new Participant[participants.size()];
            for (int i = 0; i < part.length; i++) {
                part[i] = participants.get(i);
            }
            event.setInvitedList(part);
        }
        return event;
    }

    @Override
    public final void onSuccess(int what, Object obj) {
        switch (what) {
            case 30000:
                // Only tag 30000 acts: the event is rebuilt from the form for the calendar, then
                // MainActivity opens and this screen closes.
                EventUtils.addEventToCalendar(this, buildEvent());
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Filtered and failed replies change nothing, so the form stays filled and can be sent again.
     */
    @Override
    public final void onFiltered(int what, Object obj) {
    }

    @Override
    public final void onError(int what) {
    }

    /**
     * setEditable comes before notifyDataSetChanged so the redrawn cells use the new mode.
     */
    final void refreshFriendsGrid() {
        friendsAdapter.setEditable(selectAll);
        friendsGrid.invalidate();
        friendsAdapter.notifyDataSetChanged();
    }

    /**
     * Colours the subject by the count of characters the change inserted: title colour when some
     * were added, the other colour when none, e.g. on a delete.
     */
    private TextWatcher subjectWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (count > 0) {
                subjectInput.setTextColor(getResources().getColor(
                        R.color.title_text));
            } else {
                subjectInput.setTextColor(getResources().getColor(
                        R.color.community_txt));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public final void initTitleBar() {

        setTitleText(getResources().getString(R.string.event_create_title));
        setLeftButtonIcon(R.drawable.custom_btn_left_back);
    }


    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        // Closes the form after the base class handles the back button.
        finish();
    }

    /**
     * Called through the EventDeleteCallback set on the adapter; the count is recomputed from the
     * shared list, and once the list is empty the flag is flipped, the icon set to deselect and
     * the grid redrawn.
     */
    @Override
    public final void onEventDelete(){
        updateParticipantCount();
        if(participants.size() == 0){
            selectAll = !selectAll;
            selectAllIcon.setImageResource(R.drawable.icon_deselect);
            refreshFriendsGrid();
        }
    }
}
