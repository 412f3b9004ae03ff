package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens; the shared click listeners take it and cast it to their screen.
 */
public class DialogHost extends AppCompatActivity {
}
