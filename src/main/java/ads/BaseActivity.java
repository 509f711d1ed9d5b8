package ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's pages: each live page is kept in {@link ActivityStack}.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.register(this, getClass());
    }

    @Override
    protected void onDestroy() {
        ActivityStack.unregister(this);
        super.onDestroy();
    }
}
