package com.alremex.appWidgets;

import com.google.gson.annotations.SerializedName;

/**
 * The config that JS writes as config_json. Gson fills it through the no-argument constructor, so a
 * key that the JSON lacks keeps the default below ("{}" gives a logged-out config).
 */
public class WidgetsConfig {
    private String userId;
    private String appType;
    private Units units = new Units();
    @SerializedName("isLoggedIn")
    private boolean loggedIn;
    @SerializedName("isTrainer")
    private boolean trainer;
    /** Base URL of the API that the widgets fetch from. */
    private String apiBaseUrl;

    public String getUserId() {
        return userId;
    }

    public String getAppType() {
        return appType;
    }

    public Units getUnits() {
        return units;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isTrainer() {
        return trainer;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public static class Units {
        private String unitDistance;
        private String unitWeight;

        public String getUnitDistance() {
            return unitDistance;
        }

        public String getUnitWeight() {
            return unitWeight;
        }
    }
}
