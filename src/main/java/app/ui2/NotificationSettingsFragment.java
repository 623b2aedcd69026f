/*
 * Builds a settings page of notification switches once the marketing SDK is ready, and reports
 * changed preferences to analytics when the fragment detaches. populateSwitches reads the enabled
 * topic keys from the SDK's registration store into initialKeys, draws group headers and switches
 * for the visible configured items, and copies the keys into enabledKeys. onToggleChanged keeps
 * enabledKeys in step with each switch. onDetach compares the two sets and, when they differ,
 * sends an event with an on/off string for every visible item. Ten header taps, each less than a
 * second after the previous one, open a dialog with the store's title and message.
 */
package app.ui2;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.Analytics;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.notification.NotificationItem;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.AnalyticsHelper.AnalyticsEvent;
import app.prefs.AppUtils;
import app.marketing.PrefsStore;

public class NotificationSettingsFragment extends Fragment {

    /**
     * Starts empty and is replaced by the store's set in populateSwitches, forming the baseline
     * that onDetach compares against.
     */
    private Set<String> initialKeys = new HashSet<>();
    /**
     * Stays null until populateSwitches runs, so onDetach skips reporting when the page was left
     * before the SDK answered.
     */
    private Set<String> enabledKeys;
    /**
     * Counts header taps. It goes back to zero on the tenth tap, after one second without a tap,
     * or on detach.
     */
    private int tapCount = 0;

    /**
     * Created on the thread that creates the fragment and used only for the delayed tap reset.
     */
    private Handler handler = new Handler();

    public NotificationSettingsFragment() {
    }

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The two containsAll checks together test set equality, so switching an item off and on
        // again counts as unchanged. For example, initial {a, b} and final {a, c} differ and
        // trigger the event.
        if (enabledKeys != null
                && (!initialKeys.containsAll(enabledKeys) || !enabledKeys.containsAll(initialKeys))) {
            Map<String, Object> analyticsMap = new HashMap<String, Object>();
            analyticsMap.put("setting.notification.states",
                    buildStatesString(LocalConfig.getNotificationItems(getContext())));

            analyticsMap.put("setting.notification.default", false);

            Analytics.getInstance().trackEvent(
                    getContext(), getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsEvent.NOTIFICATION.getValue(), null, null, analyticsMap);
        }

