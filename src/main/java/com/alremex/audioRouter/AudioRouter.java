/*
 * Bridges audio output routing between JavaScript and Android through an AudioSwitch created in
 * the constructor. setupAudioChangeListener starts the switch with a callback that emits each
 * device change to JavaScript and, while routing is enabled, may pick a device by priority;
 * deactivate clears that flag. The device chosen through setDevice takes precedence in that
 * priority choice. setSpeaker, setWiredDevice and setBluetoothDevice drive AudioManager directly
 * instead of going through the switch. Devices are converted to maps with productName and
 * deviceType for promises and events.
 */
package com.alremex.audioRouter;

import android.content.Context;
import android.media.AudioManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.alremex.specs.NativeAudioRouterSpec;
import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;

import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;

public class AudioRouter extends NativeAudioRouterSpec {

    private static final String DEVICE_TYPE_BLUETOOTH_HEADPHONES = "BLUETOOTH_HEADPHONES";
    private static final String DEVICE_TYPE_WIRED_HEADPHONES = "WIRED_HEADPHONES";
    private static final String DEVICE_TYPE_BUILD_IN_EARPIECE = "BUILD_IN_EARPIECE";
    private static final String DEVICE_TYPE_BUILD_IN_SPEAKER = "BUILD_IN_SPEAKER";
    /**
     * Static, so every instance shares it: the most recently constructed module's context is the
     * one sendEvent and the AudioManager lookups use.
     */
    private static ReactApplicationContext reactContext;
    private AudioSwitch audioSwitch;
    /**
     * Set only by setDevice; while it is null, the automatic selection in the change callback and
     * in setDefaultDevice always runs.
     */
    private AudioDevice selectedAudioDevice;
    /**
     * Gates automatic reselection inside the change callback: true after setupAudioChangeListener,
     * false after deactivate.
     */
    private Boolean enabledRouting = false;
    AudioRouter(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        audioSwitch = new AudioSwitch(reactContext);
    }

    /**
     * The reactContext parameter shadows the static field, so the caller chooses which context
     * delivers the event.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, params);
    }

    // Selects the user's chosen device if available, otherwise the first of
    // bluetooth, wired, speaker, earpiece; activates routing if none matches.
    private void prioritySetDevice(List<? extends AudioDevice> audioDevices, AudioDevice selectedAudioDevice) {
        if (selectedAudioDevice != null) {
            for (AudioDevice audioDevice: audioDevices) {
                if (selectedAudioDevice.equals(audioDevice)) {
                    audioSwitch.selectDevice(audioDevice);
                    return;
                }
            }
        }

        for (AudioDevice audioDevice: audioDevices) {
            if (audioDevice instanceof AudioDevice.BluetoothHeadset) {
                audioSwitch.selectDevice(audioDevice);
                return;
            }
        }

        for (AudioDevice audioDevice: audioDevices) {
            if (audioDevice instanceof AudioDevice.WiredHeadset) {
                audioSwitch.selectDevice(audioDevice);
                return;
            }
        }

        for (AudioDevice audioDevice: audioDevices) {
            if (audioDevice instanceof AudioDevice.Speakerphone) {
                audioSwitch.selectDevice(audioDevice);
                return;
            }
        }

        for (AudioDevice audioDevice: audioDevices) {
            if (audioDevice instanceof AudioDevice.Earpiece) {
                audioSwitch.selectDevice(audioDevice);
                return;
            }
        }

        // Reached when the list is empty or holds none of the four checked types, so activation
        // happens without any device being selected here.
        activate();

    }

    @Override
    public void setupAudioChangeListener() {
        enabledRouting = true;
        try {
            // The callback reports every change to JavaScript before deciding whether to reselect.
            // For example, with no user choice, a wired headset unplugged while bluetooth is
            // connected leads prioritySetDevice to select the bluetooth headset.
            audioSwitch.start((audioDevices, selectedDevice) -> {
                WritableMap params = Arguments.createMap();
                params.putMap("selectedDevice", mapDeviceInfo(selectedDevice));
                params.putArray("audioDevices", mapDevicesInfos(audioDevices));
                // The earpiece test compares with this fresh instance through AudioDevice.equals
                // rather than an instanceof check.
                AudioDevice.Earpiece earpiece = new AudioDevice.Earpiece();
                sendEvent(reactContext,"AudioRouter_onAudioDeviceChange", params);

                // Reselection happens only while routing is enabled, and only when the switch
                // reports an earpiece or no user choice exists.
                if(enabledRouting && (selectedDevice.equals(earpiece) || selectedAudioDevice == null)) {
                    this.prioritySetDevice(audioDevices, selectedAudioDevice);
                }

                return Unit.INSTANCE;
            });
        } catch (Error e) {
        }
    }

    @Override
    public void stop(){
        audioSwitch.stop();
    }

    @Override
    public void getOutputDevices(Promise promise) {
        // Resolves with an array of device maps; an empty device list resolves to an empty array.
        try {
            promise.resolve(mapDevicesInfos(audioSwitch.getAvailableAudioDevices()));
        } catch (ClassCastException e) {
            promise.reject(e);
        }
    }

    @Override
    public void getSelectedAudioDevice(Promise promise) {
        try {
            promise.resolve(mapDeviceInfo(audioSwitch.getSelectedAudioDevice()));
        } catch (ClassCastException e) {
            promise.reject(e);
        }
    }

    @Override
    public void setDefaultDevice(){
        List<AudioDevice> audioDevices = audioSwitch.getAvailableAudioDevices();
        AudioDevice selectedDevice = audioSwitch.getSelectedAudioDevice();

        // Applies the same rule as the change callback on demand, but without checking
        // enabledRouting.
        if (selectedDevice.equals(new AudioDevice.Earpiece()) || selectedAudioDevice == null) {
            this.prioritySetDevice(audioDevices, selectedAudioDevice);
        }
    }

    @Override
    public void activate(){
        try {
            // Any Error from the switch is caught and ignored, so the JavaScript call returns
            // normally.
            if (audioSwitch != null) audioSwitch.activate();
        }
        catch (Error e) {
        }
    }

    @Override
    public void deactivate(){
        // Clearing the flag stops the still-registered change callback from reselecting devices
        // after deactivation.
        enabledRouting = false;
        try {
            if (audioSwitch != null) audioSwitch.deactivate();
        }
        catch (Error e) {
        }
    }

    @Override
    public void setDevice(String deviceName){
        // Matches by display name against the currently available devices; if no name matches,
        // neither the stored choice nor the route changes.
        for (AudioDevice audioDevice: audioSwitch.getAvailableAudioDevices()) {
            if (audioDevice.getName().equals(deviceName)) {
                selectedAudioDevice = audioDevice;
                audioSwitch.selectDevice(audioDevice);
                return;
            }
        }
    }

    /**
     * Unrecognized subclasses fall through to the speaker type, so JavaScript always receives one
     * of the four type strings.
     */
    public String getDeviceType(AudioDevice device) {
        if (device instanceof AudioDevice.BluetoothHeadset) {
            return DEVICE_TYPE_BLUETOOTH_HEADPHONES;
        } else if (device instanceof AudioDevice.WiredHeadset) {
            return DEVICE_TYPE_WIRED_HEADPHONES;
        } else if (device instanceof AudioDevice.Earpiece) {
            return DEVICE_TYPE_BUILD_IN_EARPIECE;
        } else if (device instanceof AudioDevice.Speakerphone) {
            return DEVICE_TYPE_BUILD_IN_SPEAKER;
        }
        return DEVICE_TYPE_BUILD_IN_SPEAKER;
    }

