package com.jaldara.gsfinstaller;

import android.support.v7.app.ActionBarActivity;

/**
 * Adds nothing to ActionBarActivity; every behaviour is inherited unchanged.
 */
public class ZZActivity extends ActionBarActivity{}
