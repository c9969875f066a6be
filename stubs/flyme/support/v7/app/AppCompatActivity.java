// Stand-in for the maker's flyme.support.v7.app.AppCompatActivity: appcompat-v7's AppCompatActivity,
// whose action bar is handed out as the flyme ActionBar.
package flyme.support.v7.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {

    private ActionBar actionBar;

    /**
     * Wraps appcompat's action bar, or returns null while the activity has none.
     */
    @Override
    public ActionBar getSupportActionBar() {
        android.support.v7.app.ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || !actionBar.wraps(bar)) {
            actionBar = new ActionBar(bar);
        }
        return actionBar;
    }
}
