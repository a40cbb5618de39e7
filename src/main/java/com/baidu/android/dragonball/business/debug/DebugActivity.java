/*
 * Test screen for the friend pickers: each button opens one picker, passing in the previous
 * selection, and onActivityResult keeps what comes back so the next launch starts from it. The
 * normal picker shares its selection through HanFriendsDataHolder instead of the result intent,
 * and the clear-data radio button wipes that holder before launching.
 */
package com.baidu.android.dragonball.business.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.Contact;
import com.baidu.android.dragonball.business.friends.HanFriendsActivity;
import com.baidu.android.dragonball.business.friends.SelectFriendsActivity;
import com.baidu.android.dragonball.business.friends.SelectSingleFriendsActivity;
import com.baidu.android.dragonball.business.friends.datamanager.HanFriendsDataHolder;
import com.baidu.android.dragonball.business.movement.bean.Participant;

import java.util.ArrayList;

public class DebugActivity extends Activity {

    RadioButton clearDataButton;

    Contact selectedContact;
    ArrayList<Contact> selectedContacts;
    ArrayList<Participant> selectedParticipants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Runs the generated injector, which fills clearDataButton and wires the three buttons to
        // onClick; it must follow setContentView so the views exist.
        ButterKnife.inject(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.multi_select:
                SelectFriendsActivity.start(this, 1, selectedContacts);
                break;
            case R.id.normal:
                if (clearDataButton.isChecked()) {
                    HanFriendsDataHolder.getInstance().clear();
                }
                // Request code 3 marks this launch; onActivityResult then reads the holder, not
                // the returned intent.
                HanFriendsActivity.launchForResult(this, 3, selectedParticipants);
                break;
            case R.id.single_select:
                SelectSingleFriendsActivity.start(this, selectedContact);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Intent extras are read only on RESULT_OK, since a cancelled picker may return no data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedContacts = data.getParcelableArrayListExtra("selected");
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            selectedContact = data.getParcelableExtra("selected");
        }
        // Checked without the result code: the holder's participants are logged by nickname and
        // kept however the picker closed.
        if (requestCode == 3) {
            ArrayList<Participant> selects = (ArrayList) HanFriendsDataHolder.getInstance()
                    .getParticipants();
            for (Participant p : selects) {
                LogTool.logDebug(p.nickName);
            }
            this.selectedParticipants = selects;
        }
    }
}
