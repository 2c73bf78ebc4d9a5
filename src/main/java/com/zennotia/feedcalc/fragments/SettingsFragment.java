/*
 * Shows the settings screen: a label with the current app language, a row that opens a language
 * picker, a row that starts the backup screen, and the app version. The picker asks the user to
 * confirm a restart. It then stores the chosen code in SessionManager, switches the locale through
 * LocaleChanger and recreates the activity so it redraws in the new language. The language code
 * array, the language name array and Application.SUPPORTED_LOCALES are all indexed by the same
 * picked position, so they must list the languages in the same order.
 */
package com.zennotia.feedcalc.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.zennotia.feedcalc.R;
import com.zennotia.feedcalc.activities.BackupActivity;
import com.zennotia.feedcalc.activities.CommonActivity;
import com.zennotia.feedcalc.application.Application;
import com.zennotia.feedcalc.utils.SessionManager;
import com.zennotia.feedcalc.utils.Utility;

public class SettingsFragment extends Fragment {

    /**
     * Taken from getActivity() in init, so the host activity must be a CommonActivity or the cast
     * throws.
     */
    private CommonActivity activity;
    private View view;
    private LinearLayout layoutAppLanguage, layoutBackupRestore;
    private TextView lblLanguage;
    private SessionManager session;
    /**
     * Built on the first tap and reused on later taps, so the two string arrays are read only when
     * the builder is first made.
     */
    private AlertDialog.Builder languageDialog;
    private TextView lblVersion;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        init();
        return view;
    }

    private void init() {
        activity = (CommonActivity) this.getActivity();
        session = new SessionManager(activity);
        layoutAppLanguage = view.findViewById(R.id.layoutAppLanguage);
        layoutBackupRestore = view.findViewById(R.id.layoutBackupRestore);
        lblLanguage = view.findViewById(R.id.lblLanguage);
        lblVersion = view.findViewById(R.id.lblVersion);
        lblVersion.setText(Utility.getAppVersionName(this.activity));

        // Any stored code other than en, hi or gu falls back to the English label; for example, a
        // stored "fr" still shows English.
        if (session.getAppLanguage().equalsIgnoreCase("en")) {
            lblLanguage.setText("English");
        } else if (session.getAppLanguage().equalsIgnoreCase("hi")) {
            lblLanguage.setText("Hindi");
        } else if (session.getAppLanguage().equalsIgnoreCase("gu")) {
            lblLanguage.setText("Gujarati");
        } else {
            lblLanguage.setText("English");
        }

        layoutAppLanguage.setOnClickListener(view -> {
            showLanguageSelection();
        });

        layoutBackupRestore.setOnClickListener(view -> {
            startActivity(new Intent(this.getActivity(), BackupActivity.class));
        });
    }


    private void showLanguageSelection() {
        if (languageDialog == null) {
            languageDialog = new AlertDialog.Builder(activity);
            languageDialog.setTitle(R.string.msg_select_language);
            languageDialog.setNegativeButton(getString(R.string.btn_cancel), null);
            languageDialog.setCancelable(true);
            String[] languageCodes = getResources().getStringArray(R.array.language_codes_list);
            String[] items = getResources().getStringArray(R.array.language_list);
            // The tapped index is captured by the lambda; tapping the second entry uses index 1
            // for the code, the label and the locale below.
            languageDialog.setItems(items, (dialog, item) -> {
                Utility.showConfirmationAlert(this.activity, getString(R.string.alert_body_message),
                        getString(R.string.alert_body_app_restart), getString(R.string.btn_ok), getString(R.string.btn_cancel),
                        (dialog1, which) -> {
                            // Saving before recreating means the rebuilt activity, and this
                            // fragment's init when it runs again, read the new code.
                            session.setAppLanguage(languageCodes[item]);
                            lblLanguage.setText(items[item]);
                            LocaleChanger.setLocale(Application.SUPPORTED_LOCALES.get(item));
                            ActivityRecreationHelper.recreate(activity, true);
                        }, null);
            });
        }
        languageDialog.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change on to LocaleChanger so it can reapply the chosen locale
        // over the system one.
        LocaleChanger.onConfigurationChanged();
    }
}
