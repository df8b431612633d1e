package com.mh.shortx;

import android.app.Activity;

/**
 * The screen MediaSaveCallback was written for: a plain activity.
 */
public class TestActivity extends Activity {
}
