/*
 * Screen for creating a new place: the user types a name, picks a position through PoiUIHelper,
 * and the result is sent to the server with NewApiManager. The send button stays disabled until
 * name, location and address are all present, and a submitting flag allows one request in flight
 * at a time. The outcome goes to the PoiUIHelper create listener looked up by the requestId extra:
 * onPoiCreated on success, onCreateFinished when the user backs out. Extras are read in onCreate
 * and again in onNewIntent, so a reused instance picks up the new name and requestId.
 */
package com.baidu.android.dragonball.business.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.android.dragonball.BaseActivity;
import com.baidu.android.dragonball.business.poi.bean.Location;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.business.poi.outer.PoiUIHelper;
import com.baidu.android.dragonball.net.NewApiManager;
import com.baidu.android.dragonball.net.bean.CreatePoiRequest;
import com.baidu.android.dragonball.net.bean.CreatePoiResponse;
import com.baidu.android.dragonball.R;

public class CreatePoiActivtity extends BaseActivity implements
        PoiUIHelper.OnSelectPositionListener {
    /**
     * Key for the create listener held by PoiUIHelper; 0 when the extra is missing.
     */
    private int requestId;
    private String requestName;

    private Location location;
    private String address;
    private PoiResponseBo poi;
    /**
     * True from sending until the response arrives; taps on send in between are ignored.
     */
    private boolean submitting;
    LinearLayout positionLayout;
    EditText nameEditText;
    TextView positionTextView;

    public static void start(final Context context, final int requestId,
            final String requestName) {
        final Intent intent = new Intent(context, CreatePoiActivtity.class);
        intent.putExtra("requestId", requestId);
        intent.putExtra("requestName", requestName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poi);
        // Must run before nameEditText is used below, because injection is what fills that field.
        ButterKnife.inject(this);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {
                updateSubmitState();
            }

            @Override
            public void beforeTextChanged(final CharSequence s,
                    final int start, final int count, final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Runs after the watcher is attached, so setting the prefilled name also updates the send
        // button.
        readIntentExtras();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so readIntentExtras sees the new extras rather than the first
        // ones.
        setIntent(intent);
        readIntentExtras();
    }

    final void onClickPositionTextView() {
        // The result comes back through onPositionSelected, since this activity is passed as the
        // listener.
        PoiUIHelper.getInstance().startSelectPosition(this, this);
    }

    @Override
    public final void initTitleBar() {
        setLeftButtonIcon(R.drawable.titlebar_back);
        setTitle(R.string.create_poi_title);
        setRightButtonText(R.string.create_poi_send);
        updateSubmitState();
    }

    @Override
    public void onTitlebarLeftButtonClick(final View view) {
        super.onTitlebarLeftButtonClick(view);
        finish();
        // Reports cancellation after finishing: the listener gets onCreateFinished, not a created
        // place.
        notifyCreateCancelled();
    }

    @Override
    public void onTitleBarRightButtonClick(final View view) {
        super.onTitleBarRightButtonClick(view);
        if (submitting) {
            return;
        }
        submitting = true;
        // Built fresh from the current fields; the response handler reads this same field to
        // attach the new id.
        poi = new PoiResponseBo();
        poi.setLocation(location);
        poi.setAddress(address);
        poi.setTitle(nameEditText.getText().toString());
        NewApiManager.getInstance().request(CreatePoiRequest.create(poi),
                createPoiListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyCreateCancelled();
    }

    private void readIntentExtras() {
        this.requestId = getIntent().getIntExtra("requestId", 0);
        this.requestName = getIntent().getStringExtra("requestName");
        // A null name clears the field; the cursor moves to the end only when there is text.
        nameEditText.setText(requestName);
        if (!TextUtils.isEmpty(requestName)) {
            nameEditText.setSelection(requestName.length());
        }
    }

    @Override
    public final void onPositionSelected(final String name,
            final String address, final Location location) {
        // An empty name from the picker keeps whatever the user already typed.
        if (!TextUtils.isEmpty(name)) {
            nameEditText.setText(name);
        }
        positionTextView.setText(address);
        this.location = location;
        this.address = address;
        updateSubmitState();
    }

    private void notifyCreateCancelled() {
        PoiUIHelper.OnCreatePoiResultListener listener = PoiUIHelper
                .getInstance().getCreateListener(requestId);
        if (listener != null) {
            listener.onCreateFinished();
        }
    }

    private void updateSubmitState() {
        // Example: the name "Cafe" with an address but no location yet keeps the button disabled.
        boolean enable = !TextUtils.isEmpty(nameEditText.getText().toString())
                && location != null && !TextUtils.isEmpty(address);
        setRightButtonEnabled(enable);
    }
    
    private NewApiManager.ApiListener<CreatePoiRequest, CreatePoiResponse> createPoiListener = new NewApiManager.ApiListener<CreatePoiRequest, CreatePoiResponse>() {

        @Override
        public boolean onResponse(final Object requestId,
                final NewApiManager.ErrorStatus errorStatus, final CreatePoiRequest request,
                final CreatePoiResponse response) {
            // Cleared first so the user can send again after a failure; on failure the screen
            // stays open and no listener is told.
            submitting = false;
            if (errorStatus.isSuccess()) {
                poi.setId(response.getPoiId());
                // The outer requestId is named explicitly because the parameter of the same name
                // is the API call's id.
                PoiUIHelper.OnCreatePoiResultListener listener = PoiUIHelper
                        .getInstance().getCreateListener(
                                CreatePoiActivtity.this.requestId);
                if (listener != null) {
                    listener.onPoiCreated(poi);
                }
                finish();
            }
            return false;
        }
    };
}
