/*
 * Keeps one on/off switch in a small text file under the app's files directory, as
 * "cl_infoflow_enable:<true|false>". The setter rewrites the file only when the value changes, and
 * the getter parses it back.
 */
package com.zenritec.horoscope.engine;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.utils.FileUtils;

import java.io.File;

public class InfoflowConfig {
    public static void setInfoflowEnabled(boolean enable) {
        if (isInfoflowEnabled() != enable) {
            File mCfgAppDir = new File(HoroscopeApp.getAppContext().getFilesDir(), "configs/cl_infoflow/config.cfg");
            String contents = "cl_infoflow_enable:" + enable;
            FileUtils.writeStringToFile(contents, mCfgAppDir);
        }
    }

    public static boolean isInfoflowEnabled() {
        boolean ret = false;
        // A missing or unreadable file gives null here, which reads as disabled.
        String contents = FileUtils.readFileToString(HoroscopeApp.getAppContext().getFilesDir() + File.separator + "configs/cl_infoflow/config.cfg");
        if (contents == null){
            return ret;
        } else {
            String[] split = contents.split(":");
            if (split.length >= 2) {
                // Boolean.valueOf gives true only for "true", ignoring case, so
                // "cl_infoflow_enable:true" is on and any other second part is off.
                ret = Boolean.valueOf(split[1]);
                return ret;
            } else {
                return ret;
            }
        }
    }
}
