/*
 * Stand-in for Google Pay's availability status codes (play-services-pay, not served here).
 */
package com.google.android.gms.pay;

public @interface PayApiAvailabilityStatus {
  int AVAILABLE = 0;
  int NOT_ELIGIBLE = 2;
}