    private WritableArray mapDevicesInfos(List<? extends AudioDevice> audioDevices) {
        WritableArray devices = Arguments.createArray();
        for (int i = 0; i < audioDevices.size(); i++) {
            devices.pushMap(mapDeviceInfo(audioDevices.get(i)));
        }
        return devices;
    }

    private WritableMap mapDeviceInfo(AudioDevice audioDevice) {
        WritableMap deviceInfo = Arguments.createMap();
        // A bluetooth headset becomes a map with its system name as productName and
        // BLUETOOTH_HEADPHONES as deviceType.
        deviceInfo.putString("productName", audioDevice.getName());
        deviceInfo.putString("deviceType", getDeviceType(audioDevice));
        return deviceInfo;
    }

    @Override
    public void setSpeaker(boolean onoff, Promise promise) {
        try {
            // The cast is what the ClassCastException catch covers. Communication mode is set
            // before any route change.
            AudioManager audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // Bluetooth SCO is stopped and switched off before the speakerphone flag is set, so
            // the requested output is not the bluetooth link.
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(onoff);
            promise.resolve(true);
        } catch (ClassCastException e) {
            promise.reject(e);
        }
    }

    @Override
    public void setWiredDevice(Promise promise) {
        try {
            AudioManager audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            // Same steps as setSpeaker(false): with SCO and speakerphone off, Android routes to a
            // plugged-in wired headset, otherwise to the earpiece.
            audioManager.setSpeakerphoneOn(false);
            promise.resolve(true);
        } catch (ClassCastException e) {
            promise.reject(e);
        }
    }

    @Override
    public void setBluetoothDevice(Promise promise) {
        try {
            AudioManager audioManager = (AudioManager) reactContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // startBluetoothSco is asynchronous, so the promise resolves before the SCO connection
            // is actually up.
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            promise.resolve(true);
        } catch (ClassCastException e) {
            promise.reject(e);
        }
    }

    @Override
    public void addListener(String eventName) {

    }

    @Override
    public void removeListeners(double count) {

    }
}
