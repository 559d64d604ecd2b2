/*
 * Preference change listener that passes the fragment, the changed preference and the proposed
 * value to NotificationSettingFrag.onJnsarPreferenceChange.
 */
package in.valririx.fragments;

import androidx.preference.Preference;

public final class NotificationSettingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final NotificationSettingFrag fragment;

    public NotificationSettingPreferenceChangeListener(final NotificationSettingFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object value) {
        // The returned boolean goes straight back to androidx.preference: true keeps the new value
        // and false rejects it.
        return NotificationSettingFrag.onJnsarPreferenceChange(this.fragment, preference, value);
    }
}
