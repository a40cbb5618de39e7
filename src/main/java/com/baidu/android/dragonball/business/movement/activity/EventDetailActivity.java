/*
 * Shows one event, which comes either from the launching Intent's extras or from a fetch by id,
 * and lets the viewer act on it. The participants are split into attendee, rejected and pending
 * lists. These lists feed the grid adapters, the count labels and the save request. The event's
 * status and whether the logged-in user is the inviter decide the controls: the inviter of an
 * active event gets time pickers, friend editing, save and cancel, while anyone else gets
 * accept/reject buttons or a read-only status button. Network replies arrive through the
 * HttpAsyncListener callbacks and the two ApiListener fields, and most end by returning the event
 * to the caller with setResult and finishing. The views must be looked up before
 * splitParticipants, setupViews and bindEvent run, in that order, because each step reads what the
 * previous one built.
 */
package com.baidu.android.dragonball.business.movement.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.agile.framework.view.widgets.dialog.CustomAlertDialog;
import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.friends.HanFriendsActivity;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.movement.adapter.EventAddFriendsAdapter;
import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.dragonball.business.movement.bean.Participant;
import com.baidu.android.dragonball.business.movement.callback.EventDeleteCallback;
import com.baidu.android.dragonball.business.movement.network.CancelEventResponse;
import com.baidu.android.dragonball.business.movement.network.EventRequestManager;
import com.baidu.android.dragonball.business.movement.network.GetEventByIdResponse;
import com.baidu.android.dragonball.business.movement.network.UpdateEventResponse;
import com.baidu.android.dragonball.business.movement.utils.EventUtils;
import com.baidu.android.dragonball.business.movement.view.DateTimePickerDialog;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.business.poi.PoiDetailActivity;
import com.baidu.android.dragonball.business.poi.PoiMapHelper;
import com.baidu.android.dragonball.login.LoginManager;
import com.baidu.android.dragonball.net.APIManager;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusRequest;
import com.baidu.android.dragonball.net.bean.UpdateInvitedStatusResponse;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one event and the viewer's response to it. Event status 0 or 1 is active, 2 is ended
 * and 3 is cancelled. Participant invitedStatus 0 or 1 is pending, 2 is accepted and 3 is
 * rejected. Only the inviter, on an active event, gets the editing controls.
 */
public class EventDetailActivity extends BaseActivity implements EventDeleteCallback, HttpAsyncListener {
    /**
     * Request code passed to HanFriendsActivity.launchForResult when the inviter opens the friend
     * picker.
     */
    private final static int REQUEST_CODE_ADD_FRIENDS = 1;

    /**
     * Used both as the extra's key and as its expected value: onCreate sets fromListToDetail only
     * when the extra stored under this key equals this same string.
     */
    private final static String LIST_TO_DETAIL = "listtodetail";
    /**
     * One key serves both directions: onCreate reads the incoming Event under it, and every result
     * Intent puts the event back under it.
     */
    private final static String EVENT_KEY = "event";

    private LinearLayout participantsLayout;
    private GridView attendeeGrid;
    private GridView rejectedGrid;
    private GridView pendingGrid;

    private EventAddFriendsAdapter attendeeAdapter;
    private EventAddFriendsAdapter pendingAdapter;
    private EventAddFriendsAdapter rejectedAdapter;

    private ImageView avatarView;
    ImageView toggleIcon;

    TextView startTimeText;
    TextView endTimeText;
    EditText subjectEdit;
    EditText descriptionEdit;

    private Button saveButton;
    private Button deleteButton;

    private TextView titleText;
    private TextView addressText;
    private TextView totalCountText;
    private TextView attendeeCountText;
    private TextView rejectedCountText;
    private TextView pendingCountText;
    private RelativeLayout headerLayout;
    private LinearLayout friendsLayout;
    private LinearLayout responseLayout;
    private LinearLayout statusLayout;
    Button actionButton;

    private LinearLayout bottomLayout;

    private ProgressBar progressBar;
    private TextView loadingText;

    /**
     * The event on screen. A successful fetch replaces it with the server's copy. Click listeners
     * and picker callbacks read the field when they run, not when they are created.
     */
    Event event;
    /**
     * Kept in step with event.getEventId() and passed to PoiDataManager when the viewer's
     * invitation status changes.
     */
    long eventId;

