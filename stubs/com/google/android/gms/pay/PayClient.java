/*
 * Stand-in for Google Pay's client interface (play-services-pay, not served here); Pay.getClient
 * answers it.
 */
package com.google.android.gms.pay;

import com.google.android.gms.tasks.Task;

public interface PayClient {
  Task<Integer> getPayApiAvailabilityStatus(int requestType);

  @interface RequestType {
    int SAVE_PASSES_JWT = 3;
  }
}
