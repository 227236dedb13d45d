package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the browser's screens; list and key handlers are handed their screen as this type.
 */
public abstract class ActivityHost extends AppCompatActivity {
}