    /**
     * Built by splitParticipants. The inviter always sits first in this list, ahead of the
     * accepted invitees. Until that method runs, all three lists are null.
     */
    List<Participant> attendeeList;
    List<Participant> rejectedList;
    List<Participant> pendingList;
    /**
     * The invited participant whose userId matches the logged-in user. It stays null when the
     * viewer is not in the invited list, and then bindEvent shows no accept/reject controls.
     */
    Participant currentParticipant;
    /**
     * Status most recently requested, 2 for accept and 3 for reject. The success listeners pass it
     * to notifyInvitationStatusChanged, so each click handler sets it alongside its request.
     */
    int requestedStatus;

    /**
     * Boxed Boolean. onCreate sets it to false before any click can unbox it in the toggle handler
     * or in refreshAdapters.
     */
    Boolean editMode;
    private boolean friendsChanged;
    /**
     * When true, a successful reject closes the screen with result code 1 instead of swapping the
     * button to accept.
     */
    boolean fromListToDetail;

    /**
     * Handles a successful reject. Opened from the list, it returns the event with result 1 and
     * finishes. Otherwise it turns actionButton into a green accept button whose click sends
     * status 2 through acceptListener. The local participant lists and counts are not changed
     * here.
     */
    APIManager.ApiListener<UpdateInvitedStatusResponse> rejectListener = new APIManager.ApiListener<UpdateInvitedStatusResponse>() {

        @Override
        public final void onSuccess(UpdateInvitedStatusResponse response) {
            // Copies the field into a final local so the new click listener sends the id of the
            // event shown when this reply arrived.
            final Event event = EventDetailActivity.this.event;
            // Only the other branch calls notifyInvitationStatusChanged; this branch hands the
            // event back to the caller instead.
            if (fromListToDetail) {
                Intent data = new Intent();
                data.putExtra(EVENT_KEY, event);
                setResult(1, data);
                finish();
            } else {
                showStatusLayout();
                actionButton.setBackgroundResource(R.drawable.green_button_selector);
                actionButton.setText(getResources().getString(R.string.accept));
                actionButton.setTextColor(Color.WHITE);
                // Clearing and then setting the listener replaces whatever action the button had
                // in its previous state.
                actionButton.setOnClickListener(null);
                actionButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        APIManager.getInstance().sendRequest(
                                UpdateInvitedStatusRequest.create(event.getEventId(), 2), acceptListener);
                        requestedStatus = 2;
                    }
                });

