package org.fmod;

import android.util.Log;

/**
 * Stand-in for FMOD's audio device (libfmodex): start and stop are only logged.
 */
public class FMODAudioDevice {
    public void start() {
        Log.d("FMODAudioDevice", "start");
    }

    public void stop() {
        Log.d("FMODAudioDevice", "stop");
    }
}
