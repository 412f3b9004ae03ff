package base;

/**
 * Base of the screens that show results and processing.
 */
public class BaseActivity extends DialogHost {
}
