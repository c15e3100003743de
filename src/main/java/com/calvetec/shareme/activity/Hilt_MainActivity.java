package com.calvetec.shareme.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * MainActivity's base class, the one Hilt would generate. No annotation processing runs and
 * MainActivity has no injected members, so it is a plain activity.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity {
}
