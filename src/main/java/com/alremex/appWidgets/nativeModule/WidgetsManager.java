/*
 * Publishes three event-name strings to JavaScript as module constants. On each widgetUpdate call
 * it reruns WidgetsUpdater.INSTANCE.setup with the React application context, unless the event is
 * login or logout.
 */
package com.alremex.appWidgets.nativeModule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.alremex.appWidgets.WidgetsUpdater;
import com.alremex.specs.NativeWidgetsManagerSpec;

import java.util.HashMap;
import java.util.Map;

public class WidgetsManager extends NativeWidgetsManagerSpec {

    public static final String calendarEvent = "calendar";
    public static final String loginEvent = "login";
    public static final String logoutEvent = "logout";

    public WidgetsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected Map<String, Object> getTypedExportedConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Each key equals its value, so JavaScript can pass a constant such as constants.calendar
        // straight back to widgetUpdate as "calendar".
        constants.put("calendar", calendarEvent);
        constants.put("login", loginEvent);
        constants.put("logout", logoutEvent);
        return constants;
    }

    @Override
    public void widgetUpdate(String event) {
        // Login and logout events do not refresh the widgets
        if (!event.equals(loginEvent) && !event.equals(logoutEvent)) {
            WidgetsUpdater.INSTANCE.setup(getReactApplicationContext());
        }
    }
}
