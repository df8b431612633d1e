/*
 * Drives the phone-binding screen against the test server. After a login it requests a code for
 * one number and reads the code the server recorded as sent. It checks that the send button is
 * disabled while a countdown shows. A wrong code leaves the screen open with its button usable
 * again, and the sent code finishes it.
 */
package com.mh.shortx.ui.user.bind;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserBindPhoneActivityTest extends AppTest {

    @Test
    public void aSentCodeCountsDownAndOnlyTheRightCodeBinds() {
        login("reader");
        UserBindPhoneActivity bind = open(UserBindPhoneActivity.class, new Intent());
        TextView send = bind.findViewById(R.id.gen_code);
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13800138000");
        send.performClick();
        // The code is read back from what the server recorded for this exact number, so the
        // click's request must have reached it.
        String code = waitFor(() -> server.getSentCode("13800138000"));
        assertFalse(send.isEnabled());
        // The label must be a two-digit seconds count in the fifties, such as 59s, which shows the
        // countdown has started.
        waitFor(() -> send.getText().toString().matches("5\\ds"));

        ((EditText) bind.findViewById(R.id.edit_code)).setText("000000".equals(code) ? "111111" : "000000");
        // The code typed just before is 111111 if the server sent 000000, and 000000 otherwise, so
        // it always differs from the sent code.
        bind.findViewById(R.id.btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code gives the button back, so the user can try again.
        assertTrue(bind.findViewById(R.id.btn).isEnabled());

        ((EditText) bind.findViewById(R.id.edit_code)).setText(code);
        bind.findViewById(R.id.btn).performClick();
        waitFor(bind::isFinishing);
        assertEquals(1, UserSession.getInstance().getUserInfo().getPhone());
    }
}
