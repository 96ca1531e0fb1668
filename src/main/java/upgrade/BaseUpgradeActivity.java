package upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrotec.myrouteapp.R;

import prefs.ConfigProvider;

/**
 * The upgrade screen: shows what the upgrade adds, and its button opens the upgrade page on the
 * web site, where the upgrade is bought. Nothing here marks the user as upgraded: the account sync
 * reads the account's status from the web API.
 */
public abstract class BaseUpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_screen);
        setTitle(R.string.upgrade_title);
        findViewById(R.id.upgrade).setOnClickListener(view -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(new ConfigProvider(this).upgradeUrl()))));
    }
}
