/*
 * Click listener base whose onClick ignores every click; subclasses override it.
 */
package com.tortetor.main;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public void onClick(View v) {
    }
}
