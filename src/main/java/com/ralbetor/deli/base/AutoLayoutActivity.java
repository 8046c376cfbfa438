/*
 * An AppCompatActivity with nothing added; BaseRVActivity extends it.
 */
package com.ralbetor.deli.base;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