                // notify the update
                PoiDataManager.getInstance()
                        .notifyInvitationStatusChanged(eventId, requestedStatus);
            }
        }

        // A failed request changes nothing, so the button keeps its old label and action and the
        // user can tap again.
        @Override
        public final void onFailure() {
        }
    };

    /**
     * Handles a successful accept: it always stays on this screen and turns actionButton into a
     * red reject button wired to rejectListener. It mirrors the non-list branch of rejectListener,
     * with labels and statuses swapped.
     */
    APIManager.ApiListener<UpdateInvitedStatusResponse> acceptListener = new APIManager.ApiListener<UpdateInvitedStatusResponse>() {
        @Override
        public final void onSuccess(UpdateInvitedStatusResponse response) {
            final Event event = EventDetailActivity.this.event;
            showStatusLayout();
            actionButton.setBackgroundResource(R.drawable.red_button_selector);
            actionButton.setText(getResources().getString(R.string.reject));
            actionButton.setTextColor(Color.RED);
            actionButton.setOnClickListener(null);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APIManager.getInstance().sendRequest(
                            UpdateInvitedStatusRequest.create(event.getEventId(), 3), rejectListener);
                    requestedStatus = 3;
                }
            });

            // notify the update
            PoiDataManager.getInstance().notifyInvitationStatusChanged(eventId,
                    requestedStatus);

        }

        @Override
        public final void onFailure() {
        }
    };

    /**
     * Fills the text fields and counts from tempEvent, then picks the controls by event status. It
     * reads the three lists, so splitParticipants must already have run. Both callers pass the
     * event field, so tempEvent and event are the same object for the listeners created here.
     */
    private void bindEvent(final Event tempEvent) {
        if(tempEvent != null) {
            subjectEdit.setText(tempEvent.getSubject());
            subjectEdit.setTextColor(getResources().getColor(R.color.ui_main_text_color));
            subjectEdit.setEnabled(false);
            startTimeText.setText(EventUtils.formatDateTime(tempEvent.getStartTime()));
            endTimeText.setText(EventUtils.formatDateTime(tempEvent.getEndTime()));
            // A null title, address or description is shown as an empty string rather than passed
            // to setText as null.
            titleText.setText(tempEvent.getTitle() == null?"":tempEvent.getTitle());
            addressText.setText(tempEvent.getAddress() == null?"":tempEvent.getAddress());
            descriptionEdit.setText(tempEvent.getDescription() == null?"":tempEvent.getDescription());
            // The counts come from the list sizes, not from the event's own count fields.
            updateTotalCount();
            updateAttendeeCount();
            updateRejectedCount();
            updatePendingCount();

            if (tempEvent != null) {
                final Participant inviter = tempEvent.getInviter();
                switch (tempEvent.getStatus()) {
                    case 0:
                    case 1:
                        // 是邀请人本人则显示所有按钮
                        final long currentUserId = LoginManager.INSTANCE.getUserInfo().userid;
                        // A viewer who is not the inviter, or an event with no inviter, gets the
                        // read-only layout. The break at the end of this block leaves the status
                        // switch, so the editing listeners below are attached only for the
                        // inviter.
                        if (inviter == null || currentUserId != inviter.userId) {
                            hideSectionLayouts();
                            disableActionViews();
                            // lock the editTExt
                            lockSubjectField();
                            // bind the description
                            bindDescription();
                            // re-initialize the button
                            if (null != currentParticipant) {
                                // invitedStatus 0 or 1 shows the two-button response row. Status 2
                                // or 3 shows the single toggle button, set up in the same way as
                                // the success listeners do it.
                                switch (currentParticipant.invitedStatus) {
                                    case 0:
                                    case 1:
                                        // The same saveButton and deleteButton that give the
                                        // inviter save and cancel are relabelled here as accept
                                        // and reject.
                                        responseLayout.setVisibility(View.VISIBLE);
                                        statusLayout.setVisibility(View.GONE);
                                        // re-init accept button
                                        saveButton.setText(getResources().getString(R.string.accept));
                                        saveButton.setOnClickListener(null);
                                        saveButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The status is recorded before the request is sent,
                                                // so it is in place when acceptListener reads it.
                                                requestedStatus = 2;
                                                APIManager.getInstance().sendRequest(
                                                        UpdateInvitedStatusRequest.create(event.getEventId(), 2),
                                                        acceptListener);
                                            }
                                        });
                                        deleteButton.setText(getResources().getString(R.string.reject));
                                        deleteButton.setOnClickListener(null);
                                        deleteButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                requestedStatus = 3;
                                                APIManager.getInstance().sendRequest(
                                                        UpdateInvitedStatusRequest.create(event.getEventId(), 3),
                                                        rejectListener);
                                            }

                                        });
                                        break;
                                    case 2:
                                        // 已经同意了，显示状态
                                        showStatusLayout();
                                        actionButton.setBackgroundResource(R.drawable.red_button_selector);
                                        actionButton.setText(getResources().getString(R.string.reject));
                                        actionButton.setTextColor(Color.RED);
                                        actionButton.setOnClickListener(null);
                                        actionButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                APIManager.getInstance().sendRequest(
                                                        UpdateInvitedStatusRequest.create(event.getEventId(), 3),
                                                        rejectListener);
                                                requestedStatus = 3;
                                            }
                                        });
                                        break;

                                    case 3:
                                        // 已经拒绝了，显示状态
                                        showStatusLayout();
                                        actionButton.setBackgroundResource(R.drawable.green_button_selector);
                                        actionButton.setText(getResources().getString(R.string.accept));
                                        actionButton.setTextColor(Color.WHITE);
                                        actionButton.setOnClickListener(null);
                                        actionButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                APIManager.getInstance().sendRequest(
                                                        UpdateInvitedStatusRequest.create(event.getEventId(), 2),
                                                        acceptListener);
                                                requestedStatus = 2;
                                            }
                                        });
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        }
                        // Dialog ids 0 and 1 match the start-time and end-time pickers built in
                        // onCreateDialog.
                        findViewById(R.id.edit_icon).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(0);
                            }
                        });
                        findViewById(R.id.stop_icon).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog(1);
                            }
                        });
                        findViewById(R.id.add_attendee_button).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshAdapters();

                                // The picker is preselected with every current attendee, rejected
                                // and pending participant. List.remove uses equals and removes
                                // only the first match, so the one inviter entry is dropped.
                                ArrayList<Participant> tempList = new ArrayList<Participant>();
                                tempList.addAll(attendeeList);
                                tempList.addAll(rejectedList);
                                tempList.addAll(pendingList);
                                // 添加好友框中不显示邀请人
                                tempList.remove(event.getInviter());

                                HanFriendsActivity.launchForResult(EventDetailActivity.this, REQUEST_CODE_ADD_FRIENDS,
                                        tempList);
                            }
                        });
                        findViewById(R.id.toggle_delete_button).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap flips edit mode, swaps the icon and pushes the new flag
                                // into all three adapters.
                                editMode = !editMode;

                                if (editMode) {
                                    toggleIcon.setImageResource(R.drawable.delete_icon_selected);
                                } else {
                                    toggleIcon.setImageResource(R.drawable.delete_icon);
                                }
                                refreshAdapters();
                            }
                        });
                        saveButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /**
                                 * 将数据提交给活动管理处理
                                 *  1、标题
                                 *  2、日期
                                 *  3、描述
                                 */
                                boolean checkResult = true;
                                // Both times are parsed back from the displayed text, not taken
                                // from the event. Equal start and end pass, because only start
                                // greater than end is refused.
                                if(EventUtils.parseDateTime(startTimeText.getText().toString()) > EventUtils.parseDateTime(endTimeText.getText().toString()))  {
                                    //开始时间大于结束时间
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.start_of_end_time), Toast.LENGTH_LONG).show();
                                    checkResult = false;
                                }

                                if(checkResult) {
                                    // The values are written onto tempEvent, the same object
                                    // saveInvitedList updates through the event field.
                                    tempEvent.setSubject(subjectEdit.getText().toString());
                                    tempEvent.setDescription(descriptionEdit.getText().toString());
                                    // saveInvitedList below sets the considering count again from
                                    // pendingList, so both writes agree.
                                    tempEvent.setConsideringCount(pendingList.size());
                                    tempEvent.setRejectedCount(rejectedList.size());
                                    tempEvent.setStartTime(EventUtils.parseDateTime(startTimeText.getText().toString()));
                                    tempEvent.setEndTime(EventUtils.parseDateTime(endTimeText.getText().toString()));
                                    // The invited list sent to the server is every participant
                                    // except the inviter, who sits in attendeeList only because
                                    // splitParticipants put them there.
                                    ArrayList list = new ArrayList<Participant>();
                                    list.addAll(attendeeList);
                                    list.addAll(rejectedList);
                                    list.addAll(pendingList);
                                    list.remove(tempEvent.getInviter());
                                    saveInvitedList(list);
                                    // The reply comes back through onSuccess, where the
                                    // UpdateEventResponse case returns the server's event and
                                    // finishes.
                                    EventRequestManager.updateEvent(tempEvent, EventDetailActivity.this);
                                }
                            }
                        });

                        deleteButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming cancels the event. The negative button, labelled
                                // confirm, sends the cancel; the positive button only closes the
                                // dialog.
                                final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                                        EventDetailActivity.this);
                                builder.setTitleRes(R.string.cancel_activity);
                                builder.setMessageRes(R.string.confirm_cancel);
                                builder.setNegativeButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Completion is handled by the CancelEventResponse case of
                                        // onSuccess, which returns result 1.
                                        EventRequestManager.cancelEvent(event.getEventId(), EventDetailActivity.this);
                                    }
                                });
                                builder.setPositiveButtonRes(R.string.cancel_confirm,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                final CustomAlertDialog dialog = builder.getDialog();
                                dialog.show();
                            }
                        });
                        break;

                        // An ended event is read-only for everyone, inviter included, and shows a
                        // status button with no click action set here.
                        case 2: // 已结束
                            hideSectionLayouts();
                            lockSubjectField();
                            // show the text
                            bindDescription();
                            disableActionViews();

                            // show the button
                            showStatusLayout();
                            setStatusButton(R.string.terminated);
                        break;
                        // A cancelled event gets the same read-only layout as an ended one, with
                        // the canceled label.
                        case 3: // 已取消
                            hideSectionLayouts();
                            lockSubjectField();
                            // show the text
                            bindDescription();
                            disableActionViews();
                            // show the button
                            showStatusLayout();
                            setStatusButton(R.string.canceled);
                        break;

                    default:
                        break;
                }
            }

            // Runs for every status once an event is bound, so the bottom bar never shows on a
            // bound event.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Styles actionButton as a passive label: secondary text color on the red background. Any
     * click listener it already had is left in place.
     */
    private void setStatusButton(final int msg) {
        actionButton.setTextColor(getResources().getColor(R.color.ui_second_text_color));
        actionButton.setBackgroundResource(R.drawable.red_button_selector);
        actionButton.setText(getResources().getString(msg));
    }

    /**
     * The response row and the status row are shown one at a time; this switches to the single
     * status button.
     */
    final void showStatusLayout() {
        responseLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An empty description is hidden rather than shown as an empty field, and the field is made
     * read-only either way.
     */
    private void bindDescription() {
        boolean isDescriptionEmpty = TextUtils.isEmpty(descriptionEdit.getText());
        descriptionEdit.setVisibility(isDescriptionEmpty ? View.GONE : View.VISIBLE);
        descriptionEdit.setEnabled(false);
    }

    /**
     * The subject is already disabled in bindEvent. This also dims its color to mark it as locked.
     */
    private void lockSubjectField() {
        subjectEdit.setTextColor(getResources().getColor(R.color.ui_second_text_color));
        subjectEdit.setEnabled(false);
    }

    /**
     * A later setOnClickListener on these views would make them clickable again. The non-inviter
     * path therefore returns before those listeners are set.
     */
    private void disableActionViews() {
        findViewById(R.id.edit_icon).setClickable(false);
        findViewById(R.id.stop_icon).setClickable(false);
    }

    /**
     * Hides the title bar, the friend-editing row and the participant grids, leaving the event
     * details and the status or response controls.
     */
    private void hideSectionLayouts() {
        headerLayout.setVisibility(View.GONE);
        friendsLayout.setVisibility(View.GONE);
        participantsLayout.setVisibility(View.GONE);
    }

    /**
     * Through showDialog, the Activity builds each id's dialog once and reuses it. The picker's
     * initial time therefore comes from the text shown when it first opens. Ids other than 0 and 1
     * return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DateTimePickerDialog picker = null;
        switch (id) {
        // 开始时间
            case 0:
                picker = new DateTimePickerDialog(this, EventUtils.parseDateTime(startTimeText.getText().toString()));
                picker.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

                    @Override
                    public final void onDateTimeSet(long dateTime) {
                        // The start must lie strictly in the future; otherwise a toast appears and
                        // both the text and the event keep their old start.
                        if(dateTime > System.currentTimeMillis()) {
                            startTimeText.setText(EventUtils.formatDateTime(dateTime));
                            startTimeText.setTextColor(getResources().getColor(R.color.ui_main_text_color));
                            // The event is updated too, though save reads the displayed text again
                            // before sending.
                            event.setStartTime(dateTime);
                        } else {
                            Toast.makeText(EventDetailActivity.this, getResources().getString(R.string.start_time_error), Toast.LENGTH_LONG).show();
                        }
                        // The main text color is applied whether or not the pick was accepted.
                        startTimeText.setTextColor(getResources().getColor(R.color.ui_main_text_color));
                    }
                });
                picker.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // do nothing for now
                    }
                });
                break;

            // 结束时间
            case 1:
                picker = new DateTimePickerDialog(this, EventUtils.parseDateTime(endTimeText.getText().toString()));
                picker.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

                    @Override
                    public final void onDateTimeSet(long dateTime) {
                        // The end must be strictly after the displayed start; for example, start
                        // 10:00 with end 10:00 is refused with the start-time error toast.
                        if(dateTime > EventUtils.parseDateTime(startTimeText.getText().toString())) {
                            endTimeText.setText(EventUtils.formatDateTime(dateTime));
                            event.setEndTime(dateTime);
                        } else {
                            Toast.makeText(EventDetailActivity.this, getResources().getString(R.string.start_time_error), Toast.LENGTH_LONG).show();
                        }
                        endTimeText.setTextColor(getResources().getColor(R.color.ui_main_text_color));
                    }
                });
                picker.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // do nothing for now
                    }
                });
                break;
            default:
                break;
        }

        return picker;
    }

    /**
     * Wires the title and map clicks and builds one adapter per list. It passes the current list
     * objects, so it must run after splitParticipants, and a refetch rebuilds both in that order.
     */
    private void setupViews() {
        // Puts the cursor after the existing subject text.
        subjectEdit.setSelection(subjectEdit.getText().length());
        findViewById(R.id.map_container).setVisibility(View.VISIBLE);
        findViewById(R.id.title_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiDetailActivity.IntentBuilder builder = new PoiDetailActivity.IntentBuilder();
                // Opens the place page for the event's poi id.
                builder.setPoiId(event.getPoiId()).useAlternateStartButton();
                PoiDetailActivity.start(EventDetailActivity.this, builder);
            }
        });
        findViewById(R.id.map_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when an event is loaded, using its location.
                if (event!=null){
                    PoiMapHelper.launchPoiMap(v.getContext(),event.getLocation());
                }
            }
        });
        // initial select the friends
        attendeeAdapter = new EventAddFriendsAdapter(getApplicationContext(), attendeeList);
        // Deleting a participant from any grid calls back onEventDelete, which refreshes the
        // counts.
        attendeeAdapter.setDeleteCallback(this);
        attendeeGrid.setAdapter(attendeeAdapter);

        rejectedAdapter = new EventAddFriendsAdapter(getApplicationContext(), rejectedList);
        rejectedAdapter.setDeleteCallback(this);
        rejectedGrid.setAdapter(rejectedAdapter);

        pendingAdapter = new EventAddFriendsAdapter(getApplicationContext(), pendingList);
        pendingAdapter.setDeleteCallback(this);
        pendingGrid.setAdapter(pendingAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and every view is found before any event is bound, because bindEvent
        // and setupViews use these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detail_layout);

        // Must be set before any click can unbox this Boolean.
        editMode = false;

        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        subjectEdit = (EditText) findViewById(R.id.title_edit);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loadingText = (TextView) findViewById(R.id.loadingText);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        attendeeGrid = (GridView) findViewById(R.id.attendee_grid);
        rejectedGrid = (GridView) findViewById(R.id.rejected_grid);
        pendingGrid = (GridView) findViewById(R.id.pending_grid);
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        toggleIcon = (ImageView) findViewById(R.id.toggle_delete_icon);
        saveButton = (Button) findViewById(R.id.save_button);
        deleteButton = (Button) findViewById(R.id.delete_button);

        // bindEvent writes the event title into the address_text view and the address into
        // sub_title_text.
        titleText = (TextView) findViewById(R.id.address_text);
        addressText = (TextView) findViewById(R.id.sub_title_text);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);
        totalCountText = (TextView) findViewById(R.id.total_count_text);
        attendeeCountText = (TextView) findViewById(R.id.attendee_count);
        rejectedCountText = (TextView) findViewById(R.id.rejected_count);
        pendingCountText = (TextView) findViewById(R.id.pending_count);
        headerLayout = (RelativeLayout) findViewById(R.id.title_bar);
        friendsLayout = (LinearLayout) findViewById(R.id.friends_layout);
        participantsLayout = (LinearLayout) findViewById(R.id.participants_layout);
        responseLayout = (LinearLayout) findViewById(R.id.response_layout);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        actionButton = (Button) findViewById(R.id.action_button);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.get(EVENT_KEY);
            // An Event passed in the extras is shown at once, without waiting for the network.
            if (event != null) {
                eventId = event.getEventId();
                splitParticipants(event);
                setupViews();
                bindEvent(event);
            }

            // Bundle.getLong returns 0 when the key is missing, so the fetch runs only for a
            // positive id. Its reply rebinds the screen even if an event was already shown.
            if (bundle.getLong("eventId") > 0) {
                EventRequestManager.getEventById(bundle.getLong("eventId"), this);
            }

            // 判断是否从事件列表直接打开事件详情
            String fromWhere = (String) bundle.get(LIST_TO_DETAIL);
            // Calling equals on the constant makes a missing extra simply false.
            if (LIST_TO_DETAIL.equals(fromWhere)) {
                fromListToDetail = true;
            }
        }
    }

    /**
     * Rebuilds the three lists from the event each call. invitedStatus 0 or 1 goes to pending, 2
     * to attendees and 3 to rejected; any other value is dropped. For example, A at 1, B at 2 and
     * C at 5 give pending [A], attendees [inviter, B] and rejected [].
     */
    private void splitParticipants(Event event) {
        if (event != null) {
            attendeeList = new ArrayList<Participant>();
            rejectedList = new ArrayList<Participant>();
            pendingList = new ArrayList<Participant>();
            // 把邀请人加入参与人列表
            attendeeList.add(event.getInviter());
            Participant[] participants = event.getInvitedList();
            // A null invited list leaves only the inviter in attendees and the other two lists
            // empty.
            if (participants != null) {
                for (Participant participant : participants) {
                    int status = participant.invitedStatus;
                    switch (status) {
                    // 邀请中
                        case 0:
                        case 1:
                            pendingList.add(participant);
                            // currentParticipant is never reset to null here, so a match from an
                            // earlier call survives a refetch that has no match. With several
                            // matches, the last one wins.
                            if (participant.userId == LoginManager.INSTANCE.getUserInfo().userid) {
                                currentParticipant = participant;
                            }
                            break;
                        // 已经加入
                        case 2:
                            attendeeList.add(participant);
                            if (participant.userId == LoginManager.INSTANCE.getUserInfo().userid) {
                                currentParticipant = participant;
                            }
                            break;
                        // 已经拒绝
                        case 3:
                            rejectedList.add(participant);
                            if (participant.userId == LoginManager.INSTANCE.getUserInfo().userid) {
                                currentParticipant = participant;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * Every element must be a Participant; any other type fails the cast. An empty list stores an
     * empty array, and the considering count follows the pending list.
     */
    private void saveInvitedList(List list) {
        Participant [] participants = new Participant[list.size()];

        for(int i = 0; i < participants.length; i++) {
            participants[i] = (Participant)list.get(i);
        }
        event.setInvitedList(participants);
        // This reads pendingList as it stands; onActivityResult calls this before rebuilding
        // pending and sets the count again afterwards.
        event.setConsideringCount(pendingList.size());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, or a null Intent, changes nothing. The selection itself
        // comes from HanFriendsDataHolder, not from the Intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // This list is changed below: participants already placed are removed, and
                    // what remains becomes the new pending list.
                    List<Participant> participants = HanFriendsDataHolder.getInstance().getParticipants();

                    friendsChanged = true;
                    // The full selection goes into the event's invited list before the local lists
                    // are reconciled.
                    saveInvitedList(participants);
                    // Attendees other than the inviter stay only if still selected; kept ones are
                    // taken out of the selection. The inviter check compares references, while
                    // contains and remove use equals. After a removal, i steps back so the element
                    // that shifted into slot i is examined. Example: attendees [inviter, B, C] and
                    // selection [B, D] give attendees [inviter, B] and selection [D].
                    for(int i = 0; i < attendeeList.size(); i++) {
                        Participant tmp = attendeeList.get(i);
                        if(tmp != event.getInviter() && participants.contains(tmp)) {
                            participants.remove(tmp);
                        } else if(tmp != event.getInviter() && !participants.contains(tmp)) {
                            attendeeList.remove(tmp);
                            i -= 1;
                        }
                    }

                    // Rejected participants are reconciled the same way, with no inviter check.
                    for (int i = 0; i < rejectedList.size(); i++) {
                        Participant tmp = rejectedList.get(i);
                        if(participants.contains(tmp)) {
                            participants.remove(tmp);
                        } else {
                            rejectedList.remove(tmp);
                            i -= 1;
                        }
                    }

                    // Whatever selection is left becomes pending. Earlier pending participants who
                    // were deselected disappear, and newly picked friends appear. Continuing the
                    // example, pending becomes [D].
                    pendingList.clear();
                    pendingList.addAll(participants);
                    event.setConsideringCount(pendingList.size());

                    // Grids are refreshed before the labels; all four counts are recomputed from
                    // the reconciled lists.
                    refreshAdapters();

                    updateTotalCount();
                    updatePendingCount();
                    updateRejectedCount();
                    updateAttendeeCount();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the other count methods, this one creates an empty list when rejectedList is still
     * null, so the label reads zero.
     */
    private void updateRejectedCount() {
        if (rejectedList == null) {
            rejectedList = new ArrayList<Participant>();
        }
        String rejectedCount  = String.format(getResources().getString(R.string.rejected_person), rejectedList.size());
        rejectedCountText.setText(rejectedCount);
    }

    /**
     * Pushes the current edit flag into all three adapters and redraws them. It runs on each
     * toggle, before the friend picker opens and after its result.
     */
    final void refreshAdapters() {
        attendeeAdapter.setEditable(editMode);
        rejectedAdapter.setEditable(editMode);
        pendingAdapter.setEditable(editMode);

        rejectedAdapter.notifyDataSetChanged();
        pendingAdapter.notifyDataSetChanged();
        attendeeAdapter.notifyDataSetChanged();
    }

    /**
     * Formats the attendee count, which includes the inviter, into the label's string resource.
     */
    private void updateAttendeeCount() {
        String attendeeCount = String.format(getResources().getString(R.string.attended_person), attendeeList.size());
        attendeeCountText.setText(attendeeCount);
    }

    /**
     * Formats the pending count into the label's string resource.
     */
    private void updatePendingCount() {
        String pendingCount = String.format(getResources().getString(R.string.pending_person), pendingList.size());
        pendingCountText.setText(pendingCount);
    }

    @Override
    public final void initTitleBar() {
        setRightButtonIcon(R.drawable.title_frame_icon_next_select);
    }

    /**
     * Going back returns result code 0 with the current event, which is null if none was ever
     * loaded.
     */
    @Override
    public void onTitlebarLeftButtonClick(View v) {
        super.onTitlebarLeftButtonClick(v);
        Intent data = new Intent();
        data.putExtra(EVENT_KEY, event);
        setResult(0, data);
        finish();
    }

    /**
     * Dispatches replies by task id and checks each payload's type. The id checked against
     * GetEventByIdResponse rebinds the screen; the cancel and update ids return the event to the
     * caller and finish.
     */
    @Override
    public final void onSuccess(int taskId, Object resultObject) {
        switch (taskId) {
            case 30002:
                if (resultObject != null && resultObject instanceof GetEventByIdResponse) {
                    GetEventByIdResponse result = (GetEventByIdResponse) resultObject;
                    Event tempEvent = result.event;
                    if (tempEvent != null) {
                        // A fetched event goes through the same steps as onCreate: replace the
                        // field, resplit, rebuild the adapters, rebind.
                        event = tempEvent;
                        eventId = event.getEventId();
                        splitParticipants(event);
                        setupViews();
                        bindEvent(event);
                    }
                }
                break;

            case 30003:
                if (resultObject != null && resultObject instanceof CancelEventResponse) {
                    getApplicationContext();
                    Intent data = new Intent();
                    data.putExtra(EVENT_KEY, event);
                    // Result code 1, the same code a reject gets when the screen was opened from
                    // the list.
                    setResult(1, data);
                    finish();
                }
                break;

            case 30004:
                if (resultObject != null && resultObject instanceof UpdateEventResponse) {
                    UpdateEventResponse result = (UpdateEventResponse) resultObject;
                    getApplicationContext();
                    // This local shadows the field, so the caller receives the server's updated
                    // event rather than the edited copy.
                    final Event event = result.event;
                    if (event != null) {
                        Intent data = new Intent();
                        data.putExtra(EVENT_KEY, event);
                        // Result code 0, the same code the back button uses.
                        setResult(0, data);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFiltered(final int taskId, Object arg1) {
        switch (taskId) {
            case 30002:
                hideProgress();
                break;

            case 30003:
                getApplicationContext();
                break;

            case 30004:
                getApplicationContext();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the spinner and shows the error text in its place; it is used when the fetch by id
     * fails or is filtered.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        loadingText.setText(getResources().getString(R.string.error_find_activity));
    }

    @Override
    public final void onError(final int taskId) {
        switch (taskId) {
            case 30002:
                hideProgress();
                break;

            case 30003:
                getApplicationContext();
                break;

            case 30004:
                getApplicationContext();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEventDelete() {
        updateTotalCount();
        updateAttendeeCount();
        updatePendingCount();
        updateRejectedCount();
    }

    /**
     * The total is the sum of the three list sizes, inviter included. For example, the inviter
     * plus 2 attendees, 1 rejected and 3 pending gives 3 + 1 + 3 = 7.
     */
    private void updateTotalCount() {
        String totalCount = String.format(getResources().getString(R.string.total_person), attendeeList.size() + rejectedList.size() + pendingList.size());
        totalCountText.setText(totalCount);
    }
}
