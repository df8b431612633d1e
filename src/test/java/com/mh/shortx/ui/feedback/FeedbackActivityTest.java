/*
 * Checks the feedback form's validation and sending. A one-character text is refused with a toast
 * and the screen stays open. A longer text with a chosen type and an email is sent, the screen
 * finishes and the stub server records the body. The recorded JSON shows the type_2 radio choice
 * sent as type 2, with device details added to the payload.
 */
package com.mh.shortx.ui.feedback;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mh.shortx.AppTest;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void oneCharacterIsRefusedAndMoreReachTheServerWithTheDevice() {
        FeedbackActivity screen = open(FeedbackActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.text)).setText("好");
        screen.findViewById(R.id.btn).performClick();
        // One character gets the same toast as empty text, so the accepted minimum length is above
        // one.
        assertEquals("反馈的内容不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((RadioGroup) screen.findViewById(R.id.type)).check(R.id.type_2);
        ((TextView) screen.findViewById(R.id.text)).setText("很好用");
        ((TextView) screen.findViewById(R.id.email)).setText("me@example.com");
        screen.findViewById(R.id.btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("反馈我们已收到，感谢您的支持!", ShadowToast.getTextOfLatestToast());
        // The first recorded feedback is the one this test sent, since nothing else posts feedback
        // here.
        com.google.gson.JsonObject sent = server.getFeedback().get(0);
        assertEquals("很好用", sent.get("text").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        assertTrue(sent.toString().contains("手机型号:"));
    }
}
