/*
 * Shows a static About screen by inflating its layout when the activity is created; it has no
 * other behaviour or state.
 */
package com.velvovex.ganeshringtonesnew.ganesh.ringtones.Ganesh_Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velvovex.ganeshringtonesnew.ganesh.ringtones.R;

public class Ganesh_Aboutactivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ganesh_aboutactivity);
    }
}
