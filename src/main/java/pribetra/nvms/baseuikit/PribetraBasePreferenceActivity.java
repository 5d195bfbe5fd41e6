/*
 * Preference-screen base holding a public device-info field for subclasses and callers to share.
 */
package pribetra.nvms.baseuikit;

import android.preference.PreferenceActivity;

import pribetra.nvms.common.PribetraDeviceInfo;

public class PribetraBasePreferenceActivity extends PreferenceActivity{
    public PribetraDeviceInfo m_objPribetraDeviceInfo;
}