        tapCount = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        parentActivity.getSupportActionBar().setTitle(getString(R.string.label_notification));
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The switches are built asynchronously once the SDK is ready, and the progress view is
        // shown until then. A page left before then builds none.
        MarketingCloudSdk.requestSdk(sdk -> {
            if (isAdded()) {
                populateSwitches(view, sdk);
            }
        });
    }

    // Parse configuration and turn on any notifications we have opted in to previously.
    private void populateSwitches(final View view, final MarketingCloudSdk sdk) {
        // Starts at -1 so that the first visible item gets a header, unless its own group is -1.
        int lastGroup = -1;
        final PrefsStore prefs = sdk.getRegistrationManager();
        initialKeys = prefs.getEnabledKeys();
        ViewGroup container = view.findViewById(R.id.notification_fragment_container);
        container.setVisibility(View.VISIBLE);
        view.findViewById(R.id.notification_fragment_progress).setVisibility(View.GONE);

        // Add a header for each new group and a switch for each visible item.
        for (final NotificationItem item: LocalConfig.getNotificationItems(view.getContext())) {
            if (item.getHide()) {
                continue;
            }

            // A header is added whenever the group changes between consecutive visible items, so
            // the items must be ordered by group; a group split into two runs gets two headers.
            if (lastGroup != item.getGroup()) {
                lastGroup = item.getGroup();
                final int group = lastGroup;
                addGroupHeader(container, group);
            }

            final Switch itemSwitch = new Switch(view.getContext());
            itemSwitch.setText(item.getName());
            // The checked state is set before the listener is attached, so this initial setChecked
            // does not call onToggleChanged.
            itemSwitch.setChecked(initialKeys.contains(item.getKey()));
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleChanged(prefs, item, itemSwitch, buttonView, isChecked));

            itemSwitch.setPadding(getResources().getDimensionPixelSize(R.dimen.notification_switch_padding_left),
                    0, getResources().getDimensionPixelSize(R.dimen.notification_switch_padding_right),
                    0);
            itemSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.settings_text_size));
            container.addView(itemSwitch, ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.settings_item_height));
            View divider = new View(view.getContext());
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.settings_delimiter_height);
            divider.setBackgroundResource(R.color.colorSettingHeader);
            container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
        }

        // Copy the initial keys to determine if they change when the user navigates away.
        enabledKeys = new HashSet<>(initialKeys);
    }

    // Apply the switch state, reverting the switch if it could not be applied.
    private void onToggleChanged(PrefsStore prefs, NotificationItem item, Switch itemSwitch, CompoundButton toggleButton, boolean isChecked) {
        // The switch already holds the new state. If the subscription change fails, the switch is
        // flipped back, and that flip calls this listener again with the old state.
        if (!AppUtils.setTopicSubscribed(prefs, item.getKey(), itemSwitch.isChecked())) {
            itemSwitch.setChecked(!itemSwitch.isChecked());
        }

        // enabledKeys follows the switch's final state, so a reverted change leaves the set as it
        // was.
        if (itemSwitch.isChecked()) {
            enabledKeys.add(item.getKey());
        } else {
            enabledKeys.remove(item.getKey());
        }
    }

    // Add a group header for each group retrieved from LocalConfig.
    private void addGroupHeader(ViewGroup container, int group) {
        addHeaderView(container, getString(titleForGroup(group)));
    }

    // Add a text header to the container.
    private void addHeaderView(ViewGroup container, String title) {
        TextView headerView = new TextView(getContext());
        headerView.setBackgroundResource(R.color.colorSettingHeader);
        headerView.setText(title);
        headerView.setTextColor(getResources().getColor(R.color.colorNotificationTextColor));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.notification_title_text));
        headerView.setOnClickListener(listener -> onHeaderTapped(listener));

        int padding = getResources().getDimensionPixelSize(R.dimen.notification_title_padding);
        headerView.setPadding(padding, padding, padding, padding);
        container.addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Build the on/off state of each visible item for analytics.
    private String buildStatesString(List<NotificationItem> items) {
        // Joins the visible items with "|", each written as its key with the prefix removed, "="
        // and on or off from enabledKeys. For example, keys news and sport with only news enabled
        // give news=on|sport=off.
        StringBuilder states = new StringBuilder();
        for (NotificationItem item : items) {
            if (item.getHide()) {
                continue;
            }

            if (states.length() > 0) {
                states.append("|");
            }

            states.append(item.getKey().replace("h3o_", ""));
            states.append("=");
            states.append(enabledKeys.contains(item.getKey()) ? "on" : "off");
        }

        return states.toString();
    }

    private void showInboxMessage(MarketingCloudSdk sdk) {
        showMessageDialog(sdk.getRegistrationManager());
    }

    // Ten quick taps on a header show the dialog.
    private void onHeaderTapped(View view) {
        // Each tap cancels the pending reset and schedules a new one, so the count survives only
        // while taps are less than a second apart. The tenth such tap requests the SDK, which
        // shows the dialog.
        cancelTapReset();

        tapCount++;
        if (tapCount >= 10) {
            MarketingCloudSdk.requestSdk(this::showInboxMessage);

            tapCount = 0;
        }

        scheduleTapReset();
    }

    private void resetTapCount() {
        tapCount = 0;
    }

    private void showMessageDialog(PrefsStore prefs) {
        String title = prefs.getTitle();
        String message = prefs.getMessage();

        TextView textView = new TextView(getActivity());
        // The title and message are each framed by blank lines; a null value prints as the text
        // null through String.format.
        textView.setText(String.format("\n%s\n\n%s\n", title, message));
        textView.setTextIsSelectable(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.messagebar_padding);
        textView.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(textView);
        builder.setNegativeButton(R.string.dialog_button_ok, null);
        // Not cancelable, so only the OK button closes the dialog.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void scheduleTapReset() {
        cancelTapReset();
        if (handler != null) {
            handler.postDelayed(() -> resetTapCount(), 1000);
        }
    }

    private void cancelTapReset() {
        if (handler != null) {
            // Passing null removes every callback and message on this handler, which here means
            // only the pending tap reset.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private int titleForGroup(int group) {
        // Group 0 gets the daily briefing title and every other group gets the general
        // notification title.
        if (group != 0) {
            return R.string.title_notification;
        }
        return R.string.title_notification_daily_briefing;
    }
}
