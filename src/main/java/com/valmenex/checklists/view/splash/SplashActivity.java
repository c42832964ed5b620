/*
 * Reads the stored language setting once and publishes it in the static AppConsts.appConsts that
 * other screens read. It then switches the process default locale and this context's resources to
 * Arabic or English, starts HomeActivity and finishes. All of this runs inside the LiveData
 * observer, so nothing opens until the repository delivers its value.
 */
package com.valmenex.checklists.view.splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.valmenex.checklists.model.AppConsts;
import com.valmenex.checklists.repositories.AppConstsRepo;
import com.valmenex.checklists.view.home.HomeActivity;

import java.util.Locale;

/**
 * Launcher: loads the stored language into AppConsts.appConsts, applies its locale and opens
 * HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppConstsRepo(this).getAppConsts().observe(this, new Observer<AppConsts>() {
            @Override
            public void onChanged(AppConsts appConsts) {
                // Nothing stored yet means English.
                if (appConsts == null) {
                    appConsts = new AppConsts();
                    appConsts.setArabic(false);
                }
                // Set before Home starts, since later screens take the language from this field
                // rather than from storage.
                AppConsts.appConsts = appConsts;
                Locale locale = new Locale(appConsts.getArabic() ? "ar" : "en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Applied before startActivity so the next screen inflates with the chosen
                // locale's resources.
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // Finishing keeps the splash out of the back stack and ends its lifecycle, so the
                // observer gets no later values.
                finish();
            }
        });
    }
}
