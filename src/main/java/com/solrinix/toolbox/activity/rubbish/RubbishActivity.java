/*
 * Shows the activity_rubbish layout and nothing more; onCreate only sets the content view, with no
 * fields, listeners or state.
 */
package com.solrinix.toolbox.activity.rubbish;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinix.toolbox.R;

public class RubbishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish);
    }
}
