/*
 * Holds the exceptions provider and the config that the daily report runnable reads to build the
 * URL, identify the client and sign the upload.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.sdk.current.common.configurations.Config;

public class DailyDataSender {

  public Config config;
  public ExceptionsInterface exceptions;

  public DailyDataSender(ExceptionsInterface exceptions, Config config) {
    this.exceptions = exceptions;
    this.config = config;
  }
}
