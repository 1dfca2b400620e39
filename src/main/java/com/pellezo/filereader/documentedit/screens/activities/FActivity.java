/*
 * Declares an empty activity that inherits all its behavior from AppCompatActivity.
 */
package com.pellezo.filereader.documentedit.screens.activities;

import androidx.appcompat.app.AppCompatActivity;

public final class FActivity extends AppCompatActivity {}
