// SKELETON: replaced by the notch settings screen.
package com.jalbetra.edgelight.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class Notch_Settings extends AppCompatActivity {
}
