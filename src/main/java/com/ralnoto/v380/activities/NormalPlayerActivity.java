package com.ralnoto.v380.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen of the single-lens live player of older app versions. Nothing in this version opens it; VideoCallActivity
 * finishes it by name when a call comes in, as it does every screen that holds the camera.
 */
public class NormalPlayerActivity extends AppCompatActivity {
}
