/*
 * Shows and edits the automatic paper download settings: an auto-download switch, a Wi-Fi-only
 * switch and an auto-delete period chosen from a dialog. onViewCreated loads a DownloadSettings
 * object and binds both switches to it. Each switch is tagged with its view id, so the single
 * onCheckedChanged can tell them apart. Every edit writes straight into that object and sets a bit
 * in dirtyFlags, and onStop calls notifyStateChanged only when some bit is still set.
 */
package app.ui2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.binding.PaperDownloadSettingsBinding;
import com.dorvinor.newspaper.cairnspost.R;

import app.download.DownloadSettingsManager;

import app.settings.DownloadSettings;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AutoDownloadSettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AutoDownloadSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {



    private PaperDownloadSettingsBinding binding;

    private DownloadSettings downloadSettings;
    /**
     * Day counts offered by the auto-delete dialog, indexed by the position of the tapped row in
     * settings_paper_auto_delete_days, so both lists have to keep the same order and length.
     */
    private int[] autoDeleteDays = {3, 7, 14, 21};
    /**
     * Bit set of pending edits: 0x1 for auto-download, 0x10 for Wi-Fi only and 0x100 for
     * auto-delete; any nonzero value makes onStop notify.
     */
    private int dirtyFlags = 0;

    public static AutoDownloadSettingsFragment newInstance() {
        AutoDownloadSettingsFragment fragment = new AutoDownloadSettingsFragment();
        return fragment;
    }

    /**
     * Stores the view id as the tag read back by onCheckedChanged, and sets the initial state
     * before attaching the listener so loading the saved value does not count as an edit.
     */
    private void bindSwitch(int id, Switch sw, boolean on) {
        sw.setTag(id);
        sw.setChecked(on);
        sw.setOnCheckedChangeListener(this);

    }

    private void setAutoDeleteDays(int which) {
        // which is the dialog row index; for example row 1 picks autoDeleteDays[1] = 7, and the
        // label is then formatted with 7.
        downloadSettings.setAutoDeleteDays(autoDeleteDays[which]);
        binding.autoDeleteDays.setText(getString(R.string.label_auto_delete_days, autoDeleteDays[which]));
        // OR rather than XOR: choosing a period always leaves this bit set, even if the same
        // period was picked again.
        dirtyFlags |= 0x100;
    }

    private void onAutoDeleteDaySelected(DialogInterface dialog, int which) {
        setAutoDeleteDays(which);
    }

    private void showAutoDeleteDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.popup_auto_delete));
        builder.setItems(R.array.settings_paper_auto_delete_days, (dialog, which) -> onAutoDeleteDaySelected(dialog, which));
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the view id stored by bindSwitch, unboxed to int for the switch.
        switch ((int) buttonView.getTag()) {
            case R.id.enable_auto_download:
                downloadSettings.setAutoDownloadEnabled(isChecked);
                // XOR toggles the bit, so turning the switch on and then off again clears it, and
                // if nothing else changed onStop sends no notification.
                dirtyFlags ^= 0x1;
                break;

            case R.id.enable_wifi_only:
                downloadSettings.setWifiOnly(isChecked);
                dirtyFlags ^= 0x10;
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PaperDownloadSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Changes are reported once, when the screen stops, rather than on each edit.
        if (dirtyFlags != 0) {
            downloadSettings.notifyStateChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.label_download_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        DownloadSettingsManager manager = new DownloadSettingsManager(getContext());
        downloadSettings = manager.getSettings();
        bindSwitch(R.id.enable_auto_download, binding.enableAutoDownload, downloadSettings.isAutoDownloadEnabled());
        bindSwitch(R.id.enable_wifi_only, binding.enableWifiOnly, downloadSettings.isWifiOnly());

        binding.autoDeleteDays.setText(getString(R.string.label_auto_delete_days, downloadSettings.getAutoDeleteDays()));
        binding.autoDeleteContainer.setOnClickListener(this::showAutoDeleteDialog);
    }
}
